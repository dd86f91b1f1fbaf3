/*
 * A Handler on the given looper that passes each message to the callback.
 */
package com.valdara.karaoke.engine;

import android.os.Handler;
import android.os.Looper;

public final class ServiceHandler extends Handler
{
  public ServiceHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }
}
