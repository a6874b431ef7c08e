/*
 * Extends the Toolbar style with two extra operations: tinting the toolbar menu, which reports its
 * outcome as a wrapped Boolean, and producing a tinted copy of an icon.
 */
package de.galsator.endiosone.foundation.theme.domain.style.toolbar

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.widget.Toolbar

import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.theme.domain.style.Style

interface ToolbarStyle : Style<Toolbar> {

    fun tintMenu(view: Toolbar, tintColor: Int): OneResult<Boolean>

    /**
     * Both the icon and the return value may be null, so a missing icon can be passed straight
     * through.
     */
    fun getTintedIcon(context: Context, tintColor: Int, icon: Drawable?): Drawable?
}
