/*
 * Handler on a caller-chosen Looper that hands each message to the given Callback first.
 */
package com.valdara.karaoke.engine;

import android.os.Handler;
import android.os.Looper;

public final class CallbackHandler extends Handler
{
  public CallbackHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }
}
