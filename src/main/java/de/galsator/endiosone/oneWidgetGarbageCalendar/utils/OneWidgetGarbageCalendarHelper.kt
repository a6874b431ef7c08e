/*
 * Groups collection entries into chronologically ordered monthly buckets, merges a fresh list of
 * garbage types into the user's stored configuration, builds fixed sample types and dates, and
 * does colour and month-range arithmetic for the widget. The object holds no state besides its log
 * tag, so its methods can be called in any order, and each works only on its arguments or on the
 * configuration object passed in. Month handling in getMonthlyDateList and isDateWithinMonths goes
 * through java.util.Calendar in the device's default time zone, so one timestamp can fall into
 * different months on different devices.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.utils

import android.graphics.Color
import android.util.Log

import androidx.core.graphics.ColorUtils

import de.galsator.endiosone.oneWidgetGarbageCalendar.common.GarbageCalendarConfigValues
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.GarbageType
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarData
import de.galsator.endiosone.oneWidgetGarbageCalendar.models.OneWidgetGarbageCalendarMonthlyData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.sqrt

object OneWidgetGarbageCalendarHelper {

    /**
     * Used only by the Log.d calls in getMonthlyDateList; the other methods print through println
     * instead.
     */
    private val logTag: String = OneWidgetGarbageCalendarHelper::class.java.simpleName

    /**
     * Buckets entries by year and month and returns one entry per bucket, ordered by year and
     * month and by date inside each bucket. An empty input gives an empty list.
     */
    fun getMonthlyDateList(
        dateList: List<OneWidgetGarbageCalendarData>, dateFormatGermanStandard: String
    ): MutableList<OneWidgetGarbageCalendarMonthlyData> {
        Log.d(logTag, "getMonthlyDateList - dateList: " + dateList.size)
        // Keys are months counted from year zero (year * 12 + month), so each calendar month of
        // each year gets its own key; values collect that month's entries in input order.
        val monthlyDataGrouped: MutableMap<Int, MutableList<OneWidgetGarbageCalendarData>> =
            mutableMapOf()

        dateList.forEach { entry: OneWidgetGarbageCalendarData ->
            val month: Int = getMonth(collectionDate = entry.collectionDate)
            val currentList: MutableList<OneWidgetGarbageCalendarData> =
                monthlyDataGrouped.getOrPut(month) { mutableListOf() }
            currentList.add(entry)
        }

        // Sorting by that key orders buckets chronologically: December of year Y has key Y*12+11,
        // exactly one less than January of year Y+1 at Y*12+12.
        val sortedMonthlyDataGrouped = monthlyDataGrouped.toSortedMap()

        Log.d(logTag, "getMonthlyDateList - monthlyDataGrouped: $sortedMonthlyDataGrouped")

        // Sorts each bucket's list in place by timestamp; sortBy is stable, so entries with equal
        // collectionDate keep their input order. The monthly objects built below hold these same
        // list instances.
        sortedMonthlyDataGrouped.forEach { entry: Map.Entry<Int, MutableList<OneWidgetGarbageCalendarData>> ->
            entry.value.sortBy { it.collectionDate }
        }

        Log.d(
            logTag, "getMonthlyDateList - monthlyDataGrouped sorted dates: $sortedMonthlyDataGrouped"
        )

        // Every bucket holds at least one entry, so the monthly date is the earliest collection
        // date of that month; the 0L fallback applies only to an empty list.
        val monthlyDataList: MutableList<OneWidgetGarbageCalendarMonthlyData> =
            sortedMonthlyDataGrouped.map { (_, value: MutableList<OneWidgetGarbageCalendarData>) ->
                OneWidgetGarbageCalendarMonthlyData(
                    value.firstOrNull()?.collectionDate ?: 0L, value
                )
            }.toMutableList()

        Log.d(logTag, "getMonthlyDateList - monthlyDataGrouped mapped: $monthlyDataList")

        return monthlyDataList
    }

    /**
     * Calendar.MONTH is zero-based, so in year Y January gives Y*12 and December gives Y*12+11.
     */
    private fun getMonth(collectionDate: Long): Int {
        val date = Date(collectionDate)
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.YEAR] * 12 + calendar[Calendar.MONTH]
    }

    /**
     * Merges the latest types into the user's configuration in three passes: each latest type not
     * equal (==) to an entry of allGarbageTypes is added to selectedGarbageTypes, so new types
     * start selected; selected types absent from the latest list are dropped; then allGarbageTypes
     * is replaced by the latest list. Both lists end up sorted by id before save(). An empty
     * latest list empties both lists.
     */
    fun updateGarbageTypes(
        configValues: GarbageCalendarConfigValues,
        latestGarbageTypes: List<GarbageType>
    ) {
        configValues.garbageCalendarUser.apply {
            latestGarbageTypes.forEach latestGarbageGroup@{ latestGarbageGroup: GarbageType ->
                allGarbageTypes.forEach previousGarbageGroup@{ previousGarbageGroup: GarbageType ->
                    println("previousGarbageGroup $previousGarbageGroup")
                    if (previousGarbageGroup == latestGarbageGroup) {
                        println("previousGarbageGroup $previousGarbageGroup is the same as latestGarbageGroup $latestGarbageGroup")
                        // Returning to the outer label skips the add below, acting as a continue
                        // for this latest type.
                        return@latestGarbageGroup
                    }
                }
                selectedGarbageTypes.add(latestGarbageGroup)
            }

            // Removals are collected here and applied after the loop, so selectedGarbageTypes is
            // not changed while forEach is still iterating over it.
            val toDelete = mutableListOf<GarbageType>()

            selectedGarbageTypes.forEach selectedGarbageGroup@{ selectedGarbageGroup: GarbageType ->
                println("selectedGarbageGroup $selectedGarbageGroup")
                latestGarbageTypes.forEach latestGarbageGroup@{ latestGarbageGroup: GarbageType ->
                    println("latestGarbageGroup $latestGarbageGroup")
                    if (selectedGarbageGroup == latestGarbageGroup) {
                        println("selectedGarbageGroup $selectedGarbageGroup is the same as latestGarbageGroup $latestGarbageGroup")
                        return@selectedGarbageGroup
                    }
                }
                toDelete.add(selectedGarbageGroup)
            }

            toDelete.forEach { selectedGarbageGroup: GarbageType ->
                println("remove selectedGarbageGroup $selectedGarbageGroup")
                selectedGarbageTypes.remove(selectedGarbageGroup)
            }

            // Must come after the first pass, which compares against the previous contents of
            // allGarbageTypes.
            allGarbageTypes.clear()
            allGarbageTypes.addAll(latestGarbageTypes)

            // Ordered by id, with equal ids keeping their relative order; a list of zero or one
            // entry is already ordered, so the size check only skips the call.
            allGarbageTypes.apply {
                if (this.size > 1) {
                    this.sortBy { it.id }
                }
            }

            selectedGarbageTypes.apply {
                if (this.size > 1) {
                    this.sortBy { it.id }
                }
            }

            // Called once, after both lists are updated and sorted.
            save()
        }
    }

    private fun formatDate(dateFormatGermanStandard: String, date: Date): String {
        return SimpleDateFormat(dateFormatGermanStandard, Locale.GERMAN).format(date)
    }

    /*
     * Generates mocked OneWidgetGarbageCalendarMonthlyData
     *
     * return OneWidgetGarbageCalendarMonthlyData
     */
    fun getMockedMonthlyDates(): OneWidgetGarbageCalendarMonthlyData {
        // Sample types here use ids 0 to 2, unlike getMockedGarbageGroups, which uses 1 to 4.
        val mockedGarbageGroups: MutableList<GarbageType> = mutableListOf(
            GarbageType(id = 0L, name = "Apples", color = "#00FF00"),
            GarbageType(id = 1L, name = "Bananas", color = "#FFFF00"),
            GarbageType(id = 2L, name = "Tomatoes", color = "#FF0000")
        )

        // Five entries at offsets of 0, 2, 15 and 19 days from one base timestamp, two of them
        // sharing the 19-day date; they are already in ascending date order.
        val dates: MutableList<OneWidgetGarbageCalendarData> = mutableListOf(
            OneWidgetGarbageCalendarData(
                id = 0,
                collectionDate = 1564642800000,
                garbageType = "Apples",
                zipCode = "12345",
                streetName = "Drury Lane",
                garbageGroup = mockedGarbageGroups[0]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = (1564642800000 + TimeUnit.DAYS.toMillis(2)),
                garbageType = "Bananas",
                zipCode = "12345",
                streetName = "Drury Lane",
                garbageGroup = mockedGarbageGroups[1]
            ),
            OneWidgetGarbageCalendarData(
                id = 2,
                collectionDate = (1564642800000 + TimeUnit.DAYS.toMillis(15)),
                garbageType = "Tomatoes",
                zipCode = "12345",
                streetName = "Drury Lane",
                garbageGroup = mockedGarbageGroups[2]
            ),
            OneWidgetGarbageCalendarData(
                id = 3,
                collectionDate = (1564642800000 + TimeUnit.DAYS.toMillis(19)),
                garbageType = "Apples",
                zipCode = "12345",
                streetName = "Drury Lane",
                garbageGroup = mockedGarbageGroups[0]
            ),
            OneWidgetGarbageCalendarData(
                id = 4,
                collectionDate = (1564642800000 + TimeUnit.DAYS.toMillis(19)),
                garbageType = "Tomatoes",
                zipCode = "12345",
                streetName = "Drury Lane",
                garbageGroup = mockedGarbageGroups[2]
            )
        )

        // The monthly date equals the first entry's collectionDate, the earliest in the list, as
        // getMonthlyDateList picks for a bucket.
        return OneWidgetGarbageCalendarMonthlyData(
            date = (1564642800000),
            list = dates
        )
    }

    /*
     * Generates mocked OneWidgetGarbageCalendarData list
     *
     * return List<OneWidgetGarbageCalendarData>
     */
    fun getMockedGarbageDates(
        startTimeStamp: Long, endTimeStamp: Long
    ): MutableList<OneWidgetGarbageCalendarData> {


        // The indices 0 to 3 used below need at least four groups; getMockedGarbageGroups returns
        // exactly four.
        val mockedGarbageGroups: MutableList<GarbageType> = getMockedGarbageGroups()

        // Entries are listed in ascending collectionDate order, all share id 1 and an empty
        // garbageType, so only garbageGroup tells them apart by type.
        val dates: MutableList<OneWidgetGarbageCalendarData> = mutableListOf(
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1565000000000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[0]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1565827200000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[1]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1565927200000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[2]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1567123200000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[3]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1567223200000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[1]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1567296000000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[0]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1568296000000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[3]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1571097600000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[2]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1572097600000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[1]
            ),
            OneWidgetGarbageCalendarData(
                id = 1,
                collectionDate = 1572197600000L,
                garbageType = "",
                zipCode = "00000",
                streetName = "Beispielweg",
                garbageGroup = mockedGarbageGroups[3]
            )
        )

        // The range is inclusive at both ends; a start greater than the end gives an empty list.
        // Filtering keeps the ascending order.
        return dates.filter { garbageCalendarData: OneWidgetGarbageCalendarData ->
            garbageCalendarData.collectionDate in startTimeStamp..endTimeStamp
        }.toMutableList()
    }

    /**
     * Builds a new list on each call, ids 1 to 4 ascending, with colours as hex strings that
     * parseGroupColor accepts.
     */
    fun getMockedGarbageGroups(): MutableList<GarbageType> {
        val mockedGarbageGroups: MutableList<GarbageType> = mutableListOf(
            GarbageType(id = 1, name = "Bananen", color = "#FFFF00"),
            GarbageType(id = 2, name = "Äpfel", color = "#FF0000"),
            GarbageType(id = 3, name = "Blaubeeren", color = "#0000FF"),
            GarbageType(id = 4, name = "Gurken", color = "#00FF00")
        )

        return mockedGarbageGroups
    }

    /**
     * Judges only the red, green and blue channels; alpha is ignored, so a translucent colour is
     * rated as if opaque.
     */
    fun isBrightColor(color: Int): Boolean {
        if (android.R.color.transparent == color) return true
        val rgb = intArrayOf(
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
        // Weighted perceived brightness; the weights sum to 1.0, so the result runs from 0 to 255.
        // Yellow 0xFFFF00 gives sqrt(65025 * 0.932) ≈ 246, bright; pure red 0xFF0000 gives
        // sqrt(65025 * 0.241) ≈ 125, dark.
        val brightness = sqrt(
            rgb[0] * rgb[0] * .241 +
                    rgb[1] * rgb[1] * .691 +
                    rgb[2] * rgb[2] * .068
        ).toInt()

        // color is light
        return brightness >= 200
    }

    /**
     * Compares whole calendar months and ignores days: true when the target's month lies from the
     * current month through the month `month` months ahead, both inclusive. Zero means the same
     * month only; a negative count puts the future month before the current one, so the result is
     * always false.
     */
    fun isDateWithinMonths(
        targetDate: Long, currentDate: Long, month: Int
    ): Boolean {
        val target: Date = Date(targetDate)
        val targetCal: Calendar = Calendar.getInstance()
        targetCal.time = target

        val currentDateTime: Date = Date(currentDate)
        val currentCal: Calendar = Calendar.getInstance()
        currentCal.time = currentDateTime

        val futureDateTime: Date = Date(currentDate)
        val futureCal: Calendar = Calendar.getInstance()
        futureCal.time = futureDateTime
        futureCal.add(Calendar.MONTH, month) // Add [month] months to the current date

        val targetYear: Int = targetCal.get(Calendar.YEAR)
        println("collectionYear: $targetYear")
        val currentYear: Int = currentCal.get(Calendar.YEAR)
        println("currentYear: $currentYear")
        val futureYear: Int = futureCal.get(Calendar.YEAR)
        println("monthsInFutureYear: $futureYear")

        // Rebases months onto the future month's year. Example: current month index 10 (November)
        // of year Y with month 3 gives future index 1 of Y+1 and currentMonth 10 - 12 = -2; a
        // target in January of Y+1 gives 0 and December of Y gives -1, both inside -2..1, while
        // March of Y+1 gives 2, outside.
        val collectionMonth: Int = targetCal.get(Calendar.MONTH) + 12 * (targetYear - futureYear)
        println("collectionMonth: $collectionMonth")
        val currentMonth: Int = currentCal.get(Calendar.MONTH) + 12 * (currentYear - futureYear)
        println("currentMonth: $currentMonth")
        val futureMonth: Int = futureCal.get(Calendar.MONTH)
        println("monthsInFutureMonth: $futureMonth")

        return !(currentMonth > collectionMonth || futureMonth < collectionMonth)
    }

    /**
     * Parses a garbage group's colour, such as "#4CAF50"; a missing colour gives gray.
     */
    fun parseGroupColor(color: String?): Int = color?.let { Color.parseColor(it) } ?: Color.GRAY

    /**
     * Moves each channel 20% toward black, so 255 becomes 204; alpha is blended toward opaque as
     * well.
     */
    fun getEndColor(color: Int): Int = ColorUtils.blendARGB(color, Color.BLACK, 0.2f)

    /**
     * Moves each channel halfway toward white: 0 becomes 127 because blendARGB truncates, and 255
     * stays 255.
     */
    fun getHighlightColor(color: Int): Int = ColorUtils.blendARGB(color, Color.WHITE, 0.5f)
}
