/*
 * Lets callers set up the header model through chained calls without naming DetailHeaderModel_,
 * covering ids, the required text, lifecycle listeners and span size.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the box header model. viewState, the header text, must be set before the model is added; there is
 * no layout override.
 */
public interface DetailHeaderModelBuilder {
    /**
     * The id overloads reduce longs, numbers or strings to one Epoxy id, which is used to match
     * models between builds and must be unique within the list.
     */
    DetailHeaderModelBuilder id(long id);

    DetailHeaderModelBuilder id(long id1, long id2);

    DetailHeaderModelBuilder id(CharSequence key);

    DetailHeaderModelBuilder id(CharSequence key, long id);

    DetailHeaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailHeaderModelBuilder id(Number... ids);

    /**
     * DetailHeaderModel_ throws IllegalArgumentException on null, and if this is never called,
     * addTo throws IllegalStateException.
     */
    DetailHeaderModelBuilder viewState(CharSequence viewState);

    /**
     * Each listener setter counts as a change to the model, and equality only tests whether each
     * listener is set.
     */
    DetailHeaderModelBuilder onBind(OnModelBoundListener<DetailHeaderModel_, DetailHeaderModel.EntryHolder> listener);

    DetailHeaderModelBuilder onUnbind(OnModelUnboundListener<DetailHeaderModel_, DetailHeaderModel.EntryHolder> listener);

    DetailHeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailHeaderModel_, DetailHeaderModel.EntryHolder> listener);

    DetailHeaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailHeaderModel_, DetailHeaderModel.EntryHolder> listener);

    DetailHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
