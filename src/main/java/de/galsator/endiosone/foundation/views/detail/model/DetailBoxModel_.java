/*
 * Wraps DetailBoxModel with optional bind, unbind and visibility callbacks and with fluent setters
 * that return DetailBoxModel_ instead of the base type. Epoxy calls addTo when a controller takes
 * the model, then handlePreBind, bind and handlePostBind, and later unbind. The four listener
 * fields are the only state kept here. equals and hashCode read them only as set or unset, and the
 * hash is checked around binding, so any change to the model after it has been added must happen
 * before addTo.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.ModelGroupHolder;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Implements GeneratedModel so Epoxy routes the pre-bind and post-bind hooks through this class.
 */
public class DetailBoxModel_ extends DetailBoxModel
    implements GeneratedModel<ModelGroupHolder>, DetailBoxModelBuilder {
  /**
   * Each listener stays null until its setter is called, and reset clears all four.
   */
  private OnModelBoundListener<DetailBoxModel_, ModelGroupHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<DetailBoxModel_, ModelGroupHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<DetailBoxModel_, ModelGroupHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<DetailBoxModel_, ModelGroupHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public DetailBoxModel_() {
    super();
  }

  @Override
  @CallSuper
  public void addTo(EpoxyController controller) {
    // The base class is added first, and then addWithDebugValidation registers the model for
    // Epoxy's check that it is not changed after being added.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder eph, final ModelGroupHolder holder,
      final int position) {
    // Only validates here. If the state changed between addTo and this bind, Epoxy throws with
    // this message and the position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final ModelGroupHolder holder, final int position) {
    // The bound listener runs before the check, so a listener that changes the model during bind
    // is itself caught by the validation that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DetailBoxModel_ onBind(
      OnModelBoundListener<DetailBoxModel_, ModelGroupHolder> onModelBoundListener_epoxyGeneratedModel) {
    // onMutation comes before the assignment so Epoxy can reject the change when the model is
    // already added to a controller.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(ModelGroupHolder holder) {
    // The base unbind runs first, so the listener sees the holder after the base class has
    // released it.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public DetailBoxModel_ onUnbind(
      OnModelUnboundListener<DetailBoxModel_, ModelGroupHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, ModelGroupHolder holder) {
    // The caller's listener runs before the base class handling, and the model passed to it is
    // this instance.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DetailBoxModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DetailBoxModel_, ModelGroupHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, ModelGroupHolder holder) {
    // Same order as the state callback: listener first, then the base class with the same four
    // measurements.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public DetailBoxModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DetailBoxModel_, ModelGroupHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public DetailBoxModel_ shouldSaveViewState(boolean shouldSaveViewState) {
    // Each of these overrides only delegates to the base class and returns this, narrowing the
    // return type so chaining stays on DetailBoxModel_.
    super.shouldSaveViewState(shouldSaveViewState);
    return this;
  }

  @Override
  public DetailBoxModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DetailBoxModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DetailBoxModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DetailBoxModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DetailBoxModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DetailBoxModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DetailBoxModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DetailBoxModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DetailBoxModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DetailBoxModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DetailBoxModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public DetailBoxModel_ reset() {
    // The listeners are cleared before super.reset, so a reset model hashes as if no callback had
    // ever been set.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DetailBoxModel_)) {
      return false;
    }
    // Base fields are compared first, so two boxes differing only in listeners get past this
    // check.
    if (!super.equals(o)) {
      return false;
    }
    DetailBoxModel_ that = (DetailBoxModel_) o;
    // Listeners are compared only by whether they are set. Two different lambdas count as equal,
    // and only set versus unset changes the result, so a fresh callback on each rebuild does not
    // mark the model as changed.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in a 1 or 0 per listener. With a base hash h and only the bound listener set, the
    // steps give 31h+1, then 961h+31, then 29791h+961, and finally 923521h+29791, wrapping on int
    // overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No fields of its own are printed, so the text is the empty braces followed by the base
    // class's text.
    return "DetailBoxModel_{"
        + "}"
        + super.toString();
  }
}
