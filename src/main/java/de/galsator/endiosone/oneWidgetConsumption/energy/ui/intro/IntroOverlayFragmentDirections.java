/*
 * Supplies the argument-free navigation action from the intro overlay to the main screen.
 * ActionOnlyNavDirections wraps only the action id and an empty Bundle.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.intro;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.oneWidgetConsumption.energy.R;

public class IntroOverlayFragmentDirections {
  private IntroOverlayFragmentDirections() {
  }

  @NonNull
  public static NavDirections introToMain() {
    return new ActionOnlyNavDirections(R.id.intro_to_main);
  }
}
