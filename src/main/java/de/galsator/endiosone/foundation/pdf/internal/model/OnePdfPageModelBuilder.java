/*
 * Lets callers set up a model that holds a file and a page number, along with Epoxy's id, layout,
 * span size and lifecycle listeners, without naming OnePdfPageModel_.
 */
package de.galsator.endiosone.foundation.pdf.internal.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.io.File;

/**
 * Chainable setters for OnePdfPageModel_; each returns the builder so calls can be strung together.
 */
public interface OnePdfPageModelBuilder {

  /**
   * The id overloads reduce longs, numbers or strings to the model's single Epoxy id, which must
   * be stable and unique within a list.
   */
  OnePdfPageModelBuilder id(long id);

  OnePdfPageModelBuilder id(long id1, long id2);

  OnePdfPageModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  OnePdfPageModelBuilder id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2s);

  OnePdfPageModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  OnePdfPageModelBuilder id(@androidx.annotation.Nullable Number... ids);

  OnePdfPageModelBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

  /**
   * Each listener setter counts as a change to the model, and equality depends only on whether a
   * listener is set, not on which one.
   */
  OnePdfPageModelBuilder onBind(OnModelBoundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> listener);

  OnePdfPageModelBuilder onUnbind(OnModelUnboundListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> listener);

  OnePdfPageModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> listener);

  OnePdfPageModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OnePdfPageModel_, OnePdfPageModel.EntryHolder> listener);

  OnePdfPageModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Null is allowed here; reset puts null back here and 0 into page.
   */
  OnePdfPageModelBuilder file(@androidx.annotation.Nullable File file);

  OnePdfPageModelBuilder page(int page);
}
