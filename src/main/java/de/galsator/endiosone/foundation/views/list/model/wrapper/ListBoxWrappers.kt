/*
 * Builds Epoxy model trees for list boxes. A container model collects a header model and a content
 * model, and the content model collects one item model per row state; the finished container is
 * then added to the calling controller. The color-dot and expandable variants turn each value of
 * their view state into a row state, creating a trailing view (and, for expandable rows, a bottom
 * container) from the state's context. Both then pass those rows, under a fixed id, to listBox.
 * Only the container gets an id; the nested models are added without one.
 */
package de.galsator.endiosone.foundation.views.list.model.wrapper

import android.animation.LayoutTransition
import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.ModelCollector

import de.galsator.endiosone.foundation.views.OneExpandableListIndicator
import de.galsator.endiosone.foundation.views.info.R
import de.galsator.endiosone.foundation.views.list.model.ListContainerModel_
import de.galsator.endiosone.foundation.views.list.model.ListContentModel_
import de.galsator.endiosone.foundation.views.list.model.ListHeaderModel_
import de.galsator.endiosone.foundation.views.list.model.ListItemModel_
import de.galsator.endiosone.foundation.views.list.viewstate.colordot.ColorDotListBoxViewState
import de.galsator.endiosone.foundation.views.list.viewstate.expandablelist.ExpandableListBoxViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

object ListBoxWrappers {

    fun EpoxyController.listBox(id: String, header: CharSequence, items: List<OneItemInfoRowViewState>) {
        // Children are added before the container reaches the controller, so the tree is complete
        // when the controller collects it.
        val containerModel = ListContainerModel_().apply { id(id) }
        // These `as` casts throw ClassCastException if a model does not implement ModelCollector.
        val containerCollector = containerModel as ModelCollector
        containerCollector.add(ListHeaderModel_().apply { viewState(header) })
        val contentModel = ListContentModel_()
        val contentCollector = contentModel as ModelCollector
        items.forEach {
            contentCollector.add(ListItemModel_().apply { viewState(it) })
        }
        containerCollector.add(contentModel)
        (this as ModelCollector).add(containerModel)
    }

    fun EpoxyController.colorDotBox(colorDotListBoxViewState: ColorDotListBoxViewState) =
        listBox(
            "colorDotBox",
            colorDotListBoxViewState.title,
            colorDotListBoxViewState.values.mapIndexed { index, colorDotModel ->
                val imageView = ImageView(colorDotListBoxViewState.context).apply {
                    // The dot's text is kept as the view tag; a click hands the whole value to
                    // clickListener, or does nothing when that listener is null.
                    tag = colorDotModel.text
                    setImageResource(R.drawable.background_circle)
                    imageTintList = ColorStateList.valueOf(colorDotModel.color)
                    setOnClickListener {
                        colorDotListBoxViewState.clickListener?.invoke(colorDotModel)
                    }
                }
                // Passing the index lets the row state leave out the divider under the last dot.
                colorDotListBoxViewState.toInfoRowState(imageView, index = index)
            }
        )

    fun EpoxyController.expandableListBox(expandableListBoxViewState: ExpandableListBoxViewState) =
        listBox(
            "accordionBox",
            expandableListBoxViewState.title,
            expandableListBoxViewState.values.mapIndexed { index, it ->
                val container = LinearLayout(expandableListBoxViewState.context).apply {
                    orientation = LinearLayout.VERTICAL
                    // LayoutTransition animates the content view as it is added to and removed
                    // from this container.
                    layoutTransition = LayoutTransition()
                }

                val valueView = TextView(expandableListBoxViewState.context).apply {
                    text = it.content
                }

                val indicator = OneExpandableListIndicator(expandableListBoxViewState.context).apply {
                    tag = it.title
                    // Toggles the content text in and out of the container
                    setOnClickListener {
                        // The container holds either nothing or the single valueView; isExpanded
                        // is flipped after the change so it records the state just shown.
                        if (isExpanded) container.removeAllViews()
                        else container.addView(valueView)
                        isExpanded = !isExpanded
                    }
                }

                expandableListBoxViewState.toInfoRowState(indicator, container, index)
            }
        )
}
