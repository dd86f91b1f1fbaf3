package com.valdara.karaoke.engine;

import android.content.res.Resources;

/**
 * What the screens of a sing session share: its state and the application's resources.
 */
public final class EngineConfig
{
  private final EngineState state;
  private final StorageAccess storage;

  public EngineConfig(EngineState state, StorageAccess storage) {
    this.state = state;
    this.storage = storage;
  }

  public EngineState getState() {
    return state;
  }

  public Resources resources() {
    return storage.getResources();
  }
}
