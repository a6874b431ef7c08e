/*
 * Extends DetailListItemModel with chainable setters, optional bind, unbind and visibility
 * listeners, and value equality for an Epoxy row that holds a OneItemInfoRowViewState and a click
 * function. Each setter that stores a field of this class calls onMutation before writing. addTo
 * hands the model to the controller, and handlePreBind and handlePostBind then check that its
 * state did not change after adding or during binding. The four listener fields start as null, and
 * a null listener is skipped. equals and hashCode compare the row content by value but the
 * listeners only by whether each is set, which is what Epoxy's diffing sees.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewParent;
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

import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DetailListItemModel_ extends DetailListItemModel implements GeneratedModel<DetailListItemModel.EntryHolder>, DetailListItemModelBuilder {
  /**
   * Set through onBind and cleared by reset; handlePostBind calls it after each bind when it is
   * not null.
   */
  private OnModelBoundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first, then addWithDebugValidation registers the model with the controller
    // and takes the snapshot that both validateStateHasNotChangedSinceAdded calls compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DetailListItemModel.EntryHolder object,
      final int position) {
    // Runs before the view is bound and fails with this message if any field that hashCode covers
    // changed after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DetailListItemModel.EntryHolder object, int position) {
    // The listener runs before the check, so a listener that changes the model fails with the
    // message about changes during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DetailListItemModel_ onBind(
      OnModelBoundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelBoundListener) {
    // onMutation comes before the write so that a model already added to a controller can refuse
    // the change.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(DetailListItemModel.EntryHolder object) {
    // Base unbind runs before the listener, while in the two visibility callbacks below the
    // listener runs before super.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public DetailListItemModel_ onUnbind(
      OnModelUnboundListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DetailListItemModel.EntryHolder object) {
    // The listener gets the new state before the base class handles it; with no listener only
    // super runs.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public DetailListItemModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, DetailListItemModel.EntryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public DetailListItemModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DetailListItemModel_, DetailListItemModel.EntryHolder> onModelVisibilityChangedListener_) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_;
    return this;
  }

  @Override
  public DetailListItemModel_ viewState(OneItemInfoRowViewState viewState) {
    onMutation();
    // No null check here, so a null viewState is kept and is equal only to another null viewState
    // in equals.
    this.viewState = viewState;
    return this;
  }

  public OneItemInfoRowViewState viewState() {
    return viewState;
  }

  @Override
  public DetailListItemModel_ clickListener(
      @javax.annotation.Nonnull Function0<Unit> clickListener) {
    onMutation();
    // Goes through the base setter; null is not expected here, and reset installs a function that
    // does nothing instead of null.
    super.setClickListener(clickListener);
    return this;
  }

  @javax.annotation.Nonnull
  public Function0<Unit> clickListener(
      ) {
    return super.getClickListener();
  }

  /**
   * These id, layout, span and visibility overloads only forward to EpoxyModel and return this
   * class, so a chain can still reach viewState and clickListener afterwards.
   */
  @Override
  public DetailListItemModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DetailListItemModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DetailListItemModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DetailListItemModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DetailListItemModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public DetailListItemModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public DetailListItemModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DetailListItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DetailListItemModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DetailListItemModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DetailListItemModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EntryHolder createNewHolder(ViewParent parent) {
    // The parent is not used; each call returns a new, separate EntryHolder.
    return new EntryHolder();
  }

  @Override
  public DetailListItemModel_ reset() {
    // Clears this class's own fields before super.reset clears the base ones.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.viewState = null;
    // A listener that does nothing, as a new model has; the Kotlin setter takes no null.
    super.setClickListener(() -> Unit.INSTANCE);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DetailListItemModel_)) {
      return false;
    }
    // super.equals compares the base fields such as id and layout; the checks below compare each
    // listener only by whether it is null, so replacing one listener with another keeps two models
    // equal.
    if (!super.equals(o)) {
      return false;
    }
    DetailListItemModel_ that = (DetailListItemModel_) o;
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
    if (viewState != null ? !viewState.equals(that.viewState) : that.viewState != null) {
      return false;
    }
    // The click function is compared with its own equals, so a new function object on each rebuild
    // makes the models unequal unless its class overrides equals.
    if (getClickListener() != null ? !getClickListener().equals(that.getClickListener()) : that.getClickListener() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each set listener adds 1, which matches equals; setting only onBind changes the result by
    // 31^5 = 28629151 because five more multiplications by 31 follow, and int overflow wraps
    // silently.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (viewState != null ? viewState.hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? getClickListener().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only viewState is printed; the listeners and the click function are left out, and the base
    // text follows.
    return "DetailListItemModel_{"
        + "viewState=" + viewState
        + "}" + super.toString();
  }
}
