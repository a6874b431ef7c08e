/*
 * bindView stores the item view, and each property delegate created by bind looks up its view by
 * id there on first read and keeps it for later reads.
 */
package de.galsator.endiosone.foundation.views.epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An EpoxyHolder whose views are declared as `val name by bind<Type>(R.id.x)`: each is looked up
 * in the bound item view on first use and kept.
 */
abstract class KotlinEpoxyHolder : EpoxyHolder() {

    private lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    protected fun <V : View> bind(id: Int): ReadOnlyProperty<KotlinEpoxyHolder, V> =
        ViewLookup(id)

    private class ViewLookup<V : View>(private val id: Int) : ReadOnlyProperty<KotlinEpoxyHolder, V> {
        private var view: V? = null

        // Reading before bindView throws, since itemView is lateinit. An id that is not found also
        // throws and nothing is cached, so only a successful lookup is reused.
        override fun getValue(thisRef: KotlinEpoxyHolder, property: KProperty<*>): V =
            view ?: (thisRef.itemView.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found."))
                .also { view = it }
    }
}
