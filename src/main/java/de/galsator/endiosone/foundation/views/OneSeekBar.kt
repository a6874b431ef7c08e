/*
 * Styles a seek bar at construction with OneStyles.seekBar from Koin, or with a preview style when
 * it is shown in the layout editor.
 */
package de.galsator.endiosone.foundation.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

/**
 * A seek bar whose progress and thumb colours come from the injected styles.
 */
class OneSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    init {
        if (isInEditMode) {
            setStyleForEditMode()
        } else {
            // The global Koin context must already hold OneStyles when the view is inflated.
            GlobalContext.get().koin.get<OneStyles>().seekBar.applyTo(this)
        }
    }
}
