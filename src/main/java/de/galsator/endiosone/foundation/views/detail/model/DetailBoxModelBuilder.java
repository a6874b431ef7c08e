/*
 * Declares the chained setters a caller uses to configure a detail box item while building an
 * Epoxy model list. Each setter returns the builder itself, so calls can be strung together, and
 * DetailBoxModel_ is the class that implements the contract.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.ModelCollector;
import com.airbnb.epoxy.ModelGroupHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Extending ModelCollector adds its add method to this contract, so the box builder can also take
 * in other models.
 */
public interface DetailBoxModelBuilder extends ModelCollector {
    DetailBoxModelBuilder id(long id);

    DetailBoxModelBuilder id(long id1, long id2);

    DetailBoxModelBuilder id(CharSequence key);

    DetailBoxModelBuilder id(CharSequence key, long id);

    /**
     * Several keys are combined by Epoxy into one id, so the same keys in the same order yield the
     * same id.
     */
    DetailBoxModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailBoxModelBuilder id(Number... ids);

    DetailBoxModelBuilder layout(int layoutRes);

    /**
     * The listener types are fixed to DetailBoxModel_ and ModelGroupHolder, so a callback gets the
     * concrete model and the group holder without casting.
     */
    DetailBoxModelBuilder onBind(OnModelBoundListener<DetailBoxModel_, ModelGroupHolder> listener);

    DetailBoxModelBuilder onUnbind(OnModelUnboundListener<DetailBoxModel_, ModelGroupHolder> listener);

    DetailBoxModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailBoxModel_, ModelGroupHolder> listener);

    DetailBoxModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailBoxModel_, ModelGroupHolder> listener);

    DetailBoxModelBuilder shouldSaveViewState(boolean shouldSaveViewState);

    DetailBoxModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
