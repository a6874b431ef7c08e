/*
 * Builds the info box of a detail screen for an Epoxy list. The view-state functions make text
 * lines for dates, times and an address, and buttons for email, phone, website and navigation.
 * Each gets an icon and a string from resources, plus a tap listener that hands its value to
 * IntentActionViewUtils. infoBox then nests the text lines and button lines inside one
 * DetailBoxModel_ with the given id. All date and time text comes from three German-locale
 * formatters, created once in the object and shared by every call.
 */
package de.galsator.endiosone.foundation.views.detail.model.wrapper

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.views.detail.model.DetailBoxModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoButtonsLineModel.ButtonViewState
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoButtonsLineModel.ButtonsLineViewState
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoButtonsLineModel_
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoTextLineModel.TextLineViewState
import de.galsator.endiosone.foundation.views.detail.model.DetailInfoTextLineModel_
import de.galsator.endiosone.foundation.views.detail.model.args.AddressInfoArgs
import de.galsator.endiosone.foundation.views.detail.model.infoButtonViewState
import de.galsator.endiosone.foundation.views.detail.model.infoTextLineViewState
import de.galsator.endiosone.foundation.views.detail.model.utils.IntentActionViewUtils
import de.galsator.endiosone.foundation.views.detail.model.utils.context
import de.galsator.endiosone.foundation.views.utils.getDrawable
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.context.GlobalContext

object InfoBoxWrappers {
    /**
     * Long form with the weekday name, used only when a date line has no end date; the short form
     * is used for both ends of a range.
     */
    private val DATE_FORMAT_FULL = SimpleDateFormat("EEEE, dd.MM.yyyy", Locale.GERMANY)
    private val DATE_FORMAT = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
    private val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.GERMANY)

    /**
     * Text lines come first and button lines after, in list order, because children are added in
     * that sequence. The box is handed to the controller once, after all children are inside, so
     * empty lists still add an empty box under the given id.
     */
    fun EpoxyController.infoBox(
        id: String,
        infoTextLines: List<TextLineViewState>,
        buttonLines: List<ButtonsLineViewState>
    ) {
        val boxModel = DetailBoxModel_()
        boxModel.id(id)
        infoTextLines.forEach {
            val lineModel = DetailInfoTextLineModel_()
            lineModel.viewState(it)
            boxModel.add(lineModel)
        }
        buttonLines.forEach {
            // boxModel is the receiver here, so buttonsLine adds each button row into the box
            // rather than to the controller.
            boxModel.buttonsLine(it)
        }
        add(boxModel)
    }

    fun ModelCollector.textLine(viewState: TextLineViewState) {
        val model = DetailInfoTextLineModel_()
        model.viewState(viewState)
        add(model)
    }

    /**
     * Only wraps datesLineViewState in a text-line model, so the date text rules live there.
     */
    fun ModelCollector.datesLine(startDateMillis: Long, endDateMillis: Long? = null) {
        textLine(datesLineViewState(startDateMillis, endDateMillis))
    }

    fun ModelCollector.timesLine(startDateMillis: Long, endDateMillis: Long? = null) {
        textLine(timesLineViewState(startDateMillis, endDateMillis))
    }

    fun ModelCollector.addressLine(addressInfoArgs: AddressInfoArgs) {
        textLine(addressLineViewState(addressInfoArgs))
    }

    fun datesLineViewState(
        startDateMillis: Long, endDateMillis: Long? = null
    ): TextLineViewState {
        return infoTextLineViewState {
            drawable =
                context.getDrawable(R.drawable.ic_detail_calendar)
            // With an end date the text is "start - end" in dd.MM.yyyy for both dates. Without one
            // it is a single date in the long form, for example "Montag, 03.06.2024".
            text =
                endDateMillis?.let {
                    "${DATE_FORMAT.format(startDateMillis)} - ${
                        DATE_FORMAT.format(
                            it
                        )
                    }"
                } ?: DATE_FORMAT_FULL.format(startDateMillis)
        }
    }

    fun timesLineViewState(
        startTimeMillis: Long, endTimeMillis: Long? = null
    ): TextLineViewState {
        return infoTextLineViewState {
            drawable =
                context.getDrawable(R.drawable.ic_detail_hours)
            // With an end time the text reads "10:00 - 12:30 Uhr". Without one it is just "10:00
            // Uhr", both in 24-hour HH:mm.
            text =
                endTimeMillis?.let {
                    "${TIME_FORMAT.format(startTimeMillis)} - ${TIME_FORMAT.format(endTimeMillis)} Uhr"
                } ?: "${TIME_FORMAT.format(startTimeMillis)} Uhr"
        }
    }

    fun addressLineViewState(addressInfoArgs: AddressInfoArgs): TextLineViewState {
        return infoTextLineViewState {
            drawable =
                context.getDrawable(R.drawable.ic_detail_location)
            // The shown address is exactly AddressInfoArgs.toString(), so changing that method
            // changes this line.
            text = addressInfoArgs.toString()
        }
    }

    fun ModelCollector.buttonsLine(viewState: ButtonsLineViewState) {
        val model = DetailInfoButtonsLineModel_()
        model.viewState(viewState)
        add(model)
    }

    fun emailButtonViewState(value: String): ButtonViewState {
        // This one resolves Context from Koin's global container at call time. The other buttons
        // use the imported context instead.
        val context: Context = GlobalContext.get().koin.get()
        return infoButtonViewState {
            text = context.getString(R.string.one_widget_detail_info_email)
            icon = getDrawable(R.drawable.ic_detail_email)
            // The lambda captures value and runs nothing until the button is tapped.
            listener = { IntentActionViewUtils.actionEmail(context, value) }
        }
    }

    fun phoneButtonViewState(value: String): ButtonViewState {
        return infoButtonViewState {
            text = context.getString(R.string.one_widget_detail_info_phone)
            icon = getDrawable(R.drawable.ic_detail_phone)
            listener = { IntentActionViewUtils.actionPhone(context, value) }
        }
    }

    fun websiteButtonViewState(value: String): ButtonViewState {
        return infoButtonViewState {
            text = context.getString(R.string.one_widget_detail_info_website)
            icon = getDrawable(R.drawable.ic_detail_website)
            listener = { IntentActionViewUtils.actionUrl(context, value) }
        }
    }

    fun navigationButtonViewState(location: LatLng, query: String): ButtonViewState {
        return infoButtonViewState {
            text = context.getString(R.string.one_widget_detail_info_navigation)
            icon = getDrawable(R.drawable.ic_detail_walk_foot)
            // Both the coordinates and the query string are passed to actionGeo, which builds the
            // navigation request from them.
            listener = { IntentActionViewUtils.actionGeo(context, location, query) }
        }
    }
}
