/*
 * Builds the entry screen. After the layout is inflated, it creates a themed order button in code
 * and adds it to the manualButton container. On click, the button reads the client number from the
 * same preferences file and key that the login screen writes. It then takes either the terms route
 * or the login route based on that value.
 */
package de.galsator.onewidgetwlantrier.mvp.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.onewidgetwlantrier.R

class OneWidgetWlanTrierStartFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.one_widget_wlan_trier_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wrapping the context applies the OneEventsButton_Contact style to a button created
        // without XML.
        val oneButton = OneButton(ContextThemeWrapper(context, R.style.OneEventsButton_Contact))
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        oneButton.text = context?.getText(R.string.wlan_order)
        oneButton.layoutParams = layoutParams
        // A stored client number skips the login step
        oneButton.setOnClickListener { view ->
            if (getNumber() != "") {
                findNavController().navigate(OneWidgetWlanTrierStartFragmentDirections.startToAgb())
            } else {
                findNavController().navigate(OneWidgetWlanTrierStartFragmentDirections.startToLogin())
            }
        }
        // requireView works here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        requireView().findViewById<LinearLayout>(R.id.manualButton).addView(oneButton)
    }

    /**
     * Returns an empty string when nothing is stored, which sends the user to login.
     */
    private fun getNumber(): String {
        val sharedPref = context?.getSharedPreferences(context?.packageName, Context.MODE_PRIVATE)
        return sharedPref!!.getString("client_number", "")!!
    }
}
