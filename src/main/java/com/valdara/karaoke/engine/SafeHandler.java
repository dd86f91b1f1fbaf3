/*
 * Handler on the current thread's Looper that sends messages to the given Callback.
 */
package com.valdara.karaoke.engine;

import android.os.Handler;

public final class SafeHandler extends Handler
{
  public SafeHandler(Callback callback) {
    super(callback);
  }

}
