/*
 * Shows the instant-lottery win screen: it titles the toolbar and fills the header and description
 * from the activity-shared view model's finish.win config. It also decodes the QR code passed in
 * the navigation arguments and, when the pick-up flag is set, shows the pick-up text. onAttach
 * must run before onViewCreated, because onViewCreated uses the toolbar listener that onAttach
 * captures from the host.
 */
package de.galsator.oneWidgetInstantLottery.ui.screens.finish.win

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import de.galsator.endiosone.foundation.components.ThemeComponent
import de.galsator.endiosone.foundation.image.loadBitmap
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.info.OneHeaderView
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetInstantLottery.R
import de.galsator.oneWidgetInstantLottery.ui.screens.main.MainViewModel
import de.galsator.oneWidgetInstantLottery.ui.screens.main.ToolbarTitleChangeListener
import de.galsator.oneWidgetInstantLottery.ui.viewstates.mapping.toViewState

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WinFragment : Fragment(R.layout.fragment_instant_lottery_win) {
    private val mainViewModel by sharedViewModel<MainViewModel>()
    private lateinit var onToolbarTitleChangeListener: ToolbarTitleChangeListener

    /**
     * Built lazily from the fragment's arguments via WinFragmentArgs.fromBundle, so a missing
     * qrCode or pickUpWin throws on first access.
     */
    private val args: WinFragmentArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ToolbarTitleChangeListener) {
            onToolbarTitleChangeListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back closes the whole activity instead of returning to the game
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.finish()
            }
        }
        // Passing this as lifecycle owner keeps the callback active only while the fragment is
        // started and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
        onToolbarTitleChangeListener.onToolbarTitleChanged(getString(R.string.instant_lottery_win_toolbar_title))

        val winUpSellConfig = mainViewModel.widgetConfigValues.finish.win
        requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_win_header).setup(winUpSellConfig.toViewState())

        requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_win_description).run {
            text = winUpSellConfig.description
        }

        // The QR code image arrives as a Base64-encoded string
        val qrCodeDecoded = Base64.decode(args.qrCode, Base64.DEFAULT)
        // Base64.decode throws IllegalArgumentException on malformed input; decodeByteArray
        // returns null for bytes that are not an image, which fails the non-null Bitmap
        // declaration with a NullPointerException.
        val qrCodeBitMap: Bitmap = BitmapFactory.decodeByteArray(qrCodeDecoded, 0, qrCodeDecoded.size)
        requireView().findViewById<AppCompatImageView>(R.id.fragment_instant_lottery_win_qr_code).loadBitmap(qrCodeBitMap, null)

        // visible() is called only on this path, so without the flag the view keeps whatever
        // visibility the layout gives it.
        if (args.pickUpWin) {
            requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_win_pick_up_description).visible()
            requireView().findViewById<OneTextView>(R.id.fragment_instant_lottery_win_pick_up_description).text = winUpSellConfig.description
        }

        ThemeComponent.styles.text.headline2.applyTo(requireView().findViewById<OneHeaderView>(R.id.fragment_instant_lottery_win_header).headerView)
    }
}
