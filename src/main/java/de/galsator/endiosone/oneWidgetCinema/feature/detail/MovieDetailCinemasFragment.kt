/*
 * Shows the cinemas playing one movie near the user's location from a chosen date onward, in a
 * list fed by a shared view model. The movie id comes in as a fragment argument. Each location
 * emission triggers a request, and the date button triggers another when the picked day is within
 * the next seven days. Each request is a URL built from string resources, the movie id, the date
 * and the coordinates. The resulting state decides whether the list or the error text view is
 * filled.
 */
package de.galsator.endiosone.oneWidgetCinema.feature.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import de.galsator.endiosone.foundation.fragment.showNetworkError
import de.galsator.endiosone.foundation.fragment.showNoConnection
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.pickers.date.OneDatePickerDialog
import de.galsator.endiosone.foundation.views.tile.decorations.TileItemDecoration
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetCinema.R
import de.galsator.endiosone.oneWidgetCinema.adapters.MovieDetailCinemaAdapter
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaState
import de.galsator.endiosone.oneWidgetCinema.feature.CinemaViewModel
import de.galsator.endiosone.oneWidgetCinema.models.CinemaModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MovieDetailCinemasFragment : Fragment(R.layout.one_widget_cinema_movie_detail_cinemas_fragment), KoinComponent {

    /**
     * Set to the current moment in onViewCreated before any click can read it; the picker later
     * replaces it with the start of the picked day.
     */
    lateinit var date: Date
    /**
     * Stays null until the view model's location emits, and getMoviesForCurrentDate sends nothing
     * while it is null.
     */
    private var location: LatLng? = null
    private var modelId: String? = null

    private val logTag = MovieDetailCinemasFragment::class.java.simpleName
    private val logger: OneLogger by inject()

    val adapter = MovieDetailCinemaAdapter()

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the location and cinema state
     * are shared with other fragments of that activity.
     */
    private val viewModel: CinemaViewModel by sharedViewModel()

    companion object {
        private const val ARG_MODEL = "model_id"

        fun newInstance(modelId: String): MovieDetailCinemasFragment {
            val fragment = MovieDetailCinemasFragment()

            // Attach data
            fragment.arguments = bundleOf(ARG_MODEL to modelId)

            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here so the id is set before the observers registered in onActivityCreated can
        // build a request.
        modelId = requireArguments().getString(ARG_MODEL)

        // Set adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(TileItemDecoration())

        // Set button onClickListener
        date = Date()
        setDateButton()

        // Hide error view
        val errorView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
        errorView.gone()

        requireView().findViewById<ImageView>(R.id.mapButton).setOnClickListener {
            // The id must be a numeric string, because the navigation argument takes an Int.
            val movieId = modelId?.toInt()!!
            val action = MovieDetailFragmentDirections.movieDetailToMap(showCinemasOfSelectedMovie = true, selectedMovieId = movieId)
            findNavController().navigate(action)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Every location emission stores the new position and reloads the list for the currently
        // selected date.
        viewModel.location.observe(viewLifecycleOwner, Observer { location ->
            this.location = location
            getMoviesForCurrentDate()
        })

        // Empty and Loading leave the screen unchanged, and a Success entity is cast to a cinema
        // list without a check.
        viewModel.stateCinemasForMovie.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is CinemaState.Empty -> {}
                is CinemaState.Loading -> {}
                is CinemaState.Error -> onCinemaListFailed(state.error)
                is CinemaState.NetworkError -> showNetworkError()
                is CinemaState.NoConnectionError -> showNoConnection()
                is CinemaState.Success<*> -> onCinemaListReady(state.entity as List<CinemaModel>)
            }
        })
    }

    private fun setDateButton() {
        requireView().findViewById<OneButton>(R.id.dateButton).setOnClickListener {

            val calendar = Calendar.getInstance()
            calendar.time = date

            // Calendar months are zero-based, so the picker receives the same zero-based month
            // that the positive callback hands back.
            val dialog = OneDatePickerDialog(requireContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true)
            dialog.setPositiveButton("Übernehmen") { newYear, newMonth, newDay ->
                requireView().findViewById<OneButton>(R.id.dateButton).setText(String.format("Datum: ab %02d.%02d.%d", newDay, newMonth + 1, newYear))
                // Hour, minute and second are zeroed, while the milliseconds carried over from the
                // previous date stay.
                calendar.set(newYear, newMonth, newDay, 0, 0, 0)
                date = calendar.time

                val next7Calendar = Calendar.getInstance()
                // The limit keeps the current time of day. For example, if it is now 15:00 on the
                // 10th, the limit is 15:00 on the 17th. Picking the 17th gives 00:00 on the 17th,
                // which is not after the limit and is loaded, while the 18th is rejected.
                next7Calendar.add(Calendar.DAY_OF_YEAR, 7)
                val next7Day = next7Calendar.time

                if (date.after(next7Day)) {
                    // More than 7 days in the future
                    val errorView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
                    errorView.visible()
                    errorView.setText(getString(R.string.dialog_message_week))
                    // An out-of-range date clears the list instead of sending a request.
                    adapter.swapData(emptyList())
                } else {
                    val errorView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
                    errorView.gone()
                    // The error is hidden before reloading, because onCinemaListReady only ever
                    // shows it and never hides it.
                    getMoviesForCurrentDate()
                }
            }
            dialog.setNegativeButton("Abbrechen") {

            }
            dialog.show()
        }
    }

    fun getMoviesForCurrentDate() {
        location?.let { location ->
            val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.US) // use US-locale here
            val dateString = dateFormat.format(date)

            // The argument order must match the placeholders in the URL resource: user, password,
            // movie id, date, then longitude before latitude. The US locale keeps a decimal point
            // in the coordinates.
            val requestUrl = String.format(Locale.US, getString(R.string.one_widget_cinema_get_cinemas_for_movie_url),
                    getString(R.string.one_widget_cinema_url_user), getString(R.string.one_widget_cinema_url_password),
                    modelId, dateString, location.longitude, location.latitude)

            viewModel.loadCinemasForMovie(requestUrl)
        }
    }

    private fun onCinemaListReady(cinemaDataList: List<CinemaModel>) {
        logger.d(logTag, "We have data with size: ${cinemaDataList.count()}")
        // The data is swapped even when the list is empty, so rows from an earlier date disappear.
        adapter.swapData(cinemaDataList)

        if (cinemaDataList.isEmpty()) {
            // No cinemas found
            val errorView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
            errorView.visible()
            errorView.setText(getString(R.string.dialog_message_no_cinemas_for_date))
        }
    }

    private fun onCinemaListFailed(error: String?) {
        val errorView = requireView().findViewById<OneTextView>(R.id.errorMessageTextView)
        errorView.visible()

        // A message starting with the "no entry found" prefix is replaced by a friendlier
        // no-show-times text. A null error fails this check and reaches the else branch.
        if (error?.startsWith(getString(R.string.one_widget_cinema_no_entry_found_for_prefix)) == true) {
            // Just no slots
            errorView.setText(getString(R.string.one_widget_cinema_no_show_times_found))
        } else {
            errorView.setText(error)
        }
    }
}
