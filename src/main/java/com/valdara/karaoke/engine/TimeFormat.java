/*
 * Formats millisecond durations as m:ss and strips a debug suffix from the package name.
 */
package com.valdara.karaoke.engine;

import android.content.Context;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormat
{
  public static String formatDuration(long millis) {
    String format = "%d:%02d";
    if (millis < 0) {
      millis = -millis;
      format = "-" + format;
    }

    // Minutes are not folded into hours: 125000 gives 2:05, -65000 gives -1:05 and 3723000 gives
    // 62:03.
    return String.format(Locale.US,
      format,
      TimeUnit.MILLISECONDS.toMinutes(millis),
      TimeUnit.MILLISECONDS.toSeconds(millis) -
        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
  }

  public static String getAppId(Context context) {
    String packageName = context.getPackageName();
    int index = packageName.lastIndexOf(".debug");
    // Cuts at the last ".debug" and drops everything after it.
    return -1 != index ? packageName.substring(0, index) : packageName;
  }
}
