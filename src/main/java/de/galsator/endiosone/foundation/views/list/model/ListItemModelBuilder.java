/*
 * Fluent setter contract for a list item model, where each method returns the builder so calls
 * chain.
 */
package de.galsator.endiosone.foundation.views.list.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ListItemModelBuilder {

    ListItemModelBuilder id(long id);

    ListItemModelBuilder id(long id, long id2);

    ListItemModelBuilder id(CharSequence key);

    ListItemModelBuilder id(CharSequence key, long id);

    ListItemModelBuilder id(CharSequence key, CharSequence... keys);

    ListItemModelBuilder id(Number... ids);

    ListItemModelBuilder layout(int layoutRes);

    /**
     * The row's content comes as a OneItemInfoRowViewState rather than a plain text value.
     */
    ListItemModelBuilder viewState(OneItemInfoRowViewState viewState);

    /**
     * Takes a Kotlin Function0<Unit>, a function with no arguments that returns Unit, so a Kotlin
     * lambda can be passed straight in.
     */
    ListItemModelBuilder clickListener(Function0<Unit> clickListener);

    /**
     * Callbacks receive ListItemModel_ and ListItemModel.EntryHolder as their typed model and
     * holder.
     */
    ListItemModelBuilder onBind(
            OnModelBoundListener<ListItemModel_, ListItemModel.EntryHolder> onModelBoundListener);

    ListItemModelBuilder onUnbind(
            OnModelUnboundListener<ListItemModel_, ListItemModel.EntryHolder> onModelUnboundListener);

    ListItemModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityStateChangedListener);

    ListItemModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ListItemModel_, ListItemModel.EntryHolder> onModelVisibilityChangedListener);

    /**
     * spanSizeOverride takes the base model's SpanSizeOverrideCallback.
     */
    ListItemModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
