/*
 * Shows a note screen: once the view exists, it puts the navigation argument `text` into the note
 * view and wires the OK button to return to the previous screen. The arguments come from the
 * fragment's navigation bundle.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import de.galsator.endiosone.foundation.views.OneButton
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPhotovoltaic.R

class OneWidgetPhotovoltaicNoteFragment : OneWidgetPhotovoltaicBaseFragment() {

    override fun layoutId(): Int = R.layout.one_widget_photovoltaic_note_fragment

    /**
     * The `navArgs` delegate builds the args object from the fragment's arguments on first access,
     * which here is the read of `args.text` in `onViewCreated`.
     */
    private val args: OneWidgetPhotovoltaicNoteFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set Texts
        val noteTextView = requireView().findViewById<OneTextView>(R.id.noteTextView)
        noteTextView.text = args.text

        val okButton = requireView().findViewById<OneButton>(R.id.okButton)
        okButton.setOnClickListener {
            // Popping the back stack goes back to the screen that opened this note rather than
            // navigating forward, so no new back-stack entry is added.
            findNavController().popBackStack()
        }
    }
}
