/*
 * Shows a button on the no-address screen that navigates to the address change screen.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.oneWidgetGarbageCalendar.R

internal class NoAddressFragment : Fragment(R.layout.fragment_no_address) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<OneButton>(R.id.addAddressButton)
                .setOnClickListener {
                    val action = NoAddressFragmentDirections.noAddressToChangeAddress()
                    val navController = findNavController()
                    // navigate() throws when the current destination has no such action, for
                    // example on a quick second tap after navigation has already moved on;
                    // checking first turns such taps into no-ops.
                    if (navController.currentDestination?.getAction(action.actionId) != null) {
                        navController.navigate(action)
                    }
                }
    }

}
