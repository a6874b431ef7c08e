/*
 * Compound view for a details-information block. Init inflates the layout into this LinearLayout.
 * setInformationModel then fills the title and description and hands the model's items to a
 * DetailsInformationAdapter shown in a vertical RecyclerView.
 */
package de.galsator.endiosone.oneWidgetParking.ui.details.activity.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.ui.details.activity.views.adapter.DetailsInformationAdapter
import de.galsator.endiosone.oneWidgetParking.utils.model.DetailsInformationModel

class ParkingInformationModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_parking_details_information, this)
    }

    /**
     * Each call builds a new adapter and layout manager, so a second call replaces the shown list
     * rather than adding to it.
     */
    fun setInformationModel(informationModel: DetailsInformationModel) {
        findViewById<OneTextView>(R.id.title).setTextOrGone(informationModel.title)
        findViewById<OneTextView>(R.id.description).setTextOrGone(informationModel.description)
        val items = findViewById<RecyclerView>(R.id.itemsList)
        items.adapter = DetailsInformationAdapter(informationModel.items)
        // The false argument turns off reverse layout, so rows appear top to bottom in the items'
        // list order.
        items.layoutManager = LinearLayoutManager(
            items.context,
            LinearLayoutManager.VERTICAL,
            false
        )
    }
}
