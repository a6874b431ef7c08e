/*
 * Base for the photovoltaic screens. Each subclass gives a layout id, which onCreateView inflates.
 * All of them share one activity-scoped view model and an injected logger. After the view is
 * created, it watches network state and shows a lost-connection toast on NO_CONNECTION.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import de.galsator.endiosone.foundation.fragment.showLostConnectionToast
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.network.state.NetworkState
import de.galsator.endiosone.oneWidgetPhotovoltaic.screens.viewmodels.OneWidgetPhotovoltaicViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class OneWidgetPhotovoltaicBaseFragment : Fragment(), KoinComponent {
  protected val viewModel : OneWidgetPhotovoltaicViewModel by sharedViewModel()
  protected val logger: OneLogger by inject()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(layoutId(), container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Observing with viewLifecycleOwner ends the subscription with the view, so re-created views
    // do not stack observers.
    viewModel.networkStateLiveData.observe(viewLifecycleOwner, Observer {
      if (it == NetworkState.NO_CONNECTION) {
        showLostConnectionToast()
      }
    })
  }

  abstract fun layoutId() : Int
}
