/*
 * Shows a detail screen for the model held in OneDetailService.detailModel. onCreate sets the
 * layout, applies theming and builds a OneDetailController from that model. setupUI then looks up
 * the views, loads the header media, wires the Epoxy list, the close icon and the optional
 * extended button, and tints the background shapes. The lateinit view fields are assigned only in
 * findViews, so it must run before any step that reads them. The header background is registered
 * with the activity lifecycle in setHeader and unregistered in onDestroy, and updateAdapter and
 * getNumOfTiles let callers rebuild or count the list after setup.
 */
package de.galsator.endiosone.oneDetailActivity.mvp.view

import android.content.res.ColorStateList
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import de.galsator.endiosone.details.R
import de.galsator.endiosone.foundation.activity.applyTheming
import de.galsator.endiosone.foundation.core.getOrNull
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.views.media.OneViewMediaBackground
import de.galsator.endiosone.foundation.views.utils.ExtendedFloatingActionButtonScrollChangeListener
import de.galsator.endiosone.foundation.views.utils.visible
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailViewHolderModel
import de.galsator.endiosone.oneDetailActivity.service.OneDetailService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The detail activity of the library.
 * It consists of the detail view with controller data tiles
 */
open class OneDetailActivity : AppCompatActivity() {

    /**
     * Both are resolved from Koin's global context while the activity is being constructed, so
     * they must be declared in the Koin graph before the activity is created.
     */
    private val styles: OneStyles = GlobalContext.get().koin.get()
    private val logger: OneLogger = GlobalContext.get().koin.get()

    /**
     * Built from OneDetailActivity itself rather than the runtime class, so subclasses log under
     * the same tag.
     */
    private val logTag = OneDetailActivity::class.java.simpleName

    lateinit var detailNestedScrollView: NestedScrollView

    lateinit var detailRecyclerView: EpoxyRecyclerView
    lateinit var detailExtendedFloatingActionButton: ExtendedFloatingActionButton
    lateinit var detailBackground: OneViewMediaBackground
    lateinit var clearIconView: ImageView
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Assigned in onCreate before setupUI, because setRecyclerView hands it to the list.
     */
    protected lateinit var detailViewController: OneDetailController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before findViews, which looks up ids in this layout.
        setContentView(getLayoutResource())
        applyTheming()

