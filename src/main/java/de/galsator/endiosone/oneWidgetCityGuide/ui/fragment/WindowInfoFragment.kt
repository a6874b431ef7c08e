/*
 * Shows a small info bar with a title, a navigation icon and an info icon on the theme's secondary
 * colour, and forwards taps to an optional listener. Callers create it through newInstance, which
 * stores the title under a bundle key that onViewCreated reads back. The listener is a public
 * property set from outside, and taps do nothing while it is null.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.interfaces.WindowInfoListener

import org.koin.android.ext.android.inject

internal class WindowInfoFragment : Fragment() {

    private val themeService: OneTheme by inject()
    /**
     * The click lambdas read this property at tap time, so it can be set before or after the view
     * is created.
     */
    var navigationClickListener: WindowInfoListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.one_widget_city_guide_info_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.infoTitle).text =
            arguments?.getString("BUNDLE_TITLE_KEY") ?: ""
        requireView().findViewById<ImageView>(R.id.infoNavigation).setOnClickListener {
            navigationClickListener?.onNavigateClicked()
        }
        requireView().findViewById<ImageView>(R.id.infoWindowInfo).setOnClickListener {
            navigationClickListener?.onInfoClicked()
        }
        // Tapping the title acts the same as tapping the info icon.
        requireView().findViewById<TextView>(R.id.infoTitle).setOnClickListener {
            navigationClickListener?.onInfoClicked()
        }
        requireView().findViewById<LinearLayout>(R.id.windowInfoMainLayout)
            .setBackgroundColor(themeService.attributes.common.colors.secondary)

    }

    companion object {
        fun newInstance(title: String): WindowInfoFragment {
            val fragment = WindowInfoFragment()
            val bundle = Bundle()
            // This key must stay identical to the one read in onViewCreated, or the title shows as
            // empty.
            bundle.putString("BUNDLE_TITLE_KEY", title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
