/*
 * Epoxy group model that inflates the box group layout and holds the child models nested inside
 * it.
 */
package de.galsator.endiosone.foundation.views.list.model

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.GroupModel

import de.galsator.endiosone.foundation.views.info.R

@EpoxyModelClass
abstract class ListContainerModel : GroupModel(R.layout.one_view_box_group)
