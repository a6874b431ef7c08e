/*
 * Finds and taps views inside widget screens for tests. Most lookups build on all, a pre-order
 * list of a view and every descendant, and taps idle the looper once afterwards. tile scrolls the
 * main page's list down half a screen at a time until the tile is bound. markedItems reads the
 * map's markers through a private method of GoogleMap.
 */
package de.galsator.endiosone

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.Marker
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.views.tile.viewholder.TileViewHolder

/** Views of the widgets' screens for their tests: a tile's view, the texts in a view, the markers on a map. */
object WidgetScreen {
    /** The view of the first tile of [type] on the main page, scrolled to. */
    fun tile(main: MainActivity, type: String): View {
        // Takes the first fragment the manager holds, whatever page the pager shows.
        val list = main.supportFragmentManager.fragments.first().requireView()
            .findViewById<RecyclerView>(de.galsator.endiosone.foundation.main.R.id.recyclerView)
        while (true) {
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as TileViewHolder }
                .firstOrNull { it.tileData.widgetType == type }?.let { return it.itemView }
            // Fails at the list's end; the list is never scrolled back up.
            check(list.canScrollVertically(1)) { "no tile of $type" }
            list.scrollBy(0, list.height / 2)
            // One looper step lets the newly shown tiles bind before the next search.
            AppTest.idleUntil { true }
        }
    }

    /** The texts of the text views in [view], in layout order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The items of the markers on the map [mapView] of [activity] (a cluster marker's items one by one). */
    fun markedItems(activity: Activity, mapView: Int): List<Any?> {
        var map: GoogleMap? = null
        // Without a MapView of that id the result is an empty list, with no wait.
        activity.findViewById<MapView>(mapView)?.getMapAsync { map = it } ?: return emptyList()
        AppTest.idleUntil("the map") { map != null }
        // GoogleMap's markers method is not public, so it is made accessible and called by
        // reflection.
        val markers = GoogleMap::class.java.getDeclaredMethod("markers").apply { isAccessible = true }
        // A marker whose tag is a collection, as a cluster's is, yields each element; any other
        // tag, null included, yields itself.
        return (map?.let { markers.invoke(it) } as List<*>? ?: emptyList<Any>()).filterIsInstance<Marker>()
            .flatMap { (it.tag as? Collection<*>)?.toList() ?: listOf(it.tag) }
    }

    /** Taps the switch, check box or radio button on the row that shows [text] in [view]. */
    fun tick(view: View, text: String) {
        // The first TextView with exactly that text, whether shown or not.
        var row: View = checkNotNull(all(view).firstOrNull { it is TextView && it.text.toString() == text }) { "no $text" }
        // Climbs to the nearest ancestor that contains a compound button, so the first such button
        // below it counts as the row's.
        while (compound(row) == null) row = row.parent as View
        compound(row)!!.performClick()
    }

    private fun compound(view: View): CompoundButton? = when (view) {
        is CompoundButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { compound(view.getChildAt(it)) }
        else -> null
    }

    /** Taps the last view showing [text] in [view] that reacts to taps (or the nearest one around it that does). */
    fun tap(view: View, text: String) {
        val shown = all(view).filter { it is TextView && it.text.toString() == text && it.isShown }
        // Tries matches from the last one in layout order; a match with no clickable view up its
        // chain gives way to the one before it.
        shown.reversed().firstNotNullOfOrNull { generateSequence(it) { v -> v.parent as? View }.firstOrNull(View::hasOnClickListeners) }
            .let { checkNotNull(it) { "nothing showing $text can be tapped" } }.performClick()
        AppTest.idleUntil { true }
    }

    /** The first view of type [T] in [view]. */
    inline fun <reified T : View> find(view: View): T? = all(view).filterIsInstance<T>().firstOrNull()

    /**
     * Pre-order: the view itself, then each child's subtree in child order.
     */
    fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())

    /** The items that the list [list] holds (its adapter's current list), shown or not. */
    fun items(list: RecyclerView): List<Any?> = (list.adapter as? ListAdapter<*, *>)?.currentList.orEmpty()

    /** The row [position] of [list], scrolled to. */
    fun row(list: RecyclerView, position: Int): View {
        // scrollToPosition takes effect at the next layout, so the wait covers the row being laid
        // out and bound.
        list.scrollToPosition(position)
        AppTest.idleUntil("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