        // The same model instance from OneDetailService drives both the controller and the views,
        // so it has to be filled in before this activity starts.
        detailViewController = createDetailController(detailModel = OneDetailService.detailModel)
        setupUI(OneDetailService.detailModel)
    }

    @LayoutRes
    open fun getLayoutResource() = R.layout.one_detail_activity

    open fun createDetailController(detailModel: OneDetailModel) = OneDetailController(detailModel, lifecycle)

    /**
     * findViews assigns the lateinit fields that setHeader, setViews and tintBackgroundShapes
     * read; an override that drops it makes those steps throw
     * UninitializedPropertyAccessException.
     */
    open fun setupUI(detailModel: OneDetailModel) {
        findViews()

        setHeader(detailModel)
        setViews()
        tintBackgroundShapes()
    }

    private fun tintBackgroundShapes() {
        val backgroundStyle = styles.view.groupBackgroundStyle
        // The scroll view is tinted only when the group background style defines a solid colour;
        // otherwise it keeps the tint from the layout.
        backgroundStyle.attributes.colorsBackground?.solid?.let { color ->
            detailNestedScrollView.backgroundTintList = ColorStateList.valueOf(color)
        }

        // One grid unit is used for every corner, so the handle gets evenly rounded corners, e.g.
        // eight copies of the same radius.
        val radius = resources.getDimension(R.dimen.one_grid_unit)
        val outerRadii =
            FloatArray(SHAPE_DRAWABLE_FLOAT_ARRAY_SIZE) { radius } // x and y radius for each of the four corners
        // With null inset and inner radii, RoundRectShape draws a filled rounded rectangle.
        val r = RoundRectShape(outerRadii, null, null)
        val shapeDrawable = ShapeDrawable(r)
        findViewById<View>(R.id.one_bottom_filter_sheet_handle).background = shapeDrawable
        // The style is applied after the shape drawable is set, so it acts on the rounded
        // background rather than the layout's own one.
        backgroundStyle.applyTo(findViewById(R.id.one_bottom_filter_sheet_handle))
    }

    open fun setViews() {
        setRecyclerView()
        setCloseButton()
        setExtendedFloatingActionButton()
        scrollToTop()
    }

    /**
     * Fields are assigned in order; if a lookup throws a NullPointerException it is logged, and
     * the fields after it stay unassigned.
     */
    open fun findViews() {
        try {
            detailBackground = findViewById(R.id.details_background)
            clearIconView = findViewById(R.id.clearIconView)
            detailNestedScrollView = findViewById(R.id.detailNestedScrollView)
            detailRecyclerView = findViewById(R.id.detailRecyclerView)
            detailExtendedFloatingActionButton = findViewById(R.id.detailExtendedFloatingActionButton)
        } catch (nullPointerException: kotlin.NullPointerException) {
            logger.e(logTag, "Detail Activity layout is missing new attributes", nullPointerException)
        }
    }

    open fun setHeader(detailModel: OneDetailModel) {
        // Paired with unregister in onDestroy, which uses the same lifecycle.
        detailBackground.register(lifecycle = lifecycle)
        if (detailModel.headerModel != null && detailBackground != null) {
            // Media loads only when the header model has a source; with no header or no source the
            // background shows whatever the layout defines.
            detailModel.headerModel?.source?.let {
                detailBackground.loadMedia(it)
            }
        }
    }

    override fun onDestroy() {
        detailBackground.unregister(lifecycle = lifecycle)
        super.onDestroy()
    }

    private fun setRecyclerView() {
        if (detailRecyclerView != null) {
            // The default LinearLayoutManager lays tiles out vertically, one per row.
            layoutManager = LinearLayoutManager(this)
            detailRecyclerView.layoutManager = layoutManager
            detailRecyclerView.setItemSpacingRes(R.dimen.two_grid_unit)
            // Attaches the controller and builds its models once, which fills the list with the
            // initial tiles.
            detailRecyclerView.setControllerAndBuildModels(detailViewController)
        }
    }

    private fun setCloseButton() {
        // The close icon takes the headline4 text colour, falling back to white when the style
        // sets none.
        val iconColor = styles.text.headline4.attributes.font?.textColor ?: ContextCompat.getColor(
            this,
            R.color.white
        )

        if (clearIconView != null) {
            ImageViewCompat.setImageTintList(clearIconView, ColorStateList.valueOf(iconColor))
            clearIconView.setOnClickListener {
                // The close icon behaves exactly like the system back action.
                onBackPressed()
            }
        }
    }

    private fun setExtendedFloatingActionButton() {
        // Reads the model from OneDetailService directly; without a fabButtonModel the button is
        // not shown, styled or given a scroll listener.
        OneDetailService.detailModel.fabButtonModel?.let { fabModel ->
            detailNestedScrollView.setOnScrollChangeListener(
                ExtendedFloatingActionButtonScrollChangeListener(
                    detailExtendedFloatingActionButton
                )
            )
            detailExtendedFloatingActionButton.visible()
            styles.button.extendedFloatingAction.applyTo(detailExtendedFloatingActionButton)

            // text and icon may be absent, in which case the button gets null for them.
            detailExtendedFloatingActionButton.text = fabModel.text.getOrNull()
            detailExtendedFloatingActionButton.icon = fabModel.icon.getOrNull()
            detailExtendedFloatingActionButton.setOnClickListener {
                // A click does nothing when the model carries no listener.
                fabModel.clickListener.getOrNull()?.invoke()
            }
        }
    }

    private fun scrollToTop() {
        // If OS is Android 8 or lower
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // Only on API 26 and lower: after DETAIL_SCROLL_DELAY the scroll view jumps back to
            // the top, run on the main dispatcher so the view is touched on the UI thread.
            GlobalScope.launch(Dispatchers.Main) {
                // Wait before scrolling back to the top
                delay(DETAIL_SCROLL_DELAY)

                detailNestedScrollView.scrollTo(0, 0)
            }
        }
    }

    /**
     * -------------------------------------------------------
     * Has the controller build the RecyclerView's models again from the changed data
     * ------------------------------------------------------
     */
    fun updateAdapter() {
        if (detailRecyclerView != null) {
            // Queues a new model build on the controller, which then diffs and updates the list.
            detailViewController.requestModelBuild()
        }
    }

    fun getNumOfTiles(): Int {
        return if (detailRecyclerView != null) {
            // Counts the adapter's items, giving 0 while no adapter has been attached yet.
            detailRecyclerView.adapter?.itemCount ?: 0
        } else {
            0
        }
    }

    @Suppress("UNUSED")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun addViewTypeModel(detailViewHolder: OneDetailViewHolderModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setContact(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setDescription(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setDocuments(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setGallery(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setInfo(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETERS")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setMap(detailModel: OneDetailModel) {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setOpeningHours(detailModel: OneDetailModel) {
    }

    @Deprecated(message = "Function is not doing anything, we stopped support of top screen collapsing title")
    open fun setShadow() {
    }

    @Suppress("UNUSED_PARAMETER")
    @Deprecated(message = "Function is not doing anything, please stop using it and switch to detailViewController")
    open fun setSocial(detailModel: OneDetailModel) {
    }

    companion object {
        /**
         * Delay in milliseconds before scrollToTop resets the scroll position, i.e. one second.
         */
        private const val DETAIL_SCROLL_DELAY = 1000L
        /**
         * RoundRectShape expects eight radii: an x and a y value for each of the four corners.
         */
        private const val SHAPE_DRAWABLE_FLOAT_ARRAY_SIZE = 8
    }
}
