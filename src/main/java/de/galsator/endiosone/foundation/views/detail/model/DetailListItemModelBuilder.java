package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Controller Epoxy model
 * <p/>
 * Base class: de.galsator.endiosone.foundation.views.detail.model.DetailListItemModel
 *
 */
public interface DetailListItemModelBuilder {

    /**
     * Set the layout that should be auto-applied to the view for this model.
     */
    DetailListItemModelBuilder layout(int layoutRes);

    /** Add a callback that will be fired when this model is bound to a view. */
    DetailListItemModelBuilder onBind(
            OnModelBoundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> listener
    );

    /** Add a callback that will be fired when this model is unbound from a view. */
    DetailListItemModelBuilder onUnbind(
            OnModelUnboundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> listener
    );

    /** Add a callback that will be fired when this model becomes visible on screen. */
    DetailListItemModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> listener
    );

    /**
     * Add a callback that will be fired when this model is visible on screen. It can be used for
     * impression tracking.
     * <p>
     *  The method will also be called when the visibility changes when the model stays visibile but with
     *  its height or width changed and when it's getting invisible.
     */
    DetailListItemModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> listener
    );

    /**
     * viewState carries the row's content. Each setter returns the builder so calls can be
     * chained.
     */
    DetailListItemModelBuilder viewState(OneItemInfoRowViewState viewState);

    /**
     * Takes a Kotlin function with no arguments and no result value.
     */
    DetailListItemModelBuilder clickListener(Function0<Unit> clickListener);

    /**
     * All id overloads set a single id for the model. Models in one controller need distinct ids
     * so they can be matched across builds.
     */
    DetailListItemModelBuilder id(long id);

    DetailListItemModelBuilder id(long id1, long id2);

    DetailListItemModelBuilder id(CharSequence key);

    DetailListItemModelBuilder id(CharSequence key, long id);

    DetailListItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailListItemModelBuilder id(Number... ids);

    /**
     * Decides how many grid columns this model takes when the list is laid out as a grid.
     */
    DetailListItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
