/*
 * Shows the terms screen and makes the next step depend on its checkbox. Pressing the connect
 * button navigates to activation only when the box is ticked. Otherwise a long toast asks the user
 * to accept the terms.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneCheckBox
import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierAgbFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.one_widget_wlan_trier_agb, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OneButton>(R.id.connectButton).setOnClickListener { view ->
            val checkBox = requireView().findViewById<OneCheckBox>(R.id.checkBoxAgb)
            if (checkBox.isChecked) {
                findNavController().navigate(OneWidgetWlanTrierAgbFragmentDirections.agbToActivate())
            } else {
                Toast.makeText(activity, getString(R.string.wlan_agb_accept), Toast.LENGTH_LONG).show()
            }
        }
    }
}
