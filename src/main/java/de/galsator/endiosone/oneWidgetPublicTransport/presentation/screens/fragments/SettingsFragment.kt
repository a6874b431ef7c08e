/*
 * Shows and edits the trip settings of one widget: route preference, excluded transport types and
 * walking speed. Preferences are resolved through Koin with the widgetId from the navigation
 * arguments, so each widget keeps its own values. onViewCreated loads the stored values into a
 * radio group, one SettingsTypeView per trip type and a seek bar, then attaches listeners that
 * write each change straight back.
 */
package de.galsator.endiosone.oneWidgetPublicTransport.presentation.screens.fragments

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.views.OneSeekBar
import de.galsator.endiosone.oneWidgetPublicTransport.R
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.utils.TripTypeHelper
import de.galsator.endiosone.oneWidgetPublicTransport.presentation.views.SettingsTypeView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SettingsFragment : Fragment(R.layout.one_widget_public_transport_fragment_settings), SettingsTypeView.SwitchListener {
  private val args: SettingsFragmentArgs by navArgs()
  /**
   * Resolved lazily, so args is first read when onViewCreated first uses preferences.
   */
  private val preferences: OnePreferences by inject{ parametersOf(args.widgetId)}
  /**
   * Filled in the order of getAllTripTypes; onSwitchClicked walks this list to rebuild the
   * excluded string.
   */
  private val tripTypeViews = ArrayList<SettingsTypeView>()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view , savedInstanceState)
    setHasOptionsMenu(true)

    requireView().findViewById<ConstraintLayout>(R.id.one_widget_public_transport_settings_container).setBackgroundColor(ThemeComponent.commonColors.tertiary)

    var routeType = preferences.getString("route_type", "fastest")

    // A stored value other than these three strings leaves no button checked.
    when(routeType){
      "fastest" -> requireView().findViewById<RadioGroup>(R.id.optionsRadioGroup).check(R.id.bestRouteButton)
      "minChanges" -> requireView().findViewById<RadioGroup>(R.id.optionsRadioGroup).check(R.id.minimalSwitchesButton)
      "leastWalking" -> requireView().findViewById<RadioGroup>(R.id.optionsRadioGroup).check(R.id.shortestWalkingButton)
    }

    requireView().findViewById<RadioGroup>(R.id.optionsRadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
      override fun onCheckedChanged(p0: RadioGroup?, id: Int) {
        when(id){
          R.id.bestRouteButton -> routeType = "fastest"
          R.id.minimalSwitchesButton -> routeType = "minChanges"
          R.id.shortestWalkingButton -> routeType = "leastWalking"
        }
        // An id outside the three buttons leaves routeType unchanged, so the previous value is
        // saved again.
        routeType?.let { preferences.setString("route_type", it) }
      }

    })
    val excluded = preferences.getString("excluded", "")
    for (type in TripTypeHelper.getAllTripTypes()) {
      val view = SettingsTypeView(requireContext())
      view.setType(type)
      view.setIcon(TripTypeHelper.getIcon(type))
      // A type starts enabled when its name does not occur in the comma-separated excluded string;
      // with the empty default, every type starts enabled.
      excluded?.let { view.setHasType(!it.contains(type)) }
      view.setSwitchListener(this)
      tripTypeViews.add(view)
      requireView().findViewById<LinearLayout>(R.id.tripTypeLayout).addView(view)
    }
    val walkigSpeed = preferences.getInt("walkigSpeed", 100)
    // setProgress with animation exists only from API 24, so older versions assign progress
    // directly.
    if (Build.VERSION.SDK_INT >=24)
      requireView().findViewById<OneSeekBar>(R.id.walkingSpeedSeekBar).setProgress(walkigSpeed, true)
    else
      requireView().findViewById<OneSeekBar>(R.id.walkingSpeedSeekBar).progress = walkigSpeed

    requireView().findViewById<OneSeekBar>(R.id.walkingSpeedSeekBar).setOnSeekBarChangeListener(object :
      SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
        // Saves on every progress step, whether from the user or from code, without waiting for
        // the drag to stop.
        preferences.setInt("walkigSpeed", progress)
      }
      override fun onStartTrackingTouch(p0: SeekBar?) {
      }

      override fun onStopTrackingTouch(p0: SeekBar?) {
      }

    })
  }

  override fun onSwitchClicked() {
    // Example: if the views for two types report hasType false, their tripType values are saved
    // joined by a comma; with none disabled, an empty string is saved.
    val disabledList = ArrayList<String>()
    for (typeView in tripTypeViews) {
      if (!typeView.hasType()) disabledList.add(typeView.tripType)
    }
    val string = disabledList.joinToString(",")
    preferences.setString("excluded", string)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Removes items added by the activity or other fragments, so this screen shows no menu
    // entries.
    menu.clear()
    super.onCreateOptionsMenu(menu, inflater)
  }

}
