/*
 * Keeps a Context in a static field that each constructed instance overwrites, so other code can
 * read the latest one through getContext.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.content.Context;

public class OneWidgetBikeRentingStappy2Application {
  private static final String TAG = OneWidgetBikeRentingStappy2Application.class.getSimpleName();
  private static Context context;

  public OneWidgetBikeRentingStappy2Application(Context context) {
    this.context = context;
  }

  public static Context getContext() {
    return context;
  }

}
