/*
 * Runs the cinema overview screen: a bottom navigation bar bound to a nested nav host, a corner
 * button whose icon animates between settings, arrow and map glyphs, a collapsible filter panel
 * and a city label. When the shared view model reports a new location, a movie request URL is
 * built from string resources, the coordinates and the chosen genre and age filter. Every
 * destination change and button press ends in setSettingsButton, which picks an animation from the
 * current destination and previousItem and then records the current destination. The drawables are
 * created before the navigation listener is registered, so they exist when it first fires.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.overview

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.views.OneBottomNavigationView
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaMainActivity
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import java.util.Locale

class CinemaOverviewFragment : Fragment(R.layout.one_widget_cinema_fragment_overview), KoinComponent {

    /**
     * Scoped to the hosting activity by Koin, so the location, city and filter values are shared
     * with other fragments of that activity.
     */
    private val viewModel: CinemaViewModel by sharedViewModel()

    /**
     * Icon animations that setSettingsButton sets on the button and starts; they stay null until
     * setupAnimatedDrawables runs and are then dereferenced with !!.
     */
    private var settingsToArrow: AnimatedVectorDrawableCompat? = null
    private var settingsToMap: AnimatedVectorDrawableCompat? = null
    private var arrowToSettings: AnimatedVectorDrawableCompat? = null
    private var arrowToMap: AnimatedVectorDrawableCompat? = null
    private var mapToSettings: AnimatedVectorDrawableCompat? = null

    private lateinit var navController: NavController
    /**
     * Destination id recorded at the end of the last setSettingsButton call; it is 0 before the
     * first call, which matches none of the branches keyed on navigation_movies.
     */
    private var previousItem: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers and drawables are set up before the navigation listener, because
        // registering the listener may call setSettingsButton at once.
        setupTitle()
        setupDataListeners()
        setupAnimatedDrawables(view.context)

        //Navigation
        navController = Navigation.findNavController(requireActivity(), R.id.overview_nav_host_fragment)
        // Leaving the movies tab closes the filter panel before the icon is updated, so
        // setSettingsButton sees the button as unselected.
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                if (destination.id != R.id.navigation_movies) {
                    hideSettings()
                }
                setSettingsButton()
            }
        })

        view.findViewById<OneBottomNavigationView>(R.id.bottomNavigationView).setupWithNavController(
            navController
        )

        //hide settings
        requireView().findViewById<View>(R.id.settingsLayout).gone()

        //settings button
        requireView().findViewById<ImageView>(R.id.settingsButton).setOnClickListener(object : View.OnClickListener {
            // On the movies tab the button toggles the panel, using its own selected flag as the
            // panel state. On any other tab it opens the map through the activity's controller and
            // passes true only when favourites is showing.
            override fun onClick(view: View) {
                val destination = navController.currentDestination

                destination?.apply {
                    if (destination.id == R.id.navigation_movies)
                        if (requireView().findViewById<ImageView>(R.id.settingsButton).isSelected)
                            hideSettings()
                        else
                            showSettings()
                    else
                        (context as CinemaMainActivity).getNavController().navigate(
                            CinemaOverviewFragmentDirections.overviewToMap(destination.id == R.id.navigation_favorites)
                        )
                }

                setSettingsButton()
            }
        })

        //apply settings button
        requireView().findViewById<OneButton>(R.id.applySettingsButton).setOnClickListener(object : View.OnClickListener {
            // Stores the filter in the view model first, because loadMovieList reads these fields
            // when it builds the URL.
            override fun onClick(view: View) {
                viewModel.movieGenre = getGenreString()
                viewModel.movieAcceptableAge = getFsk()
                loadMovieList()
                hideSettings()
                setSettingsButton()
            }
        })

        // Search City
        requireView().findViewById<OneTextView>(R.id.cityName).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (requireActivity() as CinemaMainActivity).startAutocompleteActivity()
            }
        })

        // Draws the first icon; previousItem is still 0 here unless the listener has already run.
        setSettingsButton()
    }

    private fun setupTitle() {
        activity?.title = viewModel.configValues.tileData.title
    }

    private fun setupAnimatedDrawables(context: Context) {
        settingsToArrow =
            AnimatedVectorDrawableCompat.create(context, R.drawable.one_widget_cinema_anim_settings_to_arrow)
        settingsToMap =
            AnimatedVectorDrawableCompat.create(context, R.drawable.one_widget_cinema_anim_settings_to_map)
        arrowToSettings =
            AnimatedVectorDrawableCompat.create(context, R.drawable.one_widget_cinema_anim_arrow_to_settings)
        arrowToMap =
            AnimatedVectorDrawableCompat.create(context, R.drawable.one_widget_cinema_anim_arrow_to_map)
        mapToSettings =
            AnimatedVectorDrawableCompat.create(context, R.drawable.one_widget_cinema_anim_map_to_settings)
    }

    private fun setupDataListeners() {
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // deliver the current value again when it is recreated.
        viewModel.location.observe(viewLifecycleOwner, object : Observer<LatLng?> {
            override fun onChanged(latLng: LatLng?) {
                loadMovieList()
            }
        })

        viewModel.cityName.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(city: String?) {
                setCityName()
            }
        })
    }

    /**
     * Does nothing while no location is known. Locale.US keeps a dot as the decimal separator in
     * the coordinates. The format string must take user, password, longitude, latitude, genre and
     * age in that order.
     */
    private fun loadMovieList() {
        viewModel.location.value?.apply {
            val url = String.format(
                Locale.US, getString(R.string.one_widget_cinema_get_movies_url),
                getString(R.string.one_widget_cinema_url_user),
                getString(R.string.one_widget_cinema_url_password),
                longitude,
                latitude,
                viewModel.movieGenre,
                viewModel.movieAcceptableAge
            )
            viewModel.loadMovies(url)
        }
    }

    private fun showSettings() {
        requireView().findViewById<ImageView>(R.id.settingsButton).isSelected = true

        requireView().findViewById<View>(R.id.settingsLayout).visible()
    }

    private fun hideSettings() {
        requireView().findViewById<ImageView>(R.id.settingsButton).isSelected = false

        requireView().findViewById<View>(R.id.settingsLayout).gone()
    }

    /**
     * Joins the checked genres in a fixed order. For example, comedy plus drama gives
     * "Komoedie,Drama,". Only the last genre is added without a trailing comma, and no checked box
     * gives an empty string.
     */
    private fun getGenreString(): String {
        var genre = ""
        if (requireView().findViewById<CheckBox>(R.id.comedyCheckBox).isChecked)
            genre = genre.plus("Komoedie,")
        if (requireView().findViewById<CheckBox>(R.id.actionCheckBox).isChecked)
            genre = genre.plus("Action,")
        if (requireView().findViewById<CheckBox>(R.id.kidsCheckBox).isChecked)
            genre = genre.plus("KinderAbenteuer,")
        if (requireView().findViewById<CheckBox>(R.id.fantasyCheckBox).isChecked)
            genre = genre.plus("Fantasy,")
        if (requireView().findViewById<CheckBox>(R.id.dramaCheckBox).isChecked)
            genre = genre.plus("Drama,")
        if (requireView().findViewById<CheckBox>(R.id.horrorCheckBox).isChecked)
            genre = genre.plus("HorrorThriller")
        return genre
    }

    /**
     * Maps the five seek bar steps to age ratings. For example, progress 2 gives 12, and any other
     * value falls back to 0.
     */
    private fun getFsk(): Int {
        return when (requireView().findViewById<SeekBar>(R.id.fskSeekBar).progress) {
            0 -> 0
            1 -> 6
            2 -> 12
            3 -> 16
            4 -> 18
            else -> 0
        }
    }

    /**
     * On the movies tab the map-to-settings animation runs when previousItem's numeric id is
     * greater than navigation_movies. Otherwise the selected flag chooses between
     * settings-to-arrow (panel open) and arrow-to-settings. Leaving movies animates toward the map
     * from the arrow or settings glyph, depending on the flag. Any other move shows
     * settings-to-map. Both non-movies paths also close the panel.
     */
    private fun setSettingsButton() {
        val destination = navController.currentDestination
        if (destination != null && destination.id == R.id.navigation_movies) {
            if (previousItem > R.id.navigation_movies) {
                requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(mapToSettings)
                mapToSettings!!.start()
            } else if (requireView().findViewById<ImageView>(R.id.settingsButton).isSelected) {
                requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(settingsToArrow)
                settingsToArrow!!.start()
            } else {
                requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(arrowToSettings)
                arrowToSettings!!.start()
            }
        } else if (previousItem == R.id.navigation_movies) {
            if (requireView().findViewById<ImageView>(R.id.settingsButton).isSelected) {
                requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(arrowToMap)
                arrowToMap!!.start()
            } else {
                requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(settingsToMap)
                settingsToMap!!.start()
            }
            hideSettings()
        } else {
            requireView().findViewById<ImageView>(R.id.settingsButton).setImageDrawable(settingsToMap)
            settingsToMap!!.start()
            hideSettings()
        }

        // Throws if there is no current destination, so this must only run once the nav graph has
        // a destination.
        previousItem = navController.currentDestination?.id!!
    }

    /**
     * A null city hides both the pin and the label. Otherwise the value is wrapped in an Editable
     * and both are shown.
     */
    private fun setCityName() {
        if (viewModel.cityName.value != null) {
            requireView().findViewById<OneTextView>(R.id.cityName).text =
                Editable.Factory.getInstance().newEditable(viewModel.cityName.value)
            requireView().findViewById<ImageView>(R.id.pinImage).visible()
            requireView().findViewById<OneTextView>(R.id.cityName).visible()
        } else {
            requireView().findViewById<ImageView>(R.id.pinImage).gone()
            requireView().findViewById<OneTextView>(R.id.cityName).gone()
        }
    }

}
