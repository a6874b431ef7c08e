/*
 * Lists the chainable settings for an ItemInfoRowModel_ row: lifecycle and visibility listeners,
 * view state, click listener, id, layout and span size. Each method returns the builder, so calls
 * can be chained before the row is handed to a controller.
 */
package de.galsator.endiosone.foundation.views.row.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ItemInfoRowModelBuilder {
    /**
     * The listener types name ItemInfoRowModel_, so callbacks receive the concrete model and its
     * EntryHolder.
     */
    ItemInfoRowModelBuilder onBind(OnModelBoundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelBoundListener);

    ItemInfoRowModelBuilder onUnbind(OnModelUnboundListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelUnboundListener);

    ItemInfoRowModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityStateChangedListener);

    ItemInfoRowModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ItemInfoRowModel_, ItemInfoRowModel.EntryHolder> onModelVisibilityChangedListener);

    /**
     * The row content is a OneItemInfoRowViewState, the same view state type that ListItemModel_
     * takes.
     */
    ItemInfoRowModelBuilder viewState(OneItemInfoRowViewState viewState);

    ItemInfoRowModelBuilder clickListener(Function0<Unit> clickListener);

    ItemInfoRowModelBuilder id(long id);

    /**
     * The id overloads give several ways to build one stable row id, from numbers, text or both.
     */
    ItemInfoRowModelBuilder id(Number... ids);

    ItemInfoRowModelBuilder id(long key1, long key2);

    ItemInfoRowModelBuilder id(CharSequence key);

    ItemInfoRowModelBuilder id(CharSequence key, CharSequence... otherKeys);

    ItemInfoRowModelBuilder id(CharSequence key, long id);

    ItemInfoRowModelBuilder layout(int layoutRes);

    ItemInfoRowModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}
