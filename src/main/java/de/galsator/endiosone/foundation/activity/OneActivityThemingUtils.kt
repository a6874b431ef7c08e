/*
 * Extension functions that color an AppCompatActivity's window. applyTheming pulls OneAttributes
 * from the global Koin container and passes its background gradient and darkened primary color to
 * the two helpers.
 */
package de.galsator.endiosone.foundation.activity

import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.darken
import de.galsator.endiosone.foundation.views.utils.gradientFromColors
import org.koin.core.context.GlobalContext

fun AppCompatActivity.applyBackgroundColor(colors: List<Int>) {
    // One color paints the decor view, two or more become a gradient on the content view, and an
    // empty list changes nothing.
    if (colors.size == 1) {
        window.decorView.setBackgroundColor(colors.first())
    } else if (colors.size > 1) {
        val contentView: ViewGroup = findViewById(android.R.id.content)
        contentView.background = gradientFromColors(colors)
    }
}

fun AppCompatActivity.applyStatusBarColor(statusBarColor: Int) {
    window.apply {
        // The window needs this flag for statusBarColor to take effect.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        this.statusBarColor = statusBarColor
    }
}

fun AppCompatActivity.applyTheming() {
    val koin = GlobalContext.get().koin
    val attributes: OneAttributes = koin.get()
    applyBackgroundColor(attributes.app.background.gradient)
    applyStatusBarColor(attributes.common.colors.primary.darken)
}
