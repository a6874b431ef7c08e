/*
 * Runs a three-step photovoltaic setup wizard over a satellite map, a seek bar for the roof angle
 * and a drawn roof-direction control. onViewCreated wires up the map, seek bar, colours and click
 * handlers, then restores the current step and subscribes to the view model. The action button
 * moves from step to step. On step three it sends the map camera's centre to
 * viewModel.searchPlace. The searched-places observer turns that result into a place info and
 * navigates to the questions screen with the direction and angle. The fields currentStep and angle
 * are written by selectStep and the seek bar and read when navigating.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient

import de.galsator.endiosone.foundation.fragment.showEmptyDataToast
import de.galsator.endiosone.foundation.fragment.showError
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneSeekBar
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.tile.TileView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.views.map.followLifecycle
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlaceInfo
import de.galsator.endiosone.oneWidgetPhotovoltaic.model.OneWidgetPhotovoltaicPlacesSearchResult
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.PhotovoltaicState
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.DEFAULT_CONFIGURATION_ZOOM
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.draw.OneWidgetPhotovoltaicRoofDirection
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.draw.OneWidgetPhotovoltaicRoofTriangle

import kotlin.math.roundToInt

import org.koin.core.inject

/**
 * Configuration screen for the photovoltaic widget.
 * Guides through three steps: location on the map, roof angle and roof direction.
 */
