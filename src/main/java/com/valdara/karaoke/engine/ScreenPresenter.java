/*
 * Base for a screen's presenter. It keeps the view and the shared control, settings, engine and
 * session objects, plus a paused flag that starts false. Subclasses must implement refresh. The
 * two message hooks return false by default, meaning no message is handled here.
 */
package com.valdara.karaoke.engine;

import android.os.Message;

public abstract class ScreenPresenter<V extends BaseView>
{
  protected final V view;
  protected final PlaybackControl control;
  protected final EngineConfig settings;
  protected final SensiEngine engine;
  protected final ControllerHub session;
  protected boolean paused;

  protected ScreenPresenter(V view,
                           PlaybackControl control,
                           EngineConfig settings,
                           SensiEngine engine,
                           ControllerHub session)
  {
    this.view = view;
    this.control = control;
    this.engine = engine;
    this.settings = settings;
    this.session = session;
    paused = false;
  }

  protected abstract void refresh();

  protected boolean handleMessage(Message message) {
    return false;
  }

  protected boolean handleLateMessage(Message message) {
    return false;
  }
}
