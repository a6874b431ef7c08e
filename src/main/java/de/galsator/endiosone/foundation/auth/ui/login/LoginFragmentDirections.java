/*
 * Builds the two navigation actions that leave the login screen, one to registration and one to
 * forgot-password; each call returns a new object that holds only its action id and passes no
 * arguments.
 */
package de.galsator.endiosone.foundation.auth.ui.login;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.auth.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLoginFragmentToRegisterFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_registerFragment);
  }

  @NonNull
  public static NavDirections actionLoginFragmentToForgotPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginFragment_to_forgotPasswordFragment);
  }
}
