/*
 * Shows the closing page of the report editing flow and picks success or failure content by the
 * isReportSent navigation argument. Texts and image come from the tileWidgetConfig held by the
 * activity-scoped MainViewModel, so earlier screens must have filled it. The host activity gets
 * the toolbar title through ToolbarTitleChangeListener, captured in onAttach. Back presses finish
 * the whole activity rather than returning to earlier steps.
 */
package de.galsator.endiosone.oneWidgetReport.ui.finalPage.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.loadTintedImage
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.MainViewModel
import de.galsator.endiosone.oneWidgetReport.ui.ToolbarTitleChangeListener

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

class EditReportFinalFragment : Fragment(R.layout.fragment_report_edit_final), KoinComponent {

    /**
     * Nullable because it is set only once the fragment is attached; onViewCreated reaches it
     * through a safe call.
     */
    private var toolbarTitleChangeListener: ToolbarTitleChangeListener? = null
    private val primaryColor by lazy { ThemeComponent.commonColors.primary }
    /**
     * Scoped to the host activity, so this is the same instance the earlier edit screens used.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val navArgs by navArgs<EditReportFinalFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ToolbarTitleChangeListener; otherwise this cast throws
        // ClassCastException.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBackButtonCallback()
    }


    private fun setupBackButtonCallback() {
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed; the true flag enables it at once.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        })
    }

    /**
     * The cast below needs the host to be an AppCompatActivity; setupData runs here because
     * requireView only works once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup toolbar
        toolbarTitleChangeListener?.onToolbarTitleChanged(getString(R.string.report_edit_success))
        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        //setup data
        setupData()
    }

    private fun setupData() {

        //set color
        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_title).setTextColor(primaryColor)
        requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_sub_title).setTextColor(primaryColor)

        //get model
        val tileWidgetConfig = mainViewModel.tileWidgetConfig

        // For example, isReportSent = false fills the same three views with the title, subtitle
        // and image of finalFailurePage instead of finalSuccessPage.
        if (navArgs.isReportSent) {
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_title).text = tileWidgetConfig.finalSuccessPage.title
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_sub_title).text = tileWidgetConfig.finalSuccessPage.subTitle
            requireView().findViewById<AppCompatImageView>(R.id.fragment_report_edit_final_image).loadTintedImage(tileWidgetConfig.finalSuccessPage.image, null)
        } else {
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_title).text = tileWidgetConfig.finalFailurePage.title
            requireView().findViewById<OneTextView>(R.id.fragment_report_edit_final_sub_title).text = tileWidgetConfig.finalFailurePage.subTitle
            requireView().findViewById<AppCompatImageView>(R.id.fragment_report_edit_final_image).loadTintedImage(tileWidgetConfig.finalFailurePage.image, null)
        }
    }

}
