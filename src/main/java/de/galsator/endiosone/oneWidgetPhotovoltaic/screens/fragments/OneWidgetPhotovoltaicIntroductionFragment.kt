/*
 * Builds a photovoltaic introduction screen with an embedded YouTube player, three vertical lists,
 * a button that reveals extra content and a button that opens the address picker. Once the player
 * is ready the video is cued at the stored position. Reaching PLAYING switches to full screen, and
 * ENDED resets the position and leaves full screen. The full-screen enter and exit callbacks both
 * go through changePlayerState, which changes padding and view visibility only after the video was
 * cued, and then either loads the video at lastPlayedTime or pauses it. lastPlayedTime is shared
 * by the seek bar listener, the player listener and these callbacks.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.screens.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.views.YouTubePlayerSeekBar

import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneWidgetPhotovoltaic.R
import de.galsator.endiosone.oneWidgetPhotovoltaic.adapter.OneWidgetPhotovoltaicExpandableAdapter
import de.galsator.endiosone.oneWidgetPhotovoltaic.adapter.OneWidgetPhotovoltaicIntroductionAdapter
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.OneWidgetPhotovoltaicFullScreenHelper
import de.galsator.endiosone.oneWidgetPhotovoltaic.utils.OneWidgetPhotovoltaicIntroductionDataHelper

import kotlinx.android.synthetic.main.one_widget_photovoltaic_introduction_fragment.*

class OneWidgetPhotovoltaicIntroductionFragment : OneWidgetPhotovoltaicBaseFragment(),
    YouTubePlayerFullScreenListener {

    private val logTag: String = OneWidgetPhotovoltaicIntroductionFragment::class.java.simpleName

    // Set only when the player reports VIDEO_CUED and never cleared here. Until then
    // changePlayerState skips all layout changes but still loads or pauses the video.
    private var isPlayerReady: Boolean = false

    // Position handed to cueVideo and loadVideo. It is written by seek bar progress and by
    // onCurrentSecond, and reset to 0 on ENDED.
    private var lastPlayedTime: Float = 0.0f

    // Becomes true only through moreInfoButton and is never reset. It gates
    // changeAdditionalViewsVisibility and whether full-screen changes hide or show moreInfoButton.
    private var isAdditionalInfoShown = false

    private lateinit var playerSeekBar: YouTubePlayerSeekBar

    // Kept as a field because the more-info click later appends items to this same adapter.
    private lateinit var introducingAdapter: OneWidgetPhotovoltaicIntroductionAdapter

    companion object {
        const val videoId = "6pUwbi0phQk"
    }

    override fun layoutId(): Int =
        R.layout.one_widget_photovoltaic_introduction_fragment

    // initRecycler must run before initClickListeners can fire, since the more-info click uses the
    // lateinit introducingAdapter.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initYoutubePlayer()
        initRecycler()
        initClickListeners()
    }

    private fun initYoutubePlayer() {
        // Lets the player view follow the fragment view lifecycle.
        viewLifecycleOwner.lifecycle.addObserver(youtubeView)
        // The seek bar is the library's own view inside youtubeView, looked up by the library's
        // id.
        playerSeekBar =
            youtubeView.findViewById(com.pierfrancescosoffritti.androidyoutubeplayer.R.id.youtube_player_seekbar)
        // Each override forwards to playerSeekBar so its normal handling is kept.
        // onProgressChanged also stores progress as lastPlayedTime, including changes not made by
        // the user.
        playerSeekBar.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
                playerSeekBar.onProgressChanged(seekbar, progress, fromUser)
                lastPlayedTime = progress.toFloat()
            }

            override fun onStartTrackingTouch(seekbar: SeekBar) {
                playerSeekBar.onStartTrackingTouch(seekbar)
            }

            override fun onStopTrackingTouch(seekbar: SeekBar) {
                playerSeekBar.onStopTrackingTouch(seekbar)
            }
        })
        // controls(0) hides the native player controls and rel(0) limits related videos, as the
        // IFrame player parameters define.
        val iFramePlayerOptions = IFramePlayerOptions.Builder()
            .controls(0)
            .rel(0)
            .build()
        val youTubePlayerListener = object : AbstractYouTubePlayerListener() {
            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                super.onStateChange(youTubePlayer, state)
                logger.e(logTag, state.toString())
                // Only these three states act; every other state returns without effect.
                when (state) {
                    PlayerState.VIDEO_CUED -> {
                        isPlayerReady = true
                    }
                    PlayerState.PLAYING -> {
                        // Entering full screen notifies the full-screen listeners registered
                        // below, which include this fragment, so this leads into
                        // changePlayerState(true).
                        youtubeView.enterFullScreen()
                    }
                    PlayerState.ENDED -> {
                        // Reset before exiting, so a later cue or load starts from 0 rather than
                        // from the end.
                        lastPlayedTime = 0f
                        youtubeView.exitFullScreen()
                    }
                    else -> return
                }
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                super.onCurrentSecond(youTubePlayer, second)
                lastPlayedTime = second
            }
        }
        // Cues without autoplay. Because the field outlives the view, a recreated view resumes at
        // the last stored position.
        youtubeView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                youTubePlayer.cueVideo(videoId, lastPlayedTime)
            }
        })
        // Registered before initialize, so full-screen changes triggered by early player states
        // reach this fragment.
        youtubeView.addFullScreenListener(this)
        youtubeView.initialize(youTubePlayerListener, false, iFramePlayerOptions)
    }

    private fun initRecycler() {
        val introducingList = OneWidgetPhotovoltaicIntroductionDataHelper.getIntroductionItems(requireContext())
        introducingAdapter = OneWidgetPhotovoltaicIntroductionAdapter(introducingList)
        introductionRecyclerView.apply {
            isFocusable = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = introducingAdapter
        }
        val expandableList = OneWidgetPhotovoltaicIntroductionDataHelper.getIntroductionExpandableItems(
            requireContext()
        )
        expandableRecyclerView.apply {
            isFocusable = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The adapter is given a mutable copy of the helper's list.
            adapter = OneWidgetPhotovoltaicExpandableAdapter(expandableList.toMutableList())
        }
        val dividerItemDecoration = DividerItemDecoration(
            expandableRecyclerView.context,
            DividerItemDecoration.VERTICAL
        )
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(requireContext(), R.drawable.one_widget_photovoltaic_expandable_divider)
            ?.let {
                dividerItemDecoration.setDrawable(it)
            }
        expandableRecyclerView.addItemDecoration(dividerItemDecoration)
        // callOnPhone is passed as a function reference so list items can open the dialer with a
        // number.
        val textIconList =
            OneWidgetPhotovoltaicIntroductionDataHelper.getTextIconItems(requireContext(), ::callOnPhone)
        val textIconAdapter = OneWidgetPhotovoltaicIntroductionAdapter(textIconList)
        textIconRecyclerView.apply {
            isFocusable = false
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = textIconAdapter
        }
    }

    private fun initClickListeners() {
        // A one-way expansion. The flag must be set before changeAdditionalViewsVisibility, which
        // does nothing while it is false.
        moreInfoButton.setOnClickListener {
            isAdditionalInfoShown = true
            introducingAdapter.addAdditionalItems(OneWidgetPhotovoltaicIntroductionDataHelper.getAdditionalItems(requireContext()))
            moreInfoButton.gone()
            changeAdditionalViewsVisibility(isVisible = true)
        }
        navigateToCalculatorButton.setOnClickListener {
            findNavController().navigate(R.id.oneWidgetPhotovoltaicAddressPickerFragment)
        }
    }

    // Views handed to the full-screen helper when entering or leaving full screen.
    private fun getViews(): List<View> = listOf(navigateToCalculatorButton, introductionRecyclerView)

    // Views that appear only after the more-info expansion.
    private fun getAdditionalViews(): List<View> =
        listOf(moreInfoLabel, expandableRecyclerView, textIconRecyclerViewTile)

    override fun onYouTubePlayerEnterFullScreen() {
        changePlayerState(true)
    }

    override fun onYouTubePlayerExitFullScreen() {
        changePlayerState(false)
    }

    // Example: on exit with a cued player, the container gets one_grid_unit pixels of padding on
    // every side. Extra views reappear if expanded, the helper restores the main views, and
    // moreInfoButton returns unless already expanded. The player is then paused.
    private fun changePlayerState(isStarting: Boolean) {
        if (isPlayerReady) {
            val gridUnit =
                if (isStarting) 0 else requireContext().resources.getDimensionPixelSize(R.dimen.one_grid_unit)
            container.setPadding(gridUnit, gridUnit, gridUnit, gridUnit)
            changeAdditionalViewsVisibility(!isStarting)
            val viewsToChangeVisibility = getViews()
            if (isStarting) {
                OneWidgetPhotovoltaicFullScreenHelper(
                    requireActivity(),
                    viewsToChangeVisibility
                ).enterFullScreen()
                if (!isAdditionalInfoShown) {
                    moreInfoButton.gone()
                }
            } else {
                OneWidgetPhotovoltaicFullScreenHelper(
                    requireActivity(),
                    viewsToChangeVisibility
                ).exitFullScreen()
                if (!isAdditionalInfoShown) {
                    moreInfoButton.visible()
                }
            }
        }
        // Runs whether or not isPlayerReady is set. Entering full screen reloads and plays from
        // lastPlayedTime, while leaving only pauses.
        youtubeView.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
            override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                if (isStarting) youTubePlayer.loadVideo(videoId, lastPlayedTime) else youTubePlayer.pause()
            }
        })
    }

    // requestLayout is called on each view after its visibility changes. Nothing happens until the
    // expansion flag is set.
    private fun changeAdditionalViewsVisibility(isVisible: Boolean) {
        if (isAdditionalInfoShown) {
            getAdditionalViews().forEach {
                if (isVisible)
                    it.visible()
                else
                    it.gone()
                it.requestLayout()
            }
        }
    }

    // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no call
    // permission is required.
    private fun callOnPhone(phone: String) {
        startActivity(
            Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phone")
            )
        )
    }
}
