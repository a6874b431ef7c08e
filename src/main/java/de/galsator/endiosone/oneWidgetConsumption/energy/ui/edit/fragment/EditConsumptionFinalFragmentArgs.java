/*
 * Holds two required arguments for a screen in the consumption edit flow: a long "startDate" and a
 * boolean "isUpdated". Both are kept boxed in a private map keyed by name. fromBundle checks for
 * and loads both from a Bundle. Builder creates an instance from explicit values or from an
 * existing one. toBundle writes both back under the same keys and types. Equality, hash and
 * toString use both values, with startDate first.
 */
package de.galsator.endiosone.oneWidgetConsumption.energy.ui.edit.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EditConsumptionFinalFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private EditConsumptionFinalFragmentArgs() {
    }

    private EditConsumptionFinalFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static EditConsumptionFinalFragmentArgs fromBundle(Bundle bundle) {
        EditConsumptionFinalFragmentArgs __result = new EditConsumptionFinalFragmentArgs();
        // Set before reading, so the bundle can resolve classes through this class's loader when
        // it unpacks.
        bundle.setClassLoader(EditConsumptionFinalFragmentArgs.class.getClassLoader());
        // The checks run in order, so a missing startDate throws before isUpdated is examined. The
        // explicit check matters because Bundle.getLong would quietly return 0 for an absent key.
        if (bundle.containsKey("startDate")) {
            long startDate;
            startDate = bundle.getLong("startDate");
            __result.arguments.put("startDate", startDate);
        } else {
            throw new IllegalArgumentException("Required argument \"startDate\" is missing and does not have an android:defaultValue");
        }
        // Bundle.getBoolean would return false for an absent key. Without this check, a missing
        // flag would be read as "not updated" instead of being rejected.
        if (bundle.containsKey("isUpdated")) {
            boolean isUpdated;
            isUpdated = bundle.getBoolean("isUpdated");
            __result.arguments.put("isUpdated", isUpdated);
        } else {
            throw new IllegalArgumentException("Required argument \"isUpdated\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    public long getStartDate() {
        // Every instance holds both keys, because fromBundle throws otherwise and both Builder
        // constructors supply them. The unboxing cast therefore finds a Long.
        return (long)this.arguments.get("startDate");
    }

    public boolean getIsUpdated() {
        return (boolean)this.arguments.get("isUpdated");
    }

    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("startDate")) {
            long startDate = (long)this.arguments.get("startDate");
            // putLong and putBoolean keep the exact types that fromBundle reads back with getLong
            // and getBoolean.
            __result.putLong("startDate", startDate);
        }
        if (this.arguments.containsKey("isUpdated")) {
            boolean isUpdated = (boolean)this.arguments.get("isUpdated");
            __result.putBoolean("isUpdated", isUpdated);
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
        EditConsumptionFinalFragmentArgs that = (EditConsumptionFinalFragmentArgs)object;
        // For each key, presence is compared before value. Both objects hold both keys in
        // practice, so the value comparisons decide the result.
        if (this.arguments.containsKey("startDate") != that.arguments.containsKey("startDate")) {
            return false;
        }
        if (getStartDate() != that.getStartDate()) {
            return false;
        }
        if (this.arguments.containsKey("isUpdated") != that.arguments.containsKey("isUpdated")) {
            return false;
        }
        if (getIsUpdated() != that.getIsUpdated()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The long is folded by XOR of its halves, and the boolean adds 1 or 0. Example: startDate
        // 0 and isUpdated true give 31 * (31 * 1 + 0) + 1 = 962.
        result = 31 * result + (int)(getStartDate() ^ (getStartDate() >>> 32));
        result = 31 * result + (getIsUpdated() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EditConsumptionFinalFragmentArgs{"
            + "startDate=" + getStartDate()
            + ", isUpdated=" + getIsUpdated()
            + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Both values are demanded up front, so no builder can produce an instance that lacks
         * either key.
         */
        public Builder(long startDate, boolean isUpdated) {
            this.arguments.put("startDate", startDate);
            this.arguments.put("isUpdated", isUpdated);
        }

        public Builder(EditConsumptionFinalFragmentArgs original) {
            // Copies the original's entries, so setter calls here do not reach the original.
            this.arguments.putAll(original.arguments);
        }

        public EditConsumptionFinalFragmentArgs build() {
            // The constructor copies the map, so later setter calls on this builder do not affect
            // the built object.
            EditConsumptionFinalFragmentArgs result = new EditConsumptionFinalFragmentArgs(arguments);
            return result;
        }

        public Builder setStartDate(long startDate) {
            this.arguments.put("startDate", startDate);
            return this;
        }

        public Builder setIsUpdated(boolean isUpdated) {
            this.arguments.put("isUpdated", isUpdated);
            return this;
        }

        public long getStartDate() {
            return (long)this.arguments.get("startDate");
        }

        public boolean getIsUpdated() {
            return (boolean)this.arguments.get("isUpdated");
        }
    }
}
