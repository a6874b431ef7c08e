/*
 * Defines the fluent setters for a list container model: the id in six key forms, the layout, four
 * lifecycle and visibility listeners, and a span size override. Unlike the concrete model, it
 * declares no show, hide or view-state-saving setters.
 */
package de.galsator.endiosone.foundation.views.list.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.ModelGroupHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chainable setters for a ListContainerModel_. The listener types are tied to ListContainerModel_ and
 * its ModelGroupHolder, so callbacks get the concrete model and holder.
 */
public interface ListContainerModelBuilder {

    /**
     * Every id overload sets the one model id; they differ only in the form of key they accept.
     */
    ListContainerModelBuilder id(long id);

    ListContainerModelBuilder id(long id, long id2);

    ListContainerModelBuilder id(CharSequence key);

    ListContainerModelBuilder id(CharSequence key, long id);

    ListContainerModelBuilder id(CharSequence key, CharSequence... keys);

    ListContainerModelBuilder id(Number... ids);

    ListContainerModelBuilder layout(int layoutRes);

    /**
     * Passing null clears the listener, since the concrete setter simply stores the value.
     */
    ListContainerModelBuilder onBind(
            OnModelBoundListener<ListContainerModel_, ModelGroupHolder> onModelBoundListener);

    ListContainerModelBuilder onUnbind(
            OnModelUnboundListener<ListContainerModel_, ModelGroupHolder> onModelUnboundListener);

    ListContainerModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ListContainerModel_, ModelGroupHolder> onModelVisibilityStateChangedListener);

    ListContainerModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ListContainerModel_, ModelGroupHolder> onModelVisibilityChangedListener);

    /**
     * The callback lets the model take a custom span count in a grid instead of the default.
     */
    ListContainerModelBuilder spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
