/*
 * Holds the single int argument "currentColor" for the chart screen. The value is stored boxed in
 * a private map keyed by the argument name. Instances come from two routes: fromBundle, which
 * reads and checks a Bundle, or Builder.build, which copies the builder's map. toBundle writes the
 * value back under the same key, so fromBundle(args.toBundle()) gives an equal object. Equality,
 * hash and the text form all come from that one value.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.chart.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ChartFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. Both routes that create an instance put "currentColor" here, so
     * getCurrentColor's unboxing always finds a value.
     */
    private final HashMap arguments = new HashMap();

    private ChartFragmentArgs() {
    }

    private ChartFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static ChartFragmentArgs fromBundle(Bundle bundle) {
        ChartFragmentArgs __result = new ChartFragmentArgs();
        // Set before any read, so the bundle can resolve classes through this class's loader when
        // it unpacks its contents.
        bundle.setClassLoader(ChartFragmentArgs.class.getClassLoader());
        // The key is checked explicitly because Bundle.getInt returns 0 for an absent key, which
        // could not be told apart from a real color value of 0.
        if (bundle.containsKey("currentColor")) {
            int currentColor;
            currentColor = bundle.getInt("currentColor");
            __result.arguments.put("currentColor", currentColor);
        } else {
            throw new IllegalArgumentException("Required argument \"currentColor\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public int getCurrentColor() {
        return (int)this.arguments.get("currentColor");
    }

    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("currentColor")) {
            int currentColor = (int)this.arguments.get("currentColor");
            __result.putInt("currentColor", currentColor);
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
        ChartFragmentArgs that = (ChartFragmentArgs)object;
        if (this.arguments.containsKey("currentColor") != that.arguments.containsKey("currentColor")) {
            return false;
        }
        if (getCurrentColor() != that.getCurrentColor()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: currentColor 5 gives 31 * 1 + 5 = 36.
        result = 31 * result + getCurrentColor();
        return result;
    }

    @Override
    public String toString() {
        return "ChartFragmentArgs{"
            + "currentColor=" + getCurrentColor()
            + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder(int currentColor) {
            this.arguments.put("currentColor", currentColor);
        }

        public Builder(ChartFragmentArgs original) {
            // Copies the original's entries, so later setter calls on this builder leave the
            // original unchanged.
            this.arguments.putAll(original.arguments);
        }

        public ChartFragmentArgs build() {
            // The constructor copies the map with putAll, so changing the builder after build does
            // not alter the returned object.
            ChartFragmentArgs result = new ChartFragmentArgs(arguments);
            return result;
        }

        public Builder setCurrentColor(int currentColor) {
            this.arguments.put("currentColor", currentColor);
            return this;
        }

        public int getCurrentColor() {
            return (int)this.arguments.get("currentColor");
        }
    }
}
