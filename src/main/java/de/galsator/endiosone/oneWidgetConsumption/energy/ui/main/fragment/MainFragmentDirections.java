/*
 * Creates the navigation requests that leave the main screen. Two carry no arguments and are plain
 * ActionOnlyNavDirections. The chart action carries an int colour, and the help action carries a
 * long widget id. Each action with an argument keeps its value in a private HashMap, lets a setter
 * change it after the factory call, and writes it to a Bundle in getArguments under the same key
 * string. The "widgetId" key and its long type match what HelpListFragmentArgs.fromBundle reads.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.main.fragment;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.galsator.endiosone.oneWidgetConsumption.energy.R;

import java.util.HashMap;

public class MainFragmentDirections {
  private MainFragmentDirections() {
  }

  @NonNull
  public static NavDirections openMyTariffPlanAction() {
    return new ActionOnlyNavDirections(R.id.open_my_tariff_plan_action);
  }

  @NonNull
  public static ActionMainFragmentToChartFragment actionMainFragmentToChartFragment(
      @ColorInt int currentColor) {
    return new ActionMainFragmentToChartFragment(currentColor);
  }

  @NonNull
  public static NavDirections actionMainToMeterReadings() {
    return new ActionOnlyNavDirections(R.id.action_main_to_meter_readings);
  }

  @NonNull
  public static ActionMainFragmentToHelp actionMainFragmentToHelp(long widgetId) {
    return new ActionMainFragmentToHelp(widgetId);
  }

  public static class ActionMainFragmentToChartFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMainFragmentToChartFragment(@ColorInt int currentColor) {
      // Stored as a boxed Integer. getCurrentColor and getArguments unbox it, which cannot fail
      // because the constructor always sets the key.
      this.arguments.put("currentColor", currentColor);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMainFragmentToChartFragment setCurrentColor(@ColorInt int currentColor) {
      this.arguments.put("currentColor", currentColor);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("currentColor")) {
        // Written with putInt, so a reader must use getInt under the same "currentColor" key.
        int currentColor = (int) arguments.get("currentColor");
        __result.putInt("currentColor", currentColor);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      // Constant for this class, so equality and hashing in practice depend on the colour.
      return R.id.action_mainFragment_to_chartFragment;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @ColorInt
    public int getCurrentColor() {
      return (int) arguments.get("currentColor");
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
      ActionMainFragmentToChartFragment that = (ActionMainFragmentToChartFragment) object;
      if (arguments.containsKey("currentColor") != that.arguments.containsKey("currentColor")) {
        return false;
      }
      // Colours compare as raw ints, so two colours that differ only in alpha are unequal.
      if (getCurrentColor() != that.getCurrentColor()) {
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
      // For colour 0, this gives 31 * (31 + 0) + actionId = 961 + actionId. Opaque colours are
      // negative ints, and the multiplication simply wraps as int arithmetic.
      result = 31 * result + getCurrentColor();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMainFragmentToChartFragment(actionId=" + getActionId() + "){"
          + "currentColor=" + getCurrentColor()
          + "}";
    }
  }

  public static class ActionMainFragmentToHelp implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionMainFragmentToHelp(long widgetId) {
      // Any long is accepted, with no check for zero or negative ids.
      this.arguments.put("widgetId", widgetId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionMainFragmentToHelp setWidgetId(long widgetId) {
      this.arguments.put("widgetId", widgetId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("widgetId")) {
        long widgetId = (long) arguments.get("widgetId");
        // Uses putLong, which matches the getLong read on the receiving side. Changing either the
        // key or the type breaks that read.
        __result.putLong("widgetId", widgetId);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getActionId() {
      return R.id.action_mainFragment_to_help;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public long getWidgetId() {
      // Unboxes the stored Long. The key is always present because the constructor sets it.
      return (long) arguments.get("widgetId");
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
      ActionMainFragmentToHelp that = (ActionMainFragmentToHelp) object;
      if (arguments.containsKey("widgetId") != that.arguments.containsKey("widgetId")) {
        return false;
      }
      if (getWidgetId() != that.getWidgetId()) {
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
      // Uses the same 64-bit XOR fold as HelpListFragmentArgs, then mixes in the action id. For id
      // 5, this gives 31 * (31 + 5) + actionId = 1116 + actionId.
      result = 31 * result + (int)(getWidgetId() ^ (getWidgetId() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Includes the action id so two actions with the same widget id can still be told apart in
      // logs.
      return "ActionMainFragmentToHelp(actionId=" + getActionId() + "){"
          + "widgetId=" + getWidgetId()
          + "}";
    }
  }
}
