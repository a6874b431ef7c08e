package de.galsator.oneWidgetLottery.ui.screens.question

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * This does nothing if the fragment is detached or its host is not an AppCompatActivity.
 */
fun Fragment.hideActionBar() {
    (activity as? AppCompatActivity)?.apply {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.hide()
    }
}

/**
 * This undoes hideActionBar by clearing the same window flag.
 */
fun Fragment.showActionBar() {
    (activity as? AppCompatActivity)?.apply {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        supportActionBar?.show()
    }
}
