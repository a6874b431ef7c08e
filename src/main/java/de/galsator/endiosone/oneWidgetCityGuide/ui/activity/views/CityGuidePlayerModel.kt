/*
 * Builds a themed playback control bar: the constructor inflates the player item layout into this
 * ConstraintLayout. setPlayer then sets the control view's rounded background, tints the play,
 * pause, forward and backward icons with the secondary colour, and finally attaches the given
 * Player. The colour and the background are read from Koin lazily, so they are resolved on the
 * first setPlayer call rather than at construction. The forward and backward listener setters only
 * attach click handlers to the inflated icons, independent of setPlayer.
 */
package de.galsator.endiosone.oneWidgetCityGuide.ui.activity.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerControlView
import de.galsator.endiosone.foundation.theme.domain.attr.OneAttributes
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.theme.domain.attr.color.withAlpha
import de.galsator.endiosone.foundation.theme.utils.toPx
import de.galsator.endiosone.oneWidgetCityGuide.R
import org.koin.core.context.GlobalContext

class CityGuidePlayerModel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved from Koin on first access, so Koin must already be started when setPlayer first
     * runs.
     */
    private val secondaryColor by lazy { GlobalContext.get().koin.get<Colors.Common>().secondary }
    /**
     * Built once on first use and the same drawable instance is reused by every later setPlayer
     * call.
     */
    private val backgroundSemiTransparentRounded: RippleDrawable by lazy {
        val backgroundColor = Color.WHITE.withAlpha(14)
        val radius = GlobalContext.get().koin.get<OneAttributes>().common.dimens.corner?.radius.toPx()
        val gd = GradientDrawable()
        gd.setColor(backgroundColor)
        gd.cornerRadius = radius.toFloat()

        // The one empty state set matches every view state, so the ripple always uses that single
        // colour; passing gd again as the mask keeps the ripple inside the rounded shape.
        RippleDrawable(
            ColorStateList(
                arrayOf(intArrayOf()),
                intArrayOf(ContextCompat.getColor(context, de.galsator.endiosone.foundation.theme.R.color.white_transparent))
            ),
            gd,
            gd
        )
    }

    init {
        inflate(context, R.layout.one_widget_city_guide_player_item, this)
    }

    fun setPlayer(player: Player) {
        findViewById<PlayerControlView>(R.id.playerControlView).background = backgroundSemiTransparentRounded
        findViewById<ImageView>(R.id.exo_play).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.exo_pause).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.forward).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(R.id.backward).setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN)
        findViewById<PlayerControlView>(R.id.playerControlView).player = player
    }

    /**
     * A view holds one OnClickListener, so each call replaces the handler set by an earlier call;
     * the same holds for the backward setter.
     */
    fun setListenerForward(listener: () -> Unit) {
        findViewById<ImageView>(R.id.forward).setOnClickListener {
            listener.invoke()
        }
    }

    fun setListenerBackward(listener: () -> Unit) {
        findViewById<ImageView>(R.id.backward).setOnClickListener {
            listener.invoke()
        }
    }
}
