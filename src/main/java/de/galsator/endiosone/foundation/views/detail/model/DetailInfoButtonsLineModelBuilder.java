/*
 * Declares the fluent setters a caller uses to configure one info buttons line before it joins a
 * controller: the id in six key forms, the buttons line view state, the layout, four lifecycle and
 * visibility listeners, and a span size override. DetailInfoButtonsLineModel_ implements it and
 * narrows every return type to itself.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the info buttons line model; each returns the builder so calls can be chained.
 */
public interface DetailInfoButtonsLineModelBuilder {
    /**
     * All six id overloads set the same single model id; they differ only in the form of key they
     * accept.
     */
    DetailInfoButtonsLineModelBuilder id(long id);

    DetailInfoButtonsLineModelBuilder id(long id1, long id2);

    DetailInfoButtonsLineModelBuilder id(CharSequence key);

    DetailInfoButtonsLineModelBuilder id(CharSequence key, long id);

    DetailInfoButtonsLineModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailInfoButtonsLineModelBuilder id(Number... ids);

    DetailInfoButtonsLineModelBuilder viewState(DetailInfoButtonsLineModel.ButtonsLineViewState viewState);

    DetailInfoButtonsLineModelBuilder layout(int layoutRes);

    /**
     * The listener types name the concrete model and its EntryHolder, so a callback receives both
     * without casting.
     */
    DetailInfoButtonsLineModelBuilder onBind(OnModelBoundListener<DetailInfoButtonsLineModel_, DetailInfoButtonsLineModel.EntryHolder> listener);

    DetailInfoButtonsLineModelBuilder onUnbind(OnModelUnboundListener<DetailInfoButtonsLineModel_, DetailInfoButtonsLineModel.EntryHolder> listener);

    DetailInfoButtonsLineModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailInfoButtonsLineModel_, DetailInfoButtonsLineModel.EntryHolder> listener);

    DetailInfoButtonsLineModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailInfoButtonsLineModel_, DetailInfoButtonsLineModel.EntryHolder> listener);

    DetailInfoButtonsLineModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
