/*
 * Carries the required long "widgetId" for the help list screen, converting between a navigation
 * Bundle and a typed object, with a Builder for creating or copying instances. fromBundle throws
 * when the key is absent, and every other path sets it. As a result, the getters' unboxing of the
 * stored Long never meets a missing entry.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class HelpListFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private HelpListFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private HelpListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HelpListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HelpListFragmentArgs __result = new HelpListFragmentArgs();
    bundle.setClassLoader(HelpListFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("widgetId")) {
      long widgetId;
      // The value is boxed to Long when put into the map and unboxed again by getWidgetId and
      // toBundle.
      widgetId = bundle.getLong("widgetId");
      __result.arguments.put("widgetId", widgetId);
    } else {
      throw new IllegalArgumentException("Required argument \"widgetId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings({"unchecked","GetterOnBuilder"})
  public long getWidgetId() {
    // Casting the map's Object to long unboxes a Long. This would throw NullPointerException if
    // the key were absent, which fromBundle and Builder prevent.
    return (long) arguments.get("widgetId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("widgetId")) {
      long widgetId = (long) arguments.get("widgetId");
      __result.putLong("widgetId", widgetId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    HelpListFragmentArgs that = (HelpListFragmentArgs) object;
    if (arguments.containsKey("widgetId") != that.arguments.containsKey("widgetId")) {
      return false;
    }
    // Compares primitives, so there is no null case to handle.
    if (getWidgetId() != that.getWidgetId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the 64-bit id into 32 bits by XOR-ing its halves. For 4294967297, the high and low
    // words are both 1, so they cancel to 0 and the hash is 31. For 5, the hash is 31 + 5 = 36.
    result = 31 * result + (int)(getWidgetId() ^ (getWidgetId() >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "HelpListFragmentArgs{"
        + "widgetId=" + getWidgetId()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@SuppressWarnings("unused") @NonNull HelpListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(long widgetId) {
      // No validation is done, so any long, including 0 or a negative value, is accepted.
      this.arguments.put("widgetId", widgetId);
    }

    @NonNull
    public HelpListFragmentArgs build() {
      HelpListFragmentArgs result = new HelpListFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setWidgetId(long widgetId) {
      // Replaces any earlier id, since HashMap.put overwrites the entry under the same key.
      this.arguments.put("widgetId", widgetId);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public long getWidgetId() {
      return (long) arguments.get("widgetId");
    }
  }
}
