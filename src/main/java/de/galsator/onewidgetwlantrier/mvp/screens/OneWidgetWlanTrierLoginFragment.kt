/*
 * Collects the client number before the terms screen. A ten-character entry is stored in the app's
 * private preferences under client_number, and the user moves on. The empty button instead asks
 * for confirmation in a dialog and moves on without storing anything. The start screen reads the
 * same stored value to decide whether to skip this step.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneDialog
import de.galsator.endiosone.foundation.views.OneEditText
import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierLoginFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.one_widget_wlan_trier_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<OneButton>(R.id.manualButtonProceed).setOnClickListener { view ->
            // Client numbers have exactly ten characters
            if (requireView().findViewById<OneEditText>(R.id.textClientNumber).text.toString().length == 10) {
                saveNumber(requireView().findViewById<OneEditText>(R.id.textClientNumber).text.toString())
                proceedToAgb()
            } else {
                Toast.makeText(activity, getString(R.string.wlan_customernumber_wrong), Toast.LENGTH_LONG).show()
            }
        }
        requireView().findViewById<OneButton>(R.id.emptyButton).setOnClickListener { view ->
            val oneDialog = OneDialog(requireContext())
            oneDialog.setTitle(getString(R.string.wlan_customernumber_dialog))
            // Confirming goes straight to the terms without saving, so the stored number keeps
            // whatever value it already had, empty by default.
            oneDialog.setPositiveButton(("Ja"), {
                proceedToAgb()
            })
            oneDialog.setNegativeButton(("Nein"), {
                oneDialog.dismiss()
            })
            oneDialog.show()
        }
    }

    fun getNumber(): String {
        val sharedPref = context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
        // Returns an empty string when no number has been saved.
        return sharedPref!!.getString("client_number", "")!!
    }

    fun saveNumber(clientNumber: String) {
        val sharedPref = context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
        with (sharedPref!!.edit()) {
            putString("client_number", clientNumber)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the start screen sees the value immediately.
            apply()
        }
    }

    fun proceedToAgb() {
        findNavController().navigate(OneWidgetWlanTrierLoginFragmentDirections.loginToAgb())
    }
}
