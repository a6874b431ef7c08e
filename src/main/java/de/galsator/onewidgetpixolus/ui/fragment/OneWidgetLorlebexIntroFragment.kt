/*
 * Inflates the intro layout, then builds a full-width start button in code and adds it to the
 * layout's linStart container. Tapping the button follows the introToScan action in the nav host's
 * graph. The button is created in onViewCreated, so each newly created view gets a fresh button.
 */
package de.galsator.onewidgetpixolus.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.onewidgetpixolus.R

class OneWidgetLorlebexIntroFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.one_widget_lorlebex_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI(view)
    }

    private fun setupUI(view: View){
        setStartButton(view)
    }

    private fun setStartButton(view: View) {
        // The ContextThemeWrapper applies the button style to this view alone, wrapping whatever
        // context the fragment holds at this point.
        val startButton = OneButton(ContextThemeWrapper(context, R.style.OneEventsButton_Contact)).apply {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            setCornerRadius(6)
            text = this@OneWidgetLorlebexIntroFragment.context?.getText(R.string.start_progress)
            // Finds the controller through the host activity and the nav host id, so the
            // fragment's context must be an Activity or the cast throws ClassCastException.
            setOnClickListener {
                Navigation.findNavController(this@OneWidgetLorlebexIntroFragment.context as Activity, R.id.one_widget_lorlebex_nav_host_fragment).navigate(OneWidgetLorlebexIntroFragmentDirections.introToScan())
            }
        }
        // linStart has to be a LinearLayout to match the LinearLayout.LayoutParams set on the
        // button above.
        view.findViewById<LinearLayout>(R.id.linStart).addView(startButton)
    }
}
