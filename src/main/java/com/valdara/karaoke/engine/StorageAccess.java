package com.valdara.karaoke.engine;

import android.content.Context;
import android.content.res.Resources;

/**
 * Access to the application's resources for the screens of a sing session.
 */
public final class StorageAccess
{
  private final Context context;

  public StorageAccess(Context context) {
    this.context = context;
  }

  public Resources getResources() {
    return context.getResources();
  }
}
