/*
 * Shows the report intro screen from the tile widget config held by the activity-shared
 * MainViewModel. The host activity receives the tile title for its toolbar, and the view fills in
 * the intro title, description and optional image. The continue button moves on to editing only
 * when the config is valid.
 */
package de.galsator.endiosone.oneWidgetReport.ui.intro

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import de.galsator.endiosone.foundation.image.loadTintedImage
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.oneWidgetReport.R
import de.galsator.endiosone.oneWidgetReport.ui.MainViewModel
import de.galsator.endiosone.oneWidgetReport.ui.ToolbarTitleChangeListener
import kotlinx.android.synthetic.main.fragment_report_intro.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.KoinComponent

internal class IntroFragment : Fragment(R.layout.fragment_report_intro), KoinComponent {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * read the same config.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Read lazily, so the view model is first touched in onViewCreated, after the fragment is
     * attached.
     */
    private val tileConfig by lazy { mainViewModel.tileWidgetConfig }
    private lateinit var toolbarTitleChangeListener: ToolbarTitleChangeListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement ToolbarTitleChangeListener, otherwise this cast throws
        // when the fragment is attached.
        toolbarTitleChangeListener = context as ToolbarTitleChangeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on onAttach having run first, which set the lateinit listener.
        toolbarTitleChangeListener.onToolbarTitleChanged(tileConfig.tileData.title)
        setHasOptionsMenu(true)
        setupView()
    }

    private fun setupView() {
        setupButton()
        setupTexts()
        // A null or empty image path hides the image view, so no blank space is left for it.
        tileConfig.introPage.image?.takeIf { it.isNotEmpty() }?.run {
            fragment_report_intro_image.loadTintedImage(this, null)
        } ?: run { fragment_report_intro_image.gone() }
    }

    private fun setupTexts() {
        tileConfig.run {
            fragment_report_intro_title.text = introPage.title
            fragment_report_intro_description.text = introPage.description
        }
    }

    private fun setupButton() {
        fragment_report_intro_btn_continue.setOnClickListener {
            // A valid config opens the edit flow; an invalid one jumps straight to the final
            // report screen.
            if (tileConfig.isValid) {
                findNavController().navigate(R.id.action_intro_to_edit_report)
            } else {
                findNavController().navigate(R.id.action_intro_to_report_final)
            }
        }
    }
}
