/*
 * Builds the navigation actions that leave the registration screen: one to forgot-password with no
 * arguments, and one to the result screen that carries two boolean flags. The constructor seeds
 * the flags in a map and chained setters change them. getArguments copies them into the Bundle
 * that navigation reads, under the same "success" and "registration" keys that
 * ResultFragmentArgs.fromBundle requires, so the result screen accepts this Bundle.
 */
package de.galsator.endiosone.foundation.auth.ui.register;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.auth.R;

import java.util.HashMap;

public class RegisterFragmentDirections {
  private RegisterFragmentDirections() {
  }

  @NonNull
  public static ActionRegisterFragmentToResultFragment actionRegisterFragmentToResultFragment(
      boolean success, boolean registration) {
    return new ActionRegisterFragmentToResultFragment(success, registration);
  }

  @NonNull
  public static NavDirections actionRegisterFragmentToForgotPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_registerFragment_to_forgotPasswordFragment);
  }

  public static class ActionRegisterFragmentToResultFragment implements NavDirections {
    /**
     * Untyped map from argument name to boxed Boolean; both keys are always present, because the
     * only constructor puts them and nothing removes them.
     */
    private final HashMap arguments = new HashMap();

    private ActionRegisterFragmentToResultFragment(boolean success, boolean registration) {
      this.arguments.put("success", success);
      this.arguments.put("registration", registration);
    }

    @NonNull
    public ActionRegisterFragmentToResultFragment setSuccess(boolean success) {
      this.arguments.put("success", success);
      return this;
    }

    @NonNull
    public ActionRegisterFragmentToResultFragment setRegistration(boolean registration) {
      this.arguments.put("registration", registration);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so a later setter call shows up in the next Bundle
      // but not in one already returned.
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
    public int getActionId() {
      return R.id.action_registerFragment_to_resultFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getSuccess() {
      return (boolean) arguments.get("success");
    }

    @SuppressWarnings("unchecked")
    public boolean getRegistration() {
      return (boolean) arguments.get("registration");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionRegisterFragmentToResultFragment that = (ActionRegisterFragmentToResultFragment) object;
      if (arguments.containsKey("success") != that.arguments.containsKey("success")) {
        return false;
      }
      // Since both keys are always present, the containsKey checks pass and the result rests on
      // the two flags; the action id check also always passes between two instances of this class.
      if (getSuccess() != that.getSuccess()) {
        return false;
      }
      if (arguments.containsKey("registration") != that.arguments.containsKey("registration")) {
        return false;
      }
      if (getRegistration() != that.getRegistration()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example with success true and registration false: 31*1+1 = 32, then 31*32+0 = 992, then
      // 31*992 = 30752, plus the action id.
      result = 31 * result + (getSuccess() ? 1 : 0);
      result = 31 * result + (getRegistration() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRegisterFragmentToResultFragment(actionId=" + getActionId() + "){"
          + "success=" + getSuccess()
          + ", registration=" + getRegistration()
          + "}";
    }
  }
}
