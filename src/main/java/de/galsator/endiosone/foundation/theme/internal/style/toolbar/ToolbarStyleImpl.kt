/*
 * Styles an AppCompat Toolbar. applyTo sets the solid background color and tints the menu and
 * overflow icons with the common secondary color. getTintedIcon and tintMenu can also be called
 * alone with any tint, and failures come back as OneResult.Error naming the view and attributes.
 */
package de.galsator.endiosone.foundation.theme.internal.style.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.attr.CommonAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.ViewAttributes
import de.galsator.endiosone.foundation.theme.domain.style.toolbar.ToolbarStyle
import de.galsator.endiosone.foundation.theme.tint
import de.galsator.endiosone.foundation.views.utils.toColorFilter

internal class ToolbarStyleImpl(
    private val commonAttributes: CommonAttributes,
    override val attributes: ViewAttributes
) : ToolbarStyle {

    /**
     * A null icon gives null. A DrawerArrowDrawable is recolored in place through its color
     * property, and the same instance is returned. Any other drawable goes through the tint
     * extension.
     */
    override fun getTintedIcon(context: Context, tintColor: Int, icon: Drawable?): Drawable? {
        return icon?.let {
            if (it is DrawerArrowDrawable) {
                it.color = tintColor
                it
            } else {
                it.tint(context, tintColor)
            }
        }
    }

    override fun tintMenu(view: Toolbar, tintColor: Int): OneResult<Boolean> {
        return try {
            // Each menu icon gets a SRC_ATOP filter, so its opaque pixels take tintColor and
            // transparent ones stay clear. Items without an icon are skipped, and an empty menu
            // still yields Success.
            for (i in 0 until view.menu.size()) {
                view.menu.getItem(i).icon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    tintColor,
                    BlendModeCompat.SRC_ATOP
                )
            }
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "ToolbarStyle is not applicable to $view: $attributes")
        }
    }

    override fun applyTo(view: Toolbar): OneResult<Boolean> {
        return try {
            attributes.colorsBackground?.let {
                view.setBackgroundColor(it.solid)
            }
            // tintMenu catches its own exceptions, so a menu failure does not stop the overflow
            // tint below, and applyTo still returns Success.
            tintMenu(view, commonAttributes.colors.secondary)
            view.overflowIcon?.colorFilter = commonAttributes.colors.secondary.toColorFilter()
            OneResult.Success(true)
        } catch (e: Exception) {
            OneResult.Error(e, "ToolbarStyle is not applicable to $view: $attributes")
        }
    }

}
