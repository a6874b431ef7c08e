/*
 * Shows one message in detail. It takes the message from its navigation arguments and the tile
 * configuration from the activity-scoped view model. It sets the activity title, then fills the
 * title, body, date and media views.
 */
package de.galsator.endiosone.oneWidgetMessages.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.image.loadCenteredImage
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetMessages.R
import de.galsator.endiosone.oneWidgetMessages.ui.extensions.getBitmap
import de.galsator.endiosone.oneWidgetMessages.ui.extensions.getDateFormatted
import de.galsator.endiosone.oneWidgetMessages.ui.viewmodel.MainViewModel

class DetailFragment : Fragment(R.layout.fragment_messages_detail) {
	
	private val args: DetailFragmentArgs by navArgs()
	
	/**
	 * Scoped to the activity, so the tile configuration read here is the one held for the hosting
	 * activity.
	 */
	private val viewModel: MainViewModel by activityViewModels()
	
	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		
		Log.d(
			DetailFragment::class.java.simpleName,
			viewModel.tileWidgetConfig.tileData.title
		)
		// The title comes from the tile configuration, not from the message, so every detail
		// screen of this tile shows the same heading.
		requireActivity().title =
			viewModel.tileWidgetConfig.tileData.title
		
		setViews()
	}
	
	private fun setViews() {
		// The message argument is required, and reading it throws if the bundle lacks it.
		val message = args.message
		
		requireView().findViewById<OneTextView>(R.id.fragment_messages_detail_title)
			.text = message.title
		requireView().findViewById<OneTextView>(R.id.fragment_messages_detail_body)
			.text = message.body
		requireView().findViewById<OneTextView>(R.id.fragment_messages_detail_date)
			.text = message.getDateFormatted(resources)
		
		// The media falls back in order: the embedded Base64 image, then the image's download
		// link, then the tile's default image.
		if (message.getBitmap() != null) {
			requireView().findViewById<ImageView>(R.id.fragment_messages_detail_media)
				.setImageBitmap(message.getBitmap())
		} else if (message.image?.downloadLink != null) {
			requireView().findViewById<ImageView>(R.id.fragment_messages_detail_media)
				.loadCenteredImage(message.image.downloadLink)
		} else {
			requireView().findViewById<ImageView>(R.id.fragment_messages_detail_media)
				.loadCenteredImage(viewModel.tileWidgetConfig.tileData.defaultImage)
		}
	}
}
