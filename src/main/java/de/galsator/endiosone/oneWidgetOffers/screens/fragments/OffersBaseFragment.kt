/*
 * Base fragment for the offers screens. It inflates a layout chosen by the subclass and shares one
 * offers view model with the host activity. Once the activity exists, it shows each error emitted
 * by that view model as a long snackbar.
 */
package de.galsator.endiosone.oneWidgetOffers.screens.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.galsator.endiosone.foundation.components.UtilsComponent
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneWidgetOffers.R
import de.galsator.endiosone.oneWidgetOffers.models.OneWidgetOffersViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

abstract class OffersBaseFragment : Fragment() {

    protected val logger: OneLogger = UtilsComponent.logger

    /**
     * The view model is scoped to the host activity through Koin, so sibling offers fragments get
     * the same instance. It is resolved lazily on first access.
     */
    val viewModel by lazy { getSharedViewModel<OneWidgetOffersViewModel>() }

    /**
     * The widget id is read once on first access; later changes in the view model are not seen
     * here.
     */
    protected val widgetId by lazy { viewModel.widgetId }

    abstract fun layoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here because the fragment framework attaches
        // the returned view itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.d(OffersBaseFragment::class.java.simpleName, "onActivityCreated")

        // Observing with the view lifecycle owner stops delivery when the view is destroyed, which
        // avoids showing snackbars on a stale view.
        viewModel.offersError.observe(viewLifecycleOwner, Observer {
            showSnackMessage(it.message)
        })
    }

    private fun showSnackMessage(message: String) {
        // Without a view, the message is dropped.
        view?.let { view ->
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
            snackbar.setAction(R.string.one_widget_offers_ok) { snackbar.dismiss() }.show()
        }
    }
}
