/*
 * Base for a sing-session screen. Its constructor swaps the container's content for the inflated
 * layout, lets the subclass bind views and build its presenter, then refreshes that presenter
 * once. UI-thread messages, worker messages and pause are then passed to the presenter. The find
 * helpers search only this screen's root.
 */
package com.valdara.karaoke.engine;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One screen of a sing session. It replaces the container's content with its layout, binds its
 * views, then creates and refreshes its presenter. The activity forwards UI and worker messages
 * to that presenter.
 */
public abstract class LayoutScreen implements View.OnClickListener
{
  protected final PlaybackControl control;
  protected final EngineConfig settings;
  protected final SensiEngine engine;
  protected final ControllerHub session;
  protected final View rootView;
  protected ScreenPresenter presenter;

  /**
   * bindViews and createPresenterBase run inside this constructor, before the subclass's field
   * initializers and constructor body, so they must not depend on those.
   */
  protected LayoutScreen(int layoutRes,
                         ViewGroup container,
                         PlaybackControl control,
                         EngineConfig settings,
                         SensiEngine engine,
                         ControllerHub session)
  {
    this.control = control;
    this.settings = settings;
    this.engine = engine;
    this.session = session;

    // The layout is inflated without attaching, so the container ends up holding only this root.
    rootView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
    container.removeAllViews();
    container.addView(rootView);

    // Views are bound before the presenter exists, so refresh can use them.
    bindViews();
    presenter = createPresenterBase();
    presenter.refresh();
  }

  protected abstract void bindViews();

  protected abstract ScreenPresenter createPresenterBase();

  /**
   * On the UI thread.
   */
  public void onUiMessage(Message message) {
    presenter.handleMessage(message);
  }

  /**
   * On the worker thread.
   */
  public void onMessage(Message message) {
    presenter.handleLateMessage(message);
  }

  public void onPause() {
    // The presenter is flagged paused before the subclass hook runs.
    presenter.paused = true;
    onPauseView();
  }

  protected void onPauseView() {
  }

  protected View findView(int id) {
    return rootView.findViewById(id);
  }

  protected View findViewWithVisibility(int id, int visibility) {
    // The id must be in this layout, because the view is used without a null check.
    View view = rootView.findViewById(id);
    view.setVisibility(visibility);
    return view;
  }

  protected View findClickable(int id, View.OnClickListener listener) {
    View view = rootView.findViewById(id);
    view.setOnClickListener(listener);
    return view;
  }

  protected View findClickableWithVisibility(int id, int visibility, View.OnClickListener listener) {
    View view = findClickable(id, listener);
    view.setVisibility(visibility);
    return view;
  }

  protected View findChildView(View parent, int id) {
    return parent.findViewById(id);
  }
}
