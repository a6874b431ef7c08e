/*
 * Shows the meter-number step, where one meter model passed in through navigation arguments is
 * sent on to either a scan screen or a confirmation screen. After the view is inflated,
 * onViewCreated sets up the breadcrumb and two tabs and registers the fragment as its own tab
 * listener, which switches between a scan panel and a manual-entry panel. Both buttons read the
 * meter from the arguments and hand it to a directions factory. The next button first writes the
 * typed number into the meter.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayout
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneEditText
import de.galsator.endiosone.foundation.views.OneTabLayout
import de.galsator.onewidgetpixolus.BreadCrumb
import de.galsator.onewidgetpixolus.R

/**
 * The fragment is its own tab listener, so the tab callbacks below run only after onViewCreated
 * has registered it.
 */
class OneWidgetLorlebexMeterNumberFragment : Fragment(),
    TabLayout.OnTabSelectedListener {

    /**
     * Read lazily from the fragment's arguments bundle on first access, which happens inside the
     * click handlers, so a missing or null meter throws at that point.
     */
    private val args: OneWidgetLorlebexMeterNumberFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.one_widget_lorlebex_meter_number,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val breadCrumTitles = resources.getStringArray(R.array.zaehlerstand_breadcrumb_titles)
        requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setCrumbTitles(breadCrumTitles)
        // Passes position 2 to the breadcrumb after its titles are set from the string array
        // resource.
        requireView().findViewById<BreadCrumb>(R.id.breadCrumb).setSelectedPosition(2)
        requireView().findViewById<OneTabLayout>(R.id.tabLayout).addTab(requireView().findViewById<OneTabLayout>(R.id.tabLayout).newTab().setText("Zähler mit Barcode"))
        requireView().findViewById<OneTabLayout>(R.id.tabLayout).addTab(requireView().findViewById<OneTabLayout>(R.id.tabLayout).newTab().setText("Manuelle Eingabe"))
        // The listener is added after both tabs. TabLayout selects the first tab as it is added,
        // so that first selection never reaches onTabSelected, and the panels start with whatever
        // visibility the layout declares.
        requireView().findViewById<OneTabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        requireView().findViewById<OneButton>(R.id.scanCodeButton).setOnClickListener {
            val meter = args.meter
            // The controller is looked up through the nav host inside the host activity, so this
            // cast needs the fragment's context to be an Activity.
            Navigation.findNavController(getContext() as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
                .navigate(OneWidgetLorlebexMeterNumberFragmentDirections.numberToScan(meter))
        }

        requireView().findViewById<OneButton>(R.id.nextButton).setOnClickListener {
            val meter = args.meter
            // Stores the edit text's content as it is, including an empty string, on the meter
            // before the meter goes to the confirmation action.
            meter.meterNumber = requireView().findViewById<OneEditText>(R.id.manueEditText).text.toString()
            Log.d("Number", "doubleNumber:${meter.counterDoubleScan}")
            Navigation.findNavController(getContext() as Activity, R.id.one_widget_lorlebex_nav_host_fragment)
                .navigate(OneWidgetLorlebexMeterNumberFragmentDirections.numberToConfirmation(meter))
        }
    }

   override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Position 0, the barcode tab, shows the scan panel. Any other position, or a null tab,
        // shows the manual panel, so selecting position 1 hides scanLayout and shows manLayout.
        if (tab != null && tab.position == 0) {
            requireView().findViewById<RelativeLayout>(R.id.scanLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.manLayout).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.scanLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.manLayout).visibility = View.VISIBLE
        }

    }

}
