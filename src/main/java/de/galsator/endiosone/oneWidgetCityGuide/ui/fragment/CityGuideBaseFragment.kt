/*
 * Base for City Guide fragments. Subclasses supply the layout id that onCreateView inflates, and
 * they all share one OneWidgetCityGuideViewModel scoped to the hosting activity. Once the view
 * exists, the toolbar back button is wired and network state is observed, so a lost-connection
 * toast appears.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.foundation.views.OneToolbar
import de.galsator.endiosone.oneWidgetCityGuide.R
import de.galsator.endiosone.oneWidgetCityGuide.ui.viewmodel.OneWidgetCityGuideViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

abstract class CityGuideBaseFragment : Fragment(), KoinComponent {

    abstract fun layoutId(): Int

    /**
     * Scoped to the activity, so every fragment in the same activity gets the same instance and
     * the state it holds.
     */
    val viewModel: OneWidgetCityGuideViewModel by sharedViewModel(from = { activity as ViewModelStoreOwner })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolBackButtonListener()

        // Bound to viewLifecycleOwner, so the observer is removed with this view; only
        // NO_CONNECTION reacts and every other state is ignored.
        viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer { networkState ->
            when (networkState) {
                NetworkState.NO_CONNECTION -> showLostConnectionToast()
                else -> {
                }
            }
        })
    }

    /**
     * The toolbar belongs to the activity, so each fragment that creates its view overwrites the
     * previous listener; subclasses may override this.
     */
    open fun setToolBackButtonListener() {
        requireActivity().findViewById<OneToolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                findNavController().popBackStack()
            }
    }
}
