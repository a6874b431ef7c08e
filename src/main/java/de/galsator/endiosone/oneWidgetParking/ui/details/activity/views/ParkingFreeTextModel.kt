/*
 * Custom LinearLayout that inflates a parking free-text layout into itself, then fills its title
 * and text views from a FreeTextModel the caller passes in.
 */
package de.galsator.endiosone.oneWidgetParking.ui.details.activity.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.setTextOrGone
import de.galsator.endiosone.oneWidgetParking.R
import de.galsator.endiosone.oneWidgetParking.utils.model.FreeTextModel

class ParkingFreeTextModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_parking_free_text, this)
    }

    /**
     * Call this only after construction, because the inflate in init is what makes R.id.title and
     * R.id.text findable inside this view.
     */
    fun setFreeTextModel(freeTextModel: FreeTextModel) {
        findViewById<OneTextView>(R.id.title).setTextOrGone(freeTextModel.title)
        findViewById<OneTextView>(R.id.text).setTextOrGone(freeTextModel.description)
    }
}
