package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the text model, bound through DetailTextModel.EntryHolder. Unlike the header
 * builder, it offers layout and marks no value as required.
 */
public interface DetailTextModelBuilder {
    DetailTextModelBuilder id(long id);

    DetailTextModelBuilder id(long id, long id2);

    DetailTextModelBuilder id(CharSequence key);

    DetailTextModelBuilder id(CharSequence key, long id);

    DetailTextModelBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * Each id overload returns the builder so calls can chain.
     */
    DetailTextModelBuilder id(Number... ids);

    /**
     * Set the view state for the text view.
     */
    DetailTextModelBuilder viewState(CharSequence viewState);

    /**
     * Layout override for this model.
     */
    DetailTextModelBuilder layout(int layoutRes);

    /**
     * Set a listener that will be called when this model is bound to a view.
     */
    DetailTextModelBuilder onBind(OnModelBoundListener<DetailTextModel_, DetailTextModel.EntryHolder> listener);

    /**
     * Set a listener that will be called when this model is unbound from a view.
     */
    DetailTextModelBuilder onUnbind(OnModelUnboundListener<DetailTextModel_, DetailTextModel.EntryHolder> listener);

    /**
     * Set a listener that will be called when this model's visibility on screen changes.
     */
    DetailTextModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailTextModel_, DetailTextModel.EntryHolder> listener);

    /**
     * Set a listener that will be called when this model's visibility on screen state changes.
     */
    DetailTextModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailTextModel_, DetailTextModel.EntryHolder> listener);

    /**
     * The callback decides how many grid spans this model takes.
     */
    DetailTextModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
