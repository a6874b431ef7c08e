package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A Controller Epoxy model
 * <p/>
 * Base class: de.galsator.endiosone.foundation.views.detail.model.DetailInfoTextLineModel
 *
 */
public interface DetailInfoTextLineModelBuilder {

    /**
     * Set the layout that should be auto-applied to the view for this model.
     */
    DetailInfoTextLineModelBuilder layout(int layoutRes);

    /** Add a callback that will be fired when this model is bound to a view. */
    DetailInfoTextLineModelBuilder onBind(
            OnModelBoundListener<DetailInfoTextLineModel_, DetailInfoTextLineModel.EntryHolder> listener
    );

    /** Add a callback that will be fired when this model is unbound from a view. */
    DetailInfoTextLineModelBuilder onUnbind(
            OnModelUnboundListener<DetailInfoTextLineModel_, DetailInfoTextLineModel.EntryHolder> listener
    );

    /** Add a callback that will be fired when this model becomes visible on screen. */
    DetailInfoTextLineModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<DetailInfoTextLineModel_, DetailInfoTextLineModel.EntryHolder> listener
    );

    /**
     * Add a callback that will be fired when this model is visible on screen. It can be used for
     * impression tracking.
     * <p>
     *  The method will also be called when the visibility changes when the model stays visibile but with
     *  its height or width changed and when it's getting invisible.
     */
    DetailInfoTextLineModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<DetailInfoTextLineModel_, DetailInfoTextLineModel.EntryHolder> listener
    );

    /**
     * Each setter returns the builder so calls can be chained. viewState holds the whole content
     * of the line, and the model's equals and hashCode compare it by value.
     */
    DetailInfoTextLineModelBuilder viewState(DetailInfoTextLineModel.TextLineViewState viewState);

    /**
     * All id overloads set a single id for the model. Models added to the same controller need
     * distinct ids so they can be matched from one build to the next.
     */
    DetailInfoTextLineModelBuilder id(long id);

    DetailInfoTextLineModelBuilder id(long id1, long id2);

    DetailInfoTextLineModelBuilder id(CharSequence key);

    DetailInfoTextLineModelBuilder id(CharSequence key, long id);

    DetailInfoTextLineModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailInfoTextLineModelBuilder id(Number... ids);

    /**
     * Decides how many grid columns this model takes when the list is laid out as a grid.
     */
    DetailInfoTextLineModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
