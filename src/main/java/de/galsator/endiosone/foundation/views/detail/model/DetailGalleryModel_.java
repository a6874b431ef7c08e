/*
 * Wraps DetailGalleryModel with optional bind, unbind and visibility callbacks, plus setters for
 * its media sources and lifecycle that return DetailGalleryModel_ for chaining. The setters call
 * onMutation before writing, so changes can be rejected once a controller has taken the model.
 * Around each bind, Epoxy compares the hash recorded at addTo with the current one. equals and
 * hashCode cover the sources list and lifecycle by value and the listeners only as set or unset.
 * reset returns all of these to null.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewParent;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import de.galsator.endiosone.foundation.model.media.MediaSource;

import java.util.List;

/**
 * The holder type is DetailGalleryModel.GalleryItemHolder, which createNewHolder builds for each
 * new view.
 */
public class DetailGalleryModel_ extends DetailGalleryModel
    implements GeneratedModel<DetailGalleryModel.GalleryItemHolder>, DetailGalleryModelBuilder {
  /**
   * Each listener is null until set and is cleared by reset.
   */
  private OnModelBoundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DetailGalleryModel_() {
    super();
  }

  @Override
  @CallSuper
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registration for debug validation follows the base addTo, so the hash recorded covers the
    // state as added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eph, final DetailGalleryModel.GalleryItemHolder holder,
      final int position) {
    // Throws through Epoxy if sources, lifecycle or listener presence changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DetailGalleryModel.GalleryItemHolder holder, final int position) {
    // The listener fires before validation, so any model change it makes during bind is reported
    // with the second message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DetailGalleryModel_ onBind(
      OnModelBoundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation runs before each assignment so a model already in a controller is checked before
    // it changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(DetailGalleryModel.GalleryItemHolder holder) {
    // The base unbind runs before the caller's listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public DetailGalleryModel_ onUnbind(
      OnModelUnboundListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DetailGalleryModel.GalleryItemHolder holder) {
    // The listener gets this model, the holder and the state before the base class handles the
    // same state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DetailGalleryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DetailGalleryModel.GalleryItemHolder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public DetailGalleryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DetailGalleryModel_, DetailGalleryModel.GalleryItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public DetailGalleryModel_ sources(List<MediaSource> sources) {
    // The list reference is stored as given, so later edits to that list by the caller also change
    // this model's equals and hash.
    onMutation();
    this.sources = sources;
    return this;
  }

  public List<MediaSource> sources() {
    return this.sources;
  }

  @Override
  public DetailGalleryModel_ lifecycle(@Nullable Lifecycle lifecycle) {
    onMutation();
    // The lifecycle lives in the base class and is reached only through setLifecycle and
    // getLifecycle. A null lifecycle is accepted.
    super.setLifecycle(lifecycle);
    return this;
  }

  @Nullable
  public Lifecycle lifecycle() {
    // Returns whatever the base class holds, which is null after reset or if no lifecycle was set.
    return super.getLifecycle();
  }

  @Override
  public DetailGalleryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DetailGalleryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DetailGalleryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DetailGalleryModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DetailGalleryModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DetailGalleryModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DetailGalleryModel_ layout(@LayoutRes int layoutRes) {
    // These overrides delegate to EpoxyModel and return this, so a chain keeps the
    // DetailGalleryModel_ type.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DetailGalleryModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DetailGalleryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DetailGalleryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DetailGalleryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DetailGalleryModel.GalleryItemHolder createNewHolder(ViewParent parent) {
    // Returns a fresh, empty holder. The parent is not used here.
    return new DetailGalleryModel.GalleryItemHolder();
  }

  @Override
  public DetailGalleryModel_ reset() {
    // Listeners, sources and lifecycle are all cleared before super.reset, so the model is left
    // with no configured state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.sources = null;
    super.setLifecycle(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DetailGalleryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DetailGalleryModel_ that = (DetailGalleryModel_) o;
    // Listener presence is compared as in the box model, so two models with different callback
    // instances but the same sources and lifecycle are equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // The null-safe comparison treats two null lists as equal, and otherwise uses the list's own
    // equals, which is element by element for standard lists.
    if (sources != null ? !sources.equals(that.sources) : that.sources != null) {
      return false;
    }
    // Lifecycles are compared with equals, so two models tied to different lifecycle owners are
    // unequal even with the same sources.
    if (getLifecycle() != null ? !getLifecycle().equals(that.getLifecycle()) : that.getLifecycle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // The sources and lifecycle add their own hashes, or 0 when null. For example, with an empty
    // standard list (hash 1) and a null lifecycle, the last two steps give 31r+1 and then 961r+31,
    // where r is the value after the listener flags.
    result = 31 * result + (sources != null ? sources.hashCode() : 0);
    result = 31 * result + (getLifecycle() != null ? getLifecycle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints the sources and lifecycle inside braces, followed by the base class's text.
    return "DetailGalleryModel_{"
        + "sources=" + sources
        + ", lifecycle=" + getLifecycle()
        + "}"
        + super.toString();
  }
}
