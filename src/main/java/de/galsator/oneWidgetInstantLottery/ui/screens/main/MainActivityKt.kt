/*
 * Fragment helpers that hide or show the host activity's support action bar, turning a translucent
 * status bar on while it is hidden; they do nothing unless the host is an AppCompatActivity.
 */
@file:JvmName("MainActivityKt")

package de.galsator.oneWidgetInstantLottery.ui.screens.main

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun Fragment.hideActionBar() {
    (activity as? AppCompatActivity)?.let {
        it.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        it.supportActionBar?.hide()
    }
}

fun Fragment.showActionBar() {
    (activity as? AppCompatActivity)?.let {
        it.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        it.supportActionBar?.show()
    }
}
