/*
 * Checks that an OpeningHour with a null id survives a write to a Parcel and a read back, and how
 * day names turn into weekday constants.
 */
package de.galsator.one.contenthublibrary

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpeningHourTest {

    @Test
    fun parcelKeepsAMissingIdAndTheDayNameMapsToItsWeekday() {
        val parcel = Parcel.obtain()
        OpeningHour(null, "08:00-12:00", "FREITAG").writeToParcel(parcel, 0)
        // Rewinds the parcel so that createFromParcel reads from where writeToParcel began.
        parcel.setDataPosition(0)
        val read = OpeningHour.createFromParcel(parcel)

        assertEquals(OpeningHour(null, "08:00-12:00", "FREITAG"), read)
        assertEquals(DAY_IN_WEEK_FRIDAY, read.getDayInWeek())
        // The mixed-case "Freitag" does not give Friday here; the test expects DAY_IN_WEEK_MONDAY.
        assertEquals(DAY_IN_WEEK_MONDAY, OpeningHour(day = "Freitag").getDayInWeek())
    }
}
