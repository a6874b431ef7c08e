/*
 * Represents one opening-hour entry with an optional id, a time string and a day name, and can be
 * moved through an Android Parcel. getDayInWeek maps the day name through the nested Weekday enum
 * to a 0-based index taken from the OpeningHourKt constants.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import android.os.Parcelable

data class OpeningHour(
    val id: Int? = null,
    val time: String? = null,
    val day: String? = null
) : Parcelable {

    /**
     * A null day and an unmatched name both give DAY_IN_WEEK_MONDAY, so the result always lies in
     * 0..6.
     */
    fun getDayInWeek(): Int {
        return day?.let { Weekday.getDayInWeek(it) } ?: run { DAY_IN_WEEK_MONDAY }
    }

    // The id is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(time)
        dest.writeString(day)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OpeningHour> {
        override fun createFromParcel(source: Parcel): OpeningHour {
            // Reads the flag and id first, then time and day as plain strings, in the order
            // writeToParcel wrote them.
            return OpeningHour(if (source.readInt() != 0) source.readInt() else null, source.readString(),
                source.readString())
        }

        override fun newArray(size: Int): Array<OpeningHour?> {
            return arrayOfNulls(size)
        }
    }

    enum class Weekday(val dayInWeek: Int) {
        MONTAG(DAY_IN_WEEK_MONDAY), DIENSTAG(DAY_IN_WEEK_TUESDAY), MITTWOCH(DAY_IN_WEEK_WEDNESDAY),
        DONNERSTAG(DAY_IN_WEEK_THURSDAY), FREITAG(DAY_IN_WEEK_FRIDAY), SAMSTAG(DAY_IN_WEEK_SATURDAY),
        SONNTAG(DAY_IN_WEEK_SUNDAY);

        companion object {
            /**
             * Compares against the exact enum name, case-sensitively, so "Freitag" falls through
             * to Monday while "FREITAG" returns 4.
             */
            fun getDayInWeek(day: String): Int {
                values().forEach {
                    if (it.name == day) {
                        return it.dayInWeek
                    }
                }

                return DAY_IN_WEEK_MONDAY;
            }
        }
    }
}
