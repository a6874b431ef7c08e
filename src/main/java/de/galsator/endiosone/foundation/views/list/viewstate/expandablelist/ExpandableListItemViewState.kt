/*
 * One expandable entry; content is required, while description may stay null.
 */
package de.galsator.endiosone.foundation.views.list.viewstate.expandablelist

data class ExpandableListItemViewState(val title:String, val description:String? = null, val content:String)
