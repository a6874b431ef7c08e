/*
 * Builds the single navigation action from the reset-password screen to the result screen,
 * carrying "success" and "registration" booleans. The values sit in a map that the constructor
 * fills and the fluent setters overwrite. getArguments turns the map into a new Bundle with the
 * keys that ResultFragmentArgs.fromBundle demands. equals, hashCode and toString all read the
 * values through the getters.
 */
package de.galsator.endiosone.foundation.auth.ui.resetpassword;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.auth.R;

import java.util.HashMap;

public class ResetPasswordFragmentDirections {
  private ResetPasswordFragmentDirections() {
  }

  @NonNull
  public static ActionResetPasswordFragmentToResultFragment actionResetPasswordFragmentToResultFragment(
      boolean success, boolean registration) {
    return new ActionResetPasswordFragmentToResultFragment(success, registration);
  }

  public static class ActionResetPasswordFragmentToResultFragment implements NavDirections {
    /**
     * Maps argument name to boxed Boolean; the constructor puts both keys and no method removes
     * one, so every lookup finds a value.
     */
    private final HashMap arguments = new HashMap();

    private ActionResetPasswordFragmentToResultFragment(boolean success, boolean registration) {
      this.arguments.put("success", success);
      this.arguments.put("registration", registration);
    }

    @NonNull
    public ActionResetPasswordFragmentToResultFragment setSuccess(boolean success) {
      this.arguments.put("success", success);
      return this;
    }

    @NonNull
    public ActionResetPasswordFragmentToResultFragment setRegistration(boolean registration) {
      this.arguments.put("registration", registration);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each call produces a separate Bundle, so setters applied afterwards change only Bundles
      // built later.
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
      return R.id.action_resetPasswordFragment_to_resultFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getSuccess() {
      // The cast unboxes the stored Boolean; a missing key would give null and a
      // NullPointerException, which the constructor rules out by always seeding both keys.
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
      ActionResetPasswordFragmentToResultFragment that = (ActionResetPasswordFragmentToResultFragment) object;
      if (arguments.containsKey("success") != that.arguments.containsKey("success")) {
        return false;
      }
      // Presence checks always match here, so equality turns on the flags; the action id is the
      // same constant for every instance.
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
      // Worked case with both flags true: 31*1+1 = 32, 31*32+1 = 993, then 31*993 = 30783, plus
      // the action id.
      result = 31 * result + (getSuccess() ? 1 : 0);
      result = 31 * result + (getRegistration() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionResetPasswordFragmentToResultFragment(actionId=" + getActionId() + "){"
          + "success=" + getSuccess()
          + ", registration=" + getRegistration()
          + "}";
    }
  }
}
