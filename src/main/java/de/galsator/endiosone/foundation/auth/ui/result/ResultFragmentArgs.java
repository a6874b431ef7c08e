/*
 * Holds the two boolean arguments the result screen receives, read from a navigation Bundle,
 * written back to one, or assembled with the nested Builder. fromBundle is the strict path: it
 * copies each flag into the map and throws if the Bundle lacks either key, so the getters never
 * meet a missing entry. toBundle reverses this with the same key names, and equals and hashCode
 * compare only the two flags.
 */
package de.galsator.endiosone.foundation.auth.ui.result;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ResultFragmentArgs implements NavArgs {
  /**
   * Maps argument name to boxed Boolean; fromBundle fills it, or the copying constructor that the
   * Builder calls.
   */
  private final HashMap arguments = new HashMap();

  private ResultFragmentArgs() {
  }

  private ResultFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so later setter calls on the Builder that supplied the map leave
    // this instance unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ResultFragmentArgs __result = new ResultFragmentArgs();
    // Gives the Bundle this class's loader for unparcelling its contents before any key is read.
    bundle.setClassLoader(ResultFragmentArgs.class.getClassLoader());
    // success is checked first, so a Bundle that lacks both keys reports success as the missing
    // one.
    if (bundle.containsKey("success")) {
      boolean success;
      success = bundle.getBoolean("success");
      __result.arguments.put("success", success);
    } else {
      throw new IllegalArgumentException("Required argument \"success\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("registration")) {
      boolean registration;
      registration = bundle.getBoolean("registration");
      __result.arguments.put("registration", registration);
    } else {
      throw new IllegalArgumentException("Required argument \"registration\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getSuccess() {
    // Unboxes the stored Boolean; the map always holds it, because fromBundle throws rather than
    // return an instance that lacks a key, and both Builder constructors provide both keys.
    return (boolean) arguments.get("success");
  }

  @SuppressWarnings("unchecked")
  public boolean getRegistration() {
    return (boolean) arguments.get("registration");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("success")) {
      boolean success = (boolean) arguments.get("success");
      __result.putBoolean("success", success);
    }
    if (arguments.containsKey("registration")) {
      boolean registration = (boolean) arguments.get("registration");
      __result.putBoolean("registration", registration);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    ResultFragmentArgs that = (ResultFragmentArgs) object;
    if (arguments.containsKey("success") != that.arguments.containsKey("success")) {
      return false;
    }
    if (getSuccess() != that.getSuccess()) {
      return false;
    }
    if (arguments.containsKey("registration") != that.arguments.containsKey("registration")) {
      return false;
    }
    if (getRegistration() != that.getRegistration()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example with both flags true: 31*1+1 = 32, then 31*32+1 = 993; no action id is mixed in
    // here.
    result = 31 * result + (getSuccess() ? 1 : 0);
    result = 31 * result + (getRegistration() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ResultFragmentArgs{"
        + "success=" + getSuccess()
        + ", registration=" + getRegistration()
        + "}";
  }

  /**
   * Starts from both flags or from a copy of an existing instance's map, so each build() result
   * holds both keys and gets its own copy.
   */
  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ResultFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder(boolean success, boolean registration) {
      this.arguments.put("success", success);
      this.arguments.put("registration", registration);
    }

    @NonNull
    public ResultFragmentArgs build() {
      ResultFragmentArgs result = new ResultFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSuccess(boolean success) {
      this.arguments.put("success", success);
      return this;
    }

    @NonNull
    public Builder setRegistration(boolean registration) {
      this.arguments.put("registration", registration);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getSuccess() {
      return (boolean) arguments.get("success");
    }

    @SuppressWarnings("unchecked")
    public boolean getRegistration() {
      return (boolean) arguments.get("registration");
    }
  }
}
