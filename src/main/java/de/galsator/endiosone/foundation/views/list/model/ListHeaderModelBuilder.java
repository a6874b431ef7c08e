/*
 * Fluent setter contract for a list header model: every method returns the builder so calls chain,
 * and ListHeaderModel_ implements it with its own return type.
 */
package de.galsator.endiosone.foundation.views.list.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface ListHeaderModelBuilder {

    /**
     * The six id overloads accept numbers, keys or a mix of both to identify the model.
     */
    ListHeaderModelBuilder id(long id);

    ListHeaderModelBuilder id(long id, long id2);

    ListHeaderModelBuilder id(CharSequence key);

    ListHeaderModelBuilder id(CharSequence key, long id);

    ListHeaderModelBuilder id(CharSequence key, CharSequence... keys);

    ListHeaderModelBuilder id(Number... ids);

    ListHeaderModelBuilder layout(int layoutRes);

    /**
     * The header's state is a plain CharSequence.
     */
    ListHeaderModelBuilder viewState(CharSequence viewState);

    /**
     * Callback types are tied to ListHeaderModel_ and its EntryHolder, so a callback receives the
     * concrete model and holder.
     */
    ListHeaderModelBuilder onBind(
            OnModelBoundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> onModelBoundListener);

    ListHeaderModelBuilder onUnbind(
            OnModelUnboundListener<ListHeaderModel_, ListHeaderModel.EntryHolder> onModelUnboundListener);

    ListHeaderModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> onModelVisibilityStateChangedListener);

    ListHeaderModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ListHeaderModel_, ListHeaderModel.EntryHolder> onModelVisibilityChangedListener);

    ListHeaderModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
