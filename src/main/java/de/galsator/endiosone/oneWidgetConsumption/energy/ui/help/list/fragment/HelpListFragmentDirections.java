/*
 * Builds the navigation request that moves from the help list to the help details screen, bundling
 * the chosen answer view state with the action id. The constructor is private, so the static
 * factory is the only way to create the action. setAnswer can replace the answer afterwards.
 * getArguments produces a Bundle keyed "answer", which is the same key
 * HelpDetailsFragmentArgs.fromBundle reads.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.help.list.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState;
import de.galsator.endiosone.oneWidgetConsumption.energy.R;

import java.io.Serializable;
import java.util.HashMap;

public class HelpListFragmentDirections {
  private HelpListFragmentDirections() {
  }

  @NonNull
  public static ActionListToDetails actionListToDetails(@NonNull OneHelpAnswerViewState answer) {
    return new ActionListToDetails(answer);
  }

  public static class ActionListToDetails implements NavDirections {
    /**
     * Holds the answer under "answer". The constructor and setAnswer both reject null, so the
     * entry is always present and non-null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionListToDetails(@NonNull OneHelpAnswerViewState answer) {
      if (answer == null) {
        throw new IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("answer", answer);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionListToDetails setAnswer(@NonNull OneHelpAnswerViewState answer) {
      if (answer == null) {
        throw new IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("answer", answer);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("answer")) {
        OneHelpAnswerViewState answer = (OneHelpAnswerViewState) arguments.get("answer");
        // Uses putParcelable when the view state type is Parcelable and falls back to
        // putSerializable otherwise. A type that is neither throws UnsupportedOperationException
        // here, not at construction.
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
    public int getActionId() {
      // Resource id of the navigation action to follow. It is the same constant for every instance
      // of this class.
      return R.id.action_list_to_details;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public OneHelpAnswerViewState getAnswer() {
      return (OneHelpAnswerViewState) arguments.get("answer");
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
      ActionListToDetails that = (ActionListToDetails) object;
      if (arguments.containsKey("answer") != that.arguments.containsKey("answer")) {
        return false;
      }
      if (getAnswer() != null ? !getAnswer().equals(that.getAnswer()) : that.getAnswer() != null) {
        return false;
      }
      // Both sides return the same constant, so the answer comparison above is what decides
      // equality between two instances.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Combines the answer's hash with the action id as 31 * (31 + answerHash) + actionId. A null
      // answer therefore gives 961 + actionId.
      result = 31 * result + (getAnswer() != null ? getAnswer().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The action id is printed ahead of the arguments, so log lines show which action each
      // instance targets.
      return "ActionListToDetails(actionId=" + getActionId() + "){"
          + "answer=" + getAnswer()
          + "}";
    }
  }
}
