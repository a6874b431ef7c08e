/*
 * Supplies the navigation action from the forgot-password screen to the reset-password screen, as
 * a new object that carries only the action id and no arguments.
 */
package de.galsator.endiosone.foundation.auth.ui.forgotpassword;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.auth.R;

public class ForgotPasswordFragmentDirections {
  private ForgotPasswordFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionForgotPasswordFragmentToResetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_forgotPasswordFragment_to_resetPasswordFragment);
  }
}
