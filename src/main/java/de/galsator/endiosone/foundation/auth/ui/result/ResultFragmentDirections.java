/*
 * Supplies the argument-free navigation action from the result screen back to login, as a new
 * object that carries only that action id.
 */
package de.galsator.endiosone.foundation.auth.ui.result;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.auth.R;

public class ResultFragmentDirections {
  private ResultFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionResultFragmentToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_resultFragment_to_loginFragment);
  }
}
