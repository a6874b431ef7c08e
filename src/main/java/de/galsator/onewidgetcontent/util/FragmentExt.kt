/*
 * Shows one tagged child fragment in a container while hiding the child that was visible before.
 * An existing fragment with the same tag is shown again instead of adding a new one. Each helper
 * commits its own transaction on the host's childFragmentManager, so one switch makes up to two
 * commits.
 */
package de.galsator.onewidgetcontent.util

import androidx.fragment.app.Fragment

fun Fragment.showChildFragment(fragment: Fragment, containerId: Int, tag: String) {
    val existingFragment = childFragmentManager.findFragmentByTag(tag)
    // Captured before any transaction, so this is the child that was visible before switching.
    val currentVisibleFragment = childFragmentManager.fragments.firstOrNull { it.isVisible }

    if (existingFragment != null) {
        showFragment(existingFragment)
    } else {
        replaceFragment(fragment, containerId, tag)
    }

    // Compared by identity so a fragment that is simply shown again is not hidden straight after.
    if (currentVisibleFragment != null && currentVisibleFragment !== existingFragment) {
        hideFragment(currentVisibleFragment)
    }
}

fun Fragment.replaceFragment(fragment: Fragment, containerId: Int, tag: String) {
    // Adds without removing earlier children, so hidden fragments stay attached and can be shown
    // later.
    childFragmentManager
        .beginTransaction()
        .add(containerId, fragment, tag)
        .commit()
}

fun Fragment.showFragment(fragment: Fragment) {
    childFragmentManager
        .beginTransaction()
        .show(fragment)
        .commit()
}

fun Fragment.hideFragment(fragment: Fragment) {
    childFragmentManager
        .beginTransaction()
        .hide(fragment)
        .commit()
}
