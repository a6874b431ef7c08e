/*
 * Shows one cinema passed in through navigation arguments, with its contact buttons, a favourite
 * toggle and its movie list for a chosen date. onViewCreated fills the static views, sets the date
 * to now and watches the widget settings so the favourite button shows as selected.
 * onActivityCreated then watches two state streams of the activity-shared CinemaViewModel and asks
 * for the cinema details. When the details succeed, the button row is wired and the movies for the
 * current date are loaded. The date picker changes the date and either reloads the movies or shows
 * a message and clears the list.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.dialog.okAlertDialog
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.foundation.widgetsettings.OneWidgetSettingsViewModel
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.CinemaDetailMovieAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaDetailModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaSettingsModel
import de.galsator.endiosone.oneWidgetCinema.models.MovieModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

class CinemaDetailFragment : Fragment(R.layout.one_widget_cinema_fragment_cinema_detail), KoinComponent {

    /**
     * Supplies the CinemaModel whose id drives both request URLs and the favourite checks.
     */
    private val args: CinemaDetailFragmentArgs by navArgs()
    private lateinit var cinemaModel: CinemaModel
    /**
     * Starts as the moment the view is created. It is replaced by the picker's choice at midnight,
     * and getMoviesForCurrentDate formats it into the movies URL.
     */
    internal lateinit var date: Date

    /**
     * Holds the favourites list that the favourite button edits and saves. It keeps its default
     * contents until the first CinemaSettingsModel arrives from widgetSettingsViewModel.
     */
    private var settingsModel = CinemaSettingsModel()

    internal val logTag = CinemaDetailFragment::class.java.simpleName
    internal val logger: OneLogger by inject()
    /**
     * Scoped to the activity, so the widgetId and the LiveData states are shared with other
     * fragments that use the same view model.
     */
    private val viewModel: CinemaViewModel by sharedViewModel()
    // the map's favourites read the favourite cinemas' ids from here
    private val preferences: OnePreferences by inject { parametersOf(viewModel.widgetId) }
    /**
     * Scoped to this fragment and built with the shared widgetId, so it reads and saves the
     * settings of that widget.
     */
    private val widgetSettingsViewModel: OneWidgetSettingsViewModel by viewModel {
        parametersOf(viewModel.widgetId)
    }

    /**
     * Lazy, so the adapter is only built on first use, with the default tile image from the shared
     * config.
     */
    internal val adapter: CinemaDetailMovieAdapter by lazy {
        CinemaDetailMovieAdapter(viewModel.configValues.tileData.defaultImage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cinemaModel = args.cinema

        logger.d(logTag, "cinemaModel.name: ${cinemaModel.name}")

        // Settings may arrive more than once. Each time, the favourites are replaced, and the
        // button is marked selected if any favourite has this cinema's id.
        widgetSettingsViewModel.settings.observe(viewLifecycleOwner, { model ->
            if (model is CinemaSettingsModel) {
                // distinct drops entries that are equal to each other. Copying into a mutable list
                // lets the favourite button add and remove entries later.
                settingsModel.favorites = model.favorites.distinct().toMutableList()
                for (model in settingsModel.favorites) {
                    logger.d(logTag, "cinema: ${model.name}")
                    if (model.id == cinemaModel.id) {
                        // This only ever sets the selection to true, so a missing match leaves the
                        // button as it was.
                        requireView().findViewById<ImageView>(R.id.favoriteButton).isSelected = true
                    }
                }
            }
        })

        requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentNameView).text =
            cinemaModel.name

        // Must be set before getMoviesForCurrentDate runs, which happens after the details load.
        date = Date()
        setDateButton()

        requireView().findViewById<RecyclerView>(R.id.cinemaDetailFragmentRecyclerView).adapter =
            adapter
        requireView().findViewById<RecyclerView>(R.id.cinemaDetailFragmentRecyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.cinemaDetailFragmentRecyclerView)
            .addItemDecoration(TileItemDecoration())
        requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView)
            .gone()
    }

    /**
     * Runs after onViewCreated, so cinemaModel and date are already set. LiveData hands its
     * current value to a new observer, so a state still held by the shared view model is handled
     * at once.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Empty and any other state leave the screen unchanged.
        viewModel.stateCinemaDetail.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CinemaState.Success -> onCinemaDetailReady(state.entity)
                is CinemaState.Error -> onCinemaDetailFailed(state.error)
                is CinemaState.NetworkError -> showNetworkError()
                is CinemaState.NoConnectionError -> showNoConnection()
                is CinemaState.Empty -> {
                }
                else -> {
                }
            }
        }

        viewModel.stateMoviesForCinema.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CinemaState.Success -> onMovieListReady(state.entity)
                is CinemaState.Error -> onMovieListFailed(state.error)
                is CinemaState.NetworkError -> showNetworkError()
                is CinemaState.NoConnectionError -> showNoConnection()
                is CinemaState.Empty -> {
                }
                else -> {
                }
            }
        }

        // Locale.US keeps the placeholders in the URL template from being filled with
        // locale-specific digits. The arguments are the user, the password and the cinema id, in
        // that order.
        val detailsUrl = String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_cinema_details_url),
            getString(R.string.one_widget_cinema_url_user),
            getString(R.string.one_widget_cinema_url_password),
            cinemaModel.id
        )
        // credentials are masked in the logged URL
        val loggableDetailsUrl = String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_cinema_details_url),
            "***",
            "***",
            cinemaModel.id
        )
        logger.d(logTag, "detailsUrl: $loggableDetailsUrl")
        // The result comes back through stateCinemaDetail, observed above.
        viewModel.loadCinemaDetail(detailsUrl)
    }

    private fun setDateButton() {
        val openDatePickerButton =
            requireView().findViewById<OneButton>(R.id.cinemaDetailFragmentOpenDatePicker)
        // The dialog opens on the date currently held, not always on today.
        openDatePickerButton.setOnClickListener {
            val calender = Calendar.getInstance()
            calender.time = date
            val oneDatePickerDialog = OneDatePickerDialog(
                requireContext(),
                calender.get(Calendar.YEAR),
                calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH)
            )
            oneDatePickerDialog.setPositiveButton("\u00dcbernehmen") { year, month, day ->
                requireView().findViewById<OneButton>(R.id.cinemaDetailFragmentOpenDatePicker).text =
                    String.format("Datum: ab %02d.%02d.%d", day, month + 1, year)
                // Setting the time to midnight makes the week check compare whole days in
                // practice. For example, choosing the day seven days ahead gives midnight of that
                // day, which is before now plus seven days, so the movies still load.
                calender.set(year, month, day, 0, 0, 0)
                date = calender.time

                val todayInAWeekCal = Calendar.getInstance()
                todayInAWeekCal.add(Calendar.DAY_OF_YEAR, 7)
                val todayInAWeek = todayInAWeekCal.time
                // Dates more than seven days ahead are not requested. The list is emptied and the
                // week message is shown instead.
                if (date.after(todayInAWeek)) {
                    requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView)
                        .visible()
                    requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView).text =
                        getString(R.string.dialog_message_week)
                    adapter.swapData(emptyList())
                } else {
                    requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView)
                        .gone()
                    // Hides any earlier message before reloading, so an old message does not sit
                    // above new results.
                    getMoviesForCurrentDate()
                    logger.d(logTag, "date: ${date}")
                }
            }
            oneDatePickerDialog.setNegativeButton("Abbrechen") {}
            oneDatePickerDialog.show()
        }
    }

    /**
     * A null detail is only logged. No buttons are wired and no movie request is made.
     */
    private fun onCinemaDetailReady(cinemaDetail: CinemaDetailModel?) {
        if (cinemaDetail == null) {
            logger.e(logTag, "Something went wrong. Cinema detail is null!")
            return
        }
        logger.d(logTag, "cinemaDetail.street: ${cinemaDetail.street}")
        setButtonRow(cinemaDetail)
        // The first movie load happens only here, after the details succeed.
        getMoviesForCurrentDate()
    }

    private fun onCinemaDetailFailed(error: String?) {
        // A null error shows an empty message body.
        okAlertDialog(
            requireContext(),
            getString(R.string.info),
            error.orEmpty()
        )
    }

    private fun setButtonRow(cinemaDetail: CinemaDetailModel) {
        val favoriteButton = requireView().findViewById<ImageView>(R.id.favoriteButton)
        favoriteButton.setOnClickListener {
            // isSelected stands for "is a favourite". remove drops the first entry equal to
            // cinemaModel.
            if (favoriteButton.isSelected) {
                settingsModel.favorites.remove(cinemaModel)
            } else {
                settingsModel.favorites.add(cinemaModel)
            }
            // The settings and the comma-joined id string are both written on every tap.
            // mapNotNull leaves out favourites without an id, so ids "12" and "7" become "12,7".
            widgetSettingsViewModel.saveSettings(settingsModel)
            preferences.setString("favorite_ids", settingsModel.favorites.mapNotNull { it.id }.joinToString(","))
            // The visual state is flipped after saving, so the next tap takes the other branch.
            favoriteButton.isSelected = !favoriteButton.isSelected
        }

        // With no number the button is hidden. ACTION_DIAL only fills in the dialer and does not
        // place the call.
        if (cinemaDetail.tel.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.phoneButton).gone()
        } else {
            requireView().findViewById<ImageView>(R.id.phoneButton).setOnClickListener {
                val tel =
                    Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", cinemaDetail.tel, null))
                startActivity(tel)
            }
        }

        if (cinemaDetail.url.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.websiteButton).gone()
        } else {
            requireView().findViewById<ImageView>(R.id.websiteButton).setOnClickListener {
                val openBrowserIntent = Intent(Intent.ACTION_VIEW)
                openBrowserIntent.data = Uri.parse(cinemaDetail.url)
                startActivity(openBrowserIntent)
            }
        }

        // The share button is always wired. Its text joins name, street, zip with city, url and
        // phone, separated by \n\r pairs, and the system chooser lets the user pick the receiving
        // app.
        requireView().findViewById<ImageView>(R.id.shareButton).setOnClickListener {
            val name = cinemaDetail.name
            val street = cinemaDetail.street
            val zipCity = "${cinemaDetail.zip} ${cinemaDetail.city}"
            val shareUrl = cinemaDetail.url
            val shareTel = cinemaDetail.tel

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_SUBJECT, cinemaDetail.name
            )
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "${name}\n\r\n\r${street}\n\r${zipCity}\n\r\n\r${shareUrl}\n\r\n\r${shareTel}"
            )
            val shareIntent = Intent.createChooser(
                sendIntent, "Anwendung wählen:"
            )
            startActivity(shareIntent)
        }

        // Both coordinates are needed. The google.navigation URI is sent only to the Maps package.
        if (cinemaDetail.lat.isNullOrEmpty() || cinemaDetail.lng.isNullOrEmpty()) {
            requireView().findViewById<ImageView>(R.id.navigationButton).gone()
        } else {
            requireView().findViewById<ImageView>(R.id.navigationButton).setOnClickListener {
                val gmmIntentUri = Uri.parse(
                    "google.navigation:q=${cinemaDetail.lat},${cinemaDetail.lng}"
                )
                val navigationIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                navigationIntent.setPackage("com.google.android.apps.maps")
                startActivity(navigationIntent)
            }
        }
    }

    /**
     * Called both after the details load and after a date in range is picked. Either way it uses
     * whatever date holds at that moment.
     */
    internal fun getMoviesForCurrentDate() {
        val dateFormat = "yyyy.MM.dd"
        // The pattern gives year, month and day separated by dots, with month and day padded to
        // two digits.
        val simpleDateFormat = SimpleDateFormat(dateFormat)
        val dateString = simpleDateFormat.format(date)
        val moviesUrl = String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_movies_for_cinema_url),
            getString(R.string.one_widget_cinema_url_user),
            getString(R.string.one_widget_cinema_url_password),
            cinemaModel.id,
            dateString
        )
        // credentials are masked in the logged URL
        val loggableMoviesUrl = String.format(
            Locale.US,
            getString(R.string.one_widget_cinema_get_movies_for_cinema_url),
            "***",
            "***",
            cinemaModel.id,
            dateString
        )
        logger.d(logTag, "moviesUrl: $loggableMoviesUrl")
        // The result comes back through stateMoviesForCinema.
        viewModel.loadMoviesForCinema(moviesUrl)
    }

    private fun onMovieListReady(movieDataList: List<MovieModel>) {
        logger.d(logTag, "We have data with size: ${movieDataList.size}")
        adapter.swapData(movieDataList)
        // An empty result shows the no-movies message in the same view that holds the week and
        // error messages.
        if (movieDataList.isEmpty()) {
            requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView)
                .visible()
            requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView).text =
                getString(R.string.dialog_message_no_movies)
        }
    }

    /**
     * Clears the list so movies from an earlier date are not shown under the error text.
     */
    private fun onMovieListFailed(error: String?) {
        adapter.swapData(emptyList())
        requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView)
            .visible()
        requireView().findViewById<OneTextView>(R.id.cinemaDetailFragmentErrorMessageTextView).text =
            error
    }
}
