package com.valdara.karaoke.engine;

/**
 * The two handlers of a sing session: the UI thread's and the worker's.
 */
public final class ControllerHub
{
  private final SafeHandler uiHandler;
  private final ServiceHandler serviceHandler;

  public ControllerHub(SafeHandler uiHandler, ServiceHandler serviceHandler) {
    this.uiHandler = uiHandler;
    this.serviceHandler = serviceHandler;
  }

  public SafeHandler getUiHandler() {
    return uiHandler;
  }

  public ServiceHandler getServiceHandler() {
    return serviceHandler;
  }
}
