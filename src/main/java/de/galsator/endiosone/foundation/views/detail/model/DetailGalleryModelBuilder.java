/*
 * Declares the chained setters for configuring a gallery item in an Epoxy list, with its media
 * sources, a lifecycle and per-item callbacks. DetailGalleryModel_ implements it, and every setter
 * returns the builder so calls can be chained.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import androidx.lifecycle.Lifecycle;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.model.media.MediaSource;

import java.util.List;

/**
 * Unlike the box builder, this one does not extend ModelCollector, so it has no add method.
 */
public interface DetailGalleryModelBuilder {
    DetailGalleryModelBuilder id(long id);

    DetailGalleryModelBuilder id(long id1, long id2);

    DetailGalleryModelBuilder id(CharSequence key);

    DetailGalleryModelBuilder id(CharSequence key, long id);

    DetailGalleryModelBuilder id(CharSequence key, CharSequence... otherKeys);

    DetailGalleryModelBuilder id(Number... ids);

    DetailGalleryModelBuilder layout(int layoutRes);

    /**
     * Takes an androidx Lifecycle, which the implementation stores through the base class's
     * setter.
     */
    DetailGalleryModelBuilder lifecycle(Lifecycle lifecycle);

    DetailGalleryModelBuilder onBind(OnModelBoundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> listener);

    DetailGalleryModelBuilder onUnbind(OnModelUnboundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> listener);

    DetailGalleryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> listener);

    DetailGalleryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> listener);

    /**
     * The list is kept as given and compared with equals, so its contents take part in deciding
     * whether the model changed.
     */
    DetailGalleryModelBuilder sources(List<MediaSource> sources);

    DetailGalleryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