class OneWidgetPhotovoltaicConfigurationFragment : OneWidgetPhotovoltaicBaseFragment(),
  OnMapReadyCallback {
  /* Properties ------------------------------------------------------------------------------------------------------------- */
  
  private val logTag = OneWidgetPhotovoltaicConfigurationFragment::class.java.simpleName
  private val args: OneWidgetPhotovoltaicConfigurationFragmentArgs by navArgs()
  private val themeService by inject<OneTheme>()
  /**
   * Lazily read from the theme on first use, so the theme is not touched before the view is set
   * up.
   */
  private val primaryColor by lazy { themeService.attributes.common.colors.primary }
  private val secondaryColor by lazy { themeService.attributes.common.colors.secondary }
  /**
   * Falls back to 0 when the theme defines no stroke or no stroke colour.
   */
  private val borderColor by lazy { themeService.attributes.viewItem.dimens?.stroke?.color ?: 0 }
  /**
   * Stays null until onMapReady runs, and while it is null getSearchLocation sends nothing.
   */
  private var map: GoogleMap? = null
  /**
   * Written only by selectStep and read by onShowResultClicked to decide what the action button
   * does next.
   */
  private var currentStep = DEFAULT_STEP
  /**
   * Roof angle in degrees, kept in 5-degree steps by the seek bar listener and passed on to the
   * questions screen.
   */
  private var angle = DEFAULT_ANGLE
  lateinit var placesClient: PlacesClient
  
  /* Fragment lifecycle ----------------------------------------------------------------------------------------------------- */
  
  override fun layoutId() = R.layout.one_widget_photovoltaic_configuration_fragment
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Created once per fragment instance, before any view exists.
    placesClient = Places.createClient(requireContext())
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    
    // Runs first so the MapView gets onCreate with the saved state before anything else touches
    // it.
    initMap(savedInstanceState)
    
    requireView().findViewById<OneSeekBar>(R.id.seekBar)
      .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        // Fires for programmatic changes as well as drags, so the setProgress call below also goes
        // through here. For example, progress 61 gives 61 / 2.22 = 27.48, divided by 5 is 5.495,
        // which rounds to 5, so the angle is 25.
        override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
          // Progress is the angle scaled by 2.22, snapped to steps of 5 degrees
          angle = (progress / ANGLE_RATE / 5).roundToInt() * 5
          // The triangle drawing and the degree label are updated in the same callback so they
          // always show the same angle.
          requireView().findViewById<OneWidgetPhotovoltaicRoofTriangle>(R.id.roofTriangle)
            .setAngle(angle)
          requireView().findViewById<OneTextView>(R.id.angleIndicator).text = "$angle\u00ba"
        }
        
        override fun onStartTrackingTouch(p0: SeekBar?) {
        }
        
        override fun onStopTrackingTouch(p0: SeekBar?) {
        }
      })
    // Applies the colours, visibility and button text of the remembered step, which is step one on
    // the first creation.
    selectStep(currentStep)
    
    requireView().findViewById<LinearLayout>(R.id.stateProgressBar)
      .setBackgroundColor(themeService.attributes.toolbar.colorsBackground?.solid ?: 0)
    // Maps the angle back to bar units. The default 30 becomes 66.6, which rounds to 67, and the
    // listener turns 67 back into 30, so the round trip keeps the value.
    val progressValue = (angle * ANGLE_RATE).roundToInt()
    
    // setProgress with an animate flag exists only from API 24, and false sets the value without
    // animation. Older versions use the one-argument overload.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      requireView().findViewById<OneSeekBar>(R.id.seekBar)
        .setProgress(progressValue, false)
    } else {
      requireView().findViewById<OneSeekBar>(R.id.seekBar)
        .setProgress(progressValue)
    }
    requireView().findViewById<View>(R.id.verticalLine)
      .setBackgroundColor(borderColor)
    requireView().findViewById<View>(R.id.horizontalLine)
      .setBackgroundColor(borderColor)
    
    requireView().findViewById<OneButton>(R.id.showResult)
      .setOnClickListener { onShowResultClicked() }
    
    // The tabs let the user jump straight to any step, so steps need not be visited in order.
    requireView().findViewById<OneTextView>(R.id.stepOne)
      .setOnClickListener { selectStep(STEP_ONE) }
    requireView().findViewById<OneTextView>(R.id.stepTwo)
      .setOnClickListener { selectStep(STEP_TWO) }
    requireView().findViewById<OneTextView>(R.id.stepThree)
      .setOnClickListener { selectStep(STEP_THREE) }
    
    requireView().findViewById<OneWidgetPhotovoltaicRoofTriangle>(R.id.roofTriangle)
      .setBackGroundColor(secondaryColor)
    
    requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
      .setFillColor(primaryColor)
    requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
      .setStrokeColor(borderColor)
    requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
      .setSunColor(secondaryColor)
    
    requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
      .setOnClickListener { onInfoIconClicked() }
    
    // Runs after every view is set up. Observers bound to viewLifecycleOwner are removed when the
    // view is destroyed.
    subscribeToViewModel()
  }
  
  /* Subscribe to view model ------------------------------------------------------------------------------------------------ */
  
  private fun subscribeToViewModel() {
    // Each error state is turned into a matching message by handleError.
    viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { handleError(it) })
    
    // Every emission, including an empty list, leads to navigation to the questions screen.
    viewModel.searchedPlacesLiveData.observe(viewLifecycleOwner, Observer {
      logger.d(logTag, it.toString())
      openQuestionsScreen(processPlacesSearch(it))
    })
  }
  
  /* Logic ------------------------------------------------------------------------------------------------------------------ */
  
  private fun onInfoIconClicked() {
    findNavController().navigate(
      OneWidgetPhotovoltaicConfigurationFragmentDirections.configurationToNote(
        getString(R.string.one_widget_photovoltaic_roof_orientation_title),
        getString(R.string.one_widget_photovoltaic_roof_orientation_text),
      )
    )
  }
  
  /**
   * Condenses geocoding results into one place info. An empty list yields all-empty strings. When
   * no result has a postal code, only the first result is used and postCode stays empty.
   */
  private fun processPlacesSearch(placesSearch: List<OneWidgetPhotovoltaicPlacesSearchResult>): OneWidgetPhotovoltaicPlaceInfo {
    
    var postCode = ""
    var address = ""
    var city = ""
    var houseNr = ""
    var street = ""
    
    // Prefer the first result that has a postal code
    val foundPlaces = placesSearch.firstOrNull { place ->
      place.addressComponents.any { component ->
        component.types.contains("postal_code")
      }
    }
    
    // Example: if results A (no postal code) and B (with one) arrive, every field comes from B,
    // not A.
    if (foundPlaces != null) {
      postCode =
        foundPlaces.addressComponents.firstOrNull { component -> component.types.contains("postal_code") }
          ?.longName ?: ""
      address = foundPlaces.formattedAddress
      city =
        foundPlaces.addressComponents.firstOrNull { component -> component.types.contains("locality") }
          ?.longName ?: ""
      houseNr =
        foundPlaces.addressComponents.firstOrNull { component -> component.types.contains("street_number") }
          ?.longName ?: ""
      street = foundPlaces.addressComponents.firstOrNull { component ->
        component.types.contains("route")
      }?.longName ?: ""
    } else {
      // Fallback when no result carries a postal code: city, house number and street come from the
      // first result.
      if (placesSearch.isNotEmpty()) {
        address = placesSearch[0].formattedAddress
        
        city = placesSearch[0].addressComponents.firstOrNull { component -> component.types.contains("locality") }
          ?.longName ?: ""
        houseNr = placesSearch[0].addressComponents.firstOrNull { component -> component.types.contains("street_number") }
          ?.longName ?: ""
        street = placesSearch[0].addressComponents.firstOrNull { component -> component.types.contains("route") }
          ?.longName ?: ""
      }
    }
    
    // The street name is handed over as houseName.
    return OneWidgetPhotovoltaicPlaceInfo(
      address = address,
      postCode = postCode,
      city = city,
      houseNumber = houseNr,
      houseName = street
    )
  }
  
  /**
   * Steps one and two only advance the wizard. Step three starts the place search, and navigation
   * happens later in the searchedPlacesLiveData observer.
   */
  private fun onShowResultClicked() {
    
    when (currentStep) {
      STEP_ONE -> {
        selectStep(STEP_TWO)
      }
      STEP_TWO -> {
        selectStep(STEP_THREE)
      }
      STEP_THREE -> {
        getSearchLocation()
      }
    }
  }
  
  /**
   * Uses the point at the centre of the visible map as the location, so the user picks a place by
   * panning the map.
   */
  private fun getSearchLocation() {
    
    map?.cameraPosition?.target?.let {
      viewModel.searchPlace(it)
    }
  }
  
  /**
   * States other than the four listed are ignored with no message.
   */
  private fun handleError(state: PhotovoltaicState<*>) {
    
    when (state) {
      is PhotovoltaicState.Error -> showError()
      is PhotovoltaicState.Empty -> showEmptyDataToast()
      is PhotovoltaicState.NetworkError -> showNetworkError()
      is PhotovoltaicState.NoConnectionError -> showNoConnection()
    }
  }
  
  private fun openQuestionsScreen(placeInfo: OneWidgetPhotovoltaicPlaceInfo) {
    
    // Read from the direction view at the moment of navigation, not cached while the user edits
    // it.
    val direction = calculateDirection()
    
    val action = OneWidgetPhotovoltaicConfigurationFragmentDirections.configurationToQuestions(
      placeInfo,
      direction,
      angle,
    )
    
    findNavController().navigate(action)
  }
  
  /**
   * Each known step sets all three tab colours, the visibility of the direction view, the info
   * icon and the step-three layout, and the button text. Any other value changes no view but is
   * still stored.
   */
  private fun selectStep(step: Int) {
    when (step) {
      STEP_ONE -> {
        requireView().findViewById<OneTextView>(R.id.stepOne)
          .setBackgroundColor(primaryColor)
        requireView().findViewById<OneTextView>(R.id.stepTwo)
          .setBackgroundColor(secondaryColor)
        requireView().findViewById<OneTextView>(R.id.stepThree)
          .setBackgroundColor(secondaryColor)
        
        requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
          .gone()
        requireView().findViewById<TileView>(R.id.thirdStepLayout)
          .gone()
        requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
          .gone()
        
        requireView().findViewById<OneButton>(R.id.showResult)
          .setText(R.string.one_widget_photovoltaic_step_one_text)
      }
      STEP_TWO -> {
        requireView().findViewById<OneTextView>(R.id.stepOne)
          .setBackgroundColor(secondaryColor)
        requireView().findViewById<OneTextView>(R.id.stepTwo)
          .setBackgroundColor(primaryColor)
        requireView().findViewById<OneTextView>(R.id.stepThree)
          .setBackgroundColor(secondaryColor)
        
        requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
          .visible()
        requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
          .visible()
        requireView().findViewById<TileView>(R.id.thirdStepLayout)
          .gone()
        
        requireView().findViewById<OneButton>(R.id.showResult)
          .setText(R.string.one_widget_photovoltaic_step_two_text)
      }
      STEP_THREE -> {
        requireView().findViewById<OneTextView>(R.id.stepOne)
          .setBackgroundColor(secondaryColor)
        requireView().findViewById<OneTextView>(R.id.stepTwo)
          .setBackgroundColor(secondaryColor)
        requireView().findViewById<OneTextView>(R.id.stepThree)
          .setBackgroundColor(primaryColor)
        
        requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
          .visible()
        requireView().findViewById<AppCompatImageView>(R.id.infoIcon)
          .gone()
        requireView().findViewById<TileView>(R.id.thirdStepLayout)
          .visible()
        
        requireView().findViewById<OneButton>(R.id.showResult)
          .setText(R.string.one_widget_photovoltaic_step_three_text)
      }
    }
    // Updated only after the views, so onShowResultClicked always sees the step that is on screen.
    currentStep = step
  }
  
  /**
   * Rounds the drawn direction to the nearest 5 degrees and folds it into the range -90 to 90. For
   * example, 47 has modulo 2 and becomes 45; 48 has modulo 3 and becomes 50; 358 rounds to 360 and
   * then becomes 0. For negative input, Kotlin's % keeps the sign, so -7 becomes -5.
   */
  private fun calculateDirection(): Int {
    
    val direction =
      requireView().findViewById<OneWidgetPhotovoltaicRoofDirection>(R.id.roofDirections)
        .getDirection()
    logger.d(logTag, "Direction before: $direction")
    // Round to the nearest multiple of 5
    val modulo = direction % 5
    logger.d(logTag, "modulo: $modulo")
    val calculatedDirection =
      if (modulo > 2) direction + (5 - modulo) else direction - modulo
    logger.d(logTag, "Direction after modulo: $calculatedDirection")
    // Every direction from 91 to 269 is clamped to 90. Values of 270 and above have 360
    // subtracted, so 300 becomes -60 and 270 becomes -90.
    return if (calculatedDirection in 91..269) {
      90
    } else {
      if (calculatedDirection >= 270) {
        calculatedDirection - 270 - 90
      } else {
        calculatedDirection
      }
    }
  }
  
  /**
   * A MapView needs its lifecycle calls forwarded: onCreate with the saved state here, the rest
   * through followLifecycle, plus an immediate onResume. getMapAsync then calls onMapReady.
   */
  private fun initMap(savedInstanceState: Bundle?) {
    requireView().findViewById<MapView>(R.id.mapView)
      .onCreate(savedInstanceState)
    requireView().findViewById<MapView>(R.id.mapView)
      .followLifecycle(viewLifecycleOwner)
    requireView().findViewById<MapView>(R.id.mapView)
      .onResume()
    
    try {
      // A failure here is only logged, so the screen still loads. getMapAsync is called either
      // way.
      MapsInitializer.initialize(activity?.applicationContext)
    } catch (e: Exception) {
      logger.e(logTag, "Couldn't initialize maps", e)
    }
    
    requireView().findViewById<MapView>(R.id.mapView)
      .getMapAsync(this)
  }
  
  /**
   * Stores the map even when null, then centres the camera on the argument coordinates at
   * DEFAULT_CONFIGURATION_ZOOM with satellite imagery.
   */
  override fun onMapReady(googleMap: GoogleMap?) {
    map = googleMap
    
    googleMap?.let { map ->
      map.moveCamera(
        CameraUpdateFactory.newLatLngZoom(
          LatLng(args.latitude.toDouble(), args.longitude.toDouble()), DEFAULT_CONFIGURATION_ZOOM
        )
      )
      
      map.mapType = GoogleMap.MAP_TYPE_SATELLITE
    }
  }
}

/**
 * Seek bar units per degree of roof angle. For example, 90 degrees is 199.8, which rounds to 200.
 */
private const val ANGLE_RATE = 2.22

/**
 * Step ids that selectStep and onShowResultClicked branch on. DEFAULT_STEP equals STEP_ONE.
 */
private const val STEP_ONE = 1
private const val STEP_TWO = 2
private const val STEP_THREE = 3

/**
 * Starting roof angle in degrees, shown on the seek bar as progress 67.
 */
private const val DEFAULT_ANGLE = 30
private const val DEFAULT_STEP = 1
