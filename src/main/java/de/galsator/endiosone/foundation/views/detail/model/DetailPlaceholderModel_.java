/*
 * Extends DetailPlaceholderModel with chainable setters and optional bind, unbind and visibility
 * listeners for an Epoxy row whose only content field is a doOnBind function that takes a
 * FrameLayout. It implements DetailPlaceholderModelBuilder with covariant return types, so a chain
 * keeps the concrete type. Each setter that stores a field calls onMutation before writing. After
 * addTo, handlePreBind and handlePostBind fail if the state covered by hashCode changed after
 * adding or during binding. equals and hashCode treat listeners by whether each is set and
 * doOnBind by its own equals.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DetailPlaceholderModel_ extends DetailPlaceholderModel implements GeneratedModel<DetailPlaceholderModel.EntryHolder>, DetailPlaceholderModelBuilder {
  /**
   * A null listener field means its callback is skipped; reset sets all four back to null.
   */
  private OnModelBoundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The controller is registered through addWithDebugValidation after super.addTo, and that
    // registration gives the pre-bind and post-bind checks the state they compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DetailPlaceholderModel.EntryHolder object,
      final int position) {
    // Fails before binding if a hashCode-covered field changed after the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DetailPlaceholderModel.EntryHolder object, int position) {
    // The listener runs first, so any change it makes to the model fails the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DetailPlaceholderModel_ onBind(
      OnModelBoundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelBoundListener) {
    // onMutation runs before the field is stored, so a model already in a controller can refuse
    // the change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(DetailPlaceholderModel.EntryHolder object) {
    // The listener runs only after base unbind has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DetailPlaceholderModel_ onUnbind(
      OnModelUnboundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DetailPlaceholderModel.EntryHolder object) {
    // The listener runs first and super runs in every case, whether or not a listener is set.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DetailPlaceholderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, DetailPlaceholderModel.EntryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DetailPlaceholderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> onModelVisibilityChangedListener_) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_;
    return this;
  }

  @Override
  public DetailPlaceholderModel_ doOnBind(
      @javax.annotation.Nonnull Function1<? super FrameLayout, Unit> doOnBind) {
    onMutation();
    // Stored through the base setter; a function that does nothing replaces it on reset, so it is
    // not null there.
    super.setDoOnBind(doOnBind);
    return this;
  }

  @javax.annotation.Nonnull
  public Function1<? super FrameLayout, Unit> doOnBind(
      ) {
    // Returns the stored function, the same value that equals and hashCode use.
    return super.getDoOnBind();
  }

  /**
   * The id, layout, span and visibility overloads forward to EpoxyModel and only narrow the return
   * type for chaining.
   */
  @Override
  public DetailPlaceholderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DetailPlaceholderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DetailPlaceholderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EntryHolder createNewHolder(ViewParent parent) {
    // The parent is ignored, and each call returns a new EntryHolder.
    return new EntryHolder();
  }

  @Override
  public DetailPlaceholderModel_ reset() {
    // This class's listeners are cleared before super.reset handles the base fields.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // A doOnBind that does nothing, as a new model has; the Kotlin setter takes no null.
    super.setDoOnBind(placeholder -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DetailPlaceholderModel_)) {
      return false;
    }
    // Base fields are compared first, and listeners are compared only by whether each is null.
    if (!super.equals(o)) {
      return false;
    }
    DetailPlaceholderModel_ that = (DetailPlaceholderModel_) o;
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
    // doOnBind uses its own equals, so two different function objects make the models unequal
    // unless their class overrides equals.
    if (getDoOnBind() != null ? !getDoOnBind().equals(that.getDoOnBind()) : that.getDoOnBind() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A set listener adds 1; setting only onBind shifts the result by 31^4 = 923521, since four
    // more multiplications follow, with overflow wrapping. With nothing set, the result is h*31^5
    // plus the doOnBind hash, where h is the base hash.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDoOnBind() != null ? getDoOnBind().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // No field of this class is printed, so the text is DetailPlaceholderModel_{} followed by the
    // base text.
    return "DetailPlaceholderModel_{"
        + "}" + super.toString();
  }
}
