/*
 * Declares the setters that configure a list-content model before it goes into an Epoxy list. They
 * set an identity through one of the id overloads, a layout resource, lifecycle listeners typed to
 * the concrete model and its ModelGroupHolder, and a span-size callback. Each setter returns the
 * builder, so one chain of calls sets up a model.
 */
package de.galsator.endiosone.foundation.views.list.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.ModelGroupHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chainable setters for a ListContentModel_. The listener types are tied to ListContentModel_ and
 * its ModelGroupHolder, so callbacks get the concrete model and holder.
 */
public interface ListContentModelBuilder {

    /**
     * The id overloads give the model its identity among the list's models. The key and number
     * variants allow an id built from more than one value.
     */
    ListContentModelBuilder id(long id);

    ListContentModelBuilder id(long id, long id2);

    ListContentModelBuilder id(CharSequence key);

    ListContentModelBuilder id(CharSequence key, long id);

    ListContentModelBuilder id(CharSequence key, CharSequence... keys);

    ListContentModelBuilder id(Number... ids);

    ListContentModelBuilder layout(int layoutRes);

    ListContentModelBuilder onBind(
            OnModelBoundListener<ListContentModel_, ModelGroupHolder> onModelBoundListener);

    ListContentModelBuilder onUnbind(
            OnModelUnboundListener<ListContentModel_, ModelGroupHolder> onModelUnboundListener);

    ListContentModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListContentModel_, ModelGroupHolder> onModelVisibilityStateChangedListener);

    ListContentModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ListContentModel_, ModelGroupHolder> onModelVisibilityChangedListener);

    ListContentModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
