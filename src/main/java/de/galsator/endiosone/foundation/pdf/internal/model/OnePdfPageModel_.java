/*
 * A concrete Epoxy model for one page of a file. It keeps up to four optional lifecycle listeners,
 * passes bind, unbind and visibility events on to them, and exposes file and page through chained
 * setters and plain getters. The listener, file and page setters call onMutation before they
 * write. addTo registers the model with the controller and addWithDebugValidation; after that,
 * handlePreBind and handlePostBind check that the model has not changed. equals and hashCode cover
 * file, page and whether each listener is set, and reset returns all of these to their initial
 * values.
 */
package de.galsator.endiosone.foundation.pdf.internal.model;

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

import java.io.File;

/**
 * Wraps OnePdfPageModel with listener hooks, bind-time state checks and setters that return this;
 * file and page take part in equals and hashCode, so a changed page is bound again.
 */
public class OnePdfPageModel_ extends OnePdfPageModel implements GeneratedModel<OnePdfPageModel.EntryHolder>, OnePdfPageModelBuilder {
  /**
   * Stays null until onBind is given a listener; handlePostBind skips the call while it is null.
   */
  private OnModelBoundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo adds the model to the controller, and addWithDebugValidation then records the
    // state that the bind-time checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final OnePdfPageModel.EntryHolder object,
      final int position) {
    // With debug validation on, this fails if a setter changed the model after addTo, because the
    // diff already used the earlier state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OnePdfPageModel.EntryHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The bound listener runs first, so the check after it catches a listener that changed file,
      // page or listeners during bind.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OnePdfPageModel_ onBind(
      OnModelBoundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelBoundListener) {
    // Marks a change before storing. Because equals only tests whether a listener is present,
    // swapping one listener for another leaves the model equal.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(OnePdfPageModel.EntryHolder object) {
    // The listener runs after the base class's unbind of the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public OnePdfPageModel_ onUnbind(
      OnModelUnboundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, OnePdfPageModel.EntryHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener runs first and the base handling second, which is the reverse of the order in
      // unbind.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public OnePdfPageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight,
      int visibleWidth, OnePdfPageModel.EntryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // Same order as for visibility state: the listener first, then the base.
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public OnePdfPageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public OnePdfPageModel_ file(@Nullable File file) {
    // onMutation comes before the write so a change after adding to the controller is caught by
    // the bind-time checks.
    onMutation();
    super.setFile(file);
    return this;
  }

  @Nullable
  public File file() {
    return super.getFile();
  }

  @Override
  public OnePdfPageModel_ page(int page) {
    // Calls onMutation first, as file does; the page number then takes part in equals and
    // hashCode.
    onMutation();
    super.setPage(page);
    return this;
  }

  public int page() {
    return super.getPage();
  }

  @Override
  public OnePdfPageModel_ id(long id) {
    // The id overloads only narrow the return type for chaining, and the base EpoxyModel computes
    // the id.
    super.id(id);
    return this;
  }

  @Override
  public OnePdfPageModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OnePdfPageModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OnePdfPageModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OnePdfPageModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public OnePdfPageModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public OnePdfPageModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OnePdfPageModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public OnePdfPageModel_ show() {
    // show, show(boolean) and hide delegate to the base model and return this so calls can chain.
    super.show();
    return this;
  }

  @Override
  public OnePdfPageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OnePdfPageModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EntryHolder createNewHolder(ViewParent parent) {
    // Creates a new holder on every call and does not use the parent.
    return new EntryHolder();
  }

  @Override
  public OnePdfPageModel_ reset() {
    // Clears the four listeners, sets file back to null and page back to 0 through the base
    // setters, and runs the base reset last.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setFile(null);
    super.setPage(0);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Checks identity first, then type and base equality, then listener presence, file and page;
    // the first difference returns false.
    if (o == this) return true;
    if (!(o instanceof OnePdfPageModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OnePdfPageModel_ that = (OnePdfPageModel_) o;
    // Only compares whether each listener is set, so two models holding different lambdas are
    // still equal.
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
    // Two null files are equal. Otherwise File.equals compares path names, so new File("a") equals
    // another new File("a") whatever is on disk.
    if (getFile() != null ? !getFile().equals(that.getFile()) : that.getFile() != null) {
      return false;
    }
    if (getPage() != that.getPage()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals using multiplier 31. With base hash S, no listeners, no file
    // and page 3, the result is S*31^6 + 3, wrapping on int overflow. The bind-time checks compare
    // this value.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getFile() != null ? getFile().hashCode() : 0);
    result = 31 * result + getPage();
    return result;
  }

  @Override
  public String toString() {
    // Lists the model's own fields first, then appends the base model's description.
    return "OnePdfPageModel_{"
        + "file=" + getFile() + ", page=" + getPage()
        + "}" + super.toString();
  }
}
