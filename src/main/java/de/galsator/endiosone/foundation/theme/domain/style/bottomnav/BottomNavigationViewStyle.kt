/*
 * Binds the generic Style contract to Material's BottomNavigationView, so implementations style
 * only that view type.
 */
package de.galsator.endiosone.foundation.theme.domain.style.bottomnav

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.galsator.endiosone.foundation.theme.domain.style.Style

interface BottomNavigationViewStyle : Style<BottomNavigationView>
