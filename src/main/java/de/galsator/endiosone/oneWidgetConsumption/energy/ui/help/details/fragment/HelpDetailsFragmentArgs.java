/*
 * Carries the single required "answer" view state for the help details screen, converting between
 * a navigation Bundle and a typed object. fromBundle reads and validates the entry, and toBundle
 * writes it back as a Parcelable or a Serializable. Builder creates new instances or copies
 * existing ones. Every path keeps the value in a private HashMap under the key "answer". Instances
 * obtained through fromBundle or Builder always hold a non-null answer, because each path rejects
 * a null value or a missing key.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.details.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState;

import java.io.Serializable;
import java.util.HashMap;

public class HelpDetailsFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. fromBundle, toBundle and the getters all use the same "answer" string,
   * so changing it in one place breaks the round trip.
   */
  private final HashMap arguments = new HashMap();

  private HelpDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private HelpDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HelpDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HelpDetailsFragmentArgs __result = new HelpDetailsFragmentArgs();
    // Set before reading so the Bundle unmarshals the view state with this class's loader instead
    // of a default one.
    bundle.setClassLoader(HelpDetailsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("answer")) {
      // This type check runs before the read. A type that is neither Parcelable nor Serializable
      // cannot be stored in a Bundle, so it fails fast with UnsupportedOperationException.
      if (!Parcelable.class.isAssignableFrom(OneHelpAnswerViewState.class) && !Serializable.class.isAssignableFrom(OneHelpAnswerViewState.class)) {
        throw new UnsupportedOperationException(OneHelpAnswerViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present with a null value is rejected below. An absent key is rejected in
      // the else branch. Both cases throw IllegalArgumentException.
      OneHelpAnswerViewState answer = (OneHelpAnswerViewState) bundle.get("answer");
      if (answer == null) {
        throw new IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("answer", answer);
    } else {
      throw new IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public OneHelpAnswerViewState getAnswer() {
    // Non-null for any instance from fromBundle or Builder, since both reject null.
    return (OneHelpAnswerViewState) arguments.get("answer");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("answer")) {
      OneHelpAnswerViewState answer = (OneHelpAnswerViewState) arguments.get("answer");
      // Parcelable is preferred when the class implements it. A null answer also takes this branch
      // and is stored as a null Parcelable.
      if (Parcelable.class.isAssignableFrom(OneHelpAnswerViewState.class) || answer == null) {
        __result.putParcelable("answer", Parcelable.class.cast(answer));
      } else if (Serializable.class.isAssignableFrom(OneHelpAnswerViewState.class)) {
        __result.putSerializable("answer", Serializable.class.cast(answer));
      } else {
        throw new UnsupportedOperationException(OneHelpAnswerViewState.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    HelpDetailsFragmentArgs that = (HelpDetailsFragmentArgs) object;
    // Key presence is compared first, so an instance holding the key and one lacking it are
    // unequal even if both getters return null.
    if (arguments.containsKey("answer") != that.arguments.containsKey("answer")) {
      return false;
    }
    if (getAnswer() != null ? !getAnswer().equals(that.getAnswer()) : that.getAnswer() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Seeded with 1 and multiplied by 31. A null answer contributes 0, which gives a hash of 31.
    result = 31 * result + (getAnswer() != null ? getAnswer().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HelpDetailsFragmentArgs{"
        + "answer=" + getAnswer()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@SuppressWarnings("unused") @NonNull HelpDetailsFragmentArgs original) {
      // Copies the map's entries, so later setAnswer calls change only this builder. The answer
      // object itself is shared, not cloned.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OneHelpAnswerViewState answer) {
      if (answer == null) {
        throw new IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("answer", answer);
    }

    @NonNull
    public HelpDetailsFragmentArgs build() {
      // The constructor copies the map, so changing the builder afterwards leaves instances
      // already built untouched.
      HelpDetailsFragmentArgs result = new HelpDetailsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setAnswer(@NonNull OneHelpAnswerViewState answer) {
      if (answer == null) {
        throw new IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("answer", answer);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OneHelpAnswerViewState getAnswer() {
      return (OneHelpAnswerViewState) arguments.get("answer");
    }
  }
}
