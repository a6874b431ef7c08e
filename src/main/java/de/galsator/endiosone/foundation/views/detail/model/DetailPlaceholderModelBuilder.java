/*
 * Declares the chainable setters that DetailPlaceholderModel_ implements: six id overloads,
 * layout, span size, four listener slots and doOnBind, each returning the builder so calls can be
 * chained. show, hide and reset are not declared here, so code that holds only this interface
 * cannot call them.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.widget.FrameLayout;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DetailPlaceholderModelBuilder {

  DetailPlaceholderModelBuilder id(long id);

  DetailPlaceholderModelBuilder id(long id1, long id2);

  DetailPlaceholderModelBuilder id(@androidx.annotation.Nullable CharSequence key);

  DetailPlaceholderModelBuilder id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... key2s);

  DetailPlaceholderModelBuilder id(@androidx.annotation.Nullable CharSequence key, long id);

  DetailPlaceholderModelBuilder id(@androidx.annotation.Nullable Number... ids);

  DetailPlaceholderModelBuilder layout(@androidx.annotation.LayoutRes int layoutRes);

  /**
   * The listener types name DetailPlaceholderModel_ and its EntryHolder, so callbacks receive the
   * concrete model and holder.
   */
  DetailPlaceholderModelBuilder onBind(OnModelBoundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> listener);

  DetailPlaceholderModelBuilder onUnbind(OnModelUnboundListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> listener);

  DetailPlaceholderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> listener);

  DetailPlaceholderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DetailPlaceholderModel_, DetailPlaceholderModel.EntryHolder> listener);

  DetailPlaceholderModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The function receives the row's FrameLayout; because of ? super, a function written for a
   * supertype such as View can be passed.
   */
  DetailPlaceholderModelBuilder doOnBind(
      Function1<? super FrameLayout, Unit> doOnBind);
}
