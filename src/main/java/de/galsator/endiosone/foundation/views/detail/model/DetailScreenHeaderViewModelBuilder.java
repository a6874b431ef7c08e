package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for the header model. Each call returns the builder, and viewState must be set
 * before the model is added to a controller.
 */
public interface DetailScreenHeaderViewModelBuilder {
    /**
     * These overloads build one model id from numbers or keys. Models in the same controller need
     * distinct ids.
     */
    DetailScreenHeaderViewModelBuilder id(long id);

    DetailScreenHeaderViewModelBuilder id(long id, long id2);

    DetailScreenHeaderViewModelBuilder id(CharSequence key);

    DetailScreenHeaderViewModelBuilder id(CharSequence key, long id);

    DetailScreenHeaderViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailScreenHeaderViewModelBuilder id(Number... ids);

    /**
     * Set the view state for the header view.
     *
     * Required.
     */
    DetailScreenHeaderViewModelBuilder viewState(DetailScreenHeaderView.ScreenHeaderViewState viewState);

    /**
     * Set a listener that will be called when this model is bound to a view.
     */
    DetailScreenHeaderViewModelBuilder onBind(OnModelBoundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> listener);

    /**
     * Set a listener that will be called when this model is unbound from a view.
     */
    DetailScreenHeaderViewModelBuilder onUnbind(OnModelUnboundListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> listener);

    /**
     * Set a listener that will be called when this model's visibility on screen changes.
     */
    DetailScreenHeaderViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> listener);

    /**
     * Set a listener that will be called when this model's visibility on screen state changes.
     */
    DetailScreenHeaderViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailScreenHeaderViewModel_, DetailScreenHeaderView> listener);

    /**
     * Replaces the span size. Without it, the header fills the whole row.
     */
    DetailScreenHeaderViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
