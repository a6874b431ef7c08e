/*
 * Extends DetailInfoTextLineModel with chainable setters that Epoxy controllers use to configure a
 * text line row, and relays bind, unbind and visibility events to optional listeners. Each setter
 * calls onMutation before storing its value and returns this, so calls can be chained. Binding
 * runs handlePreBind, then the bind itself, then handlePostBind, and the two handlers check that
 * the model has not changed since it was added to the controller. equals and hashCode combine
 * viewState with whether each listener is set, and Epoxy's diffing uses them to decide whether a
 * row changed.
 */
package de.galsator.endiosone.foundation.views.detail.model;

import android.view.ViewParent;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class DetailInfoTextLineModel_ extends DetailInfoTextLineModel
		implements GeneratedModel<DetailInfoTextLineModel.EntryHolder>, DetailInfoTextLineModelBuilder {
	/**
	 * Listener fields start null and stay null unless set through the matching builder method;
	 * each event handler skips its listener when it is null.
	 */
	private OnModelBoundListener<DetailInfoTextLineModel_, EntryHolder> onModelBoundListener_epoxyGeneratedModel;
	private OnModelUnboundListener<DetailInfoTextLineModel_, EntryHolder> onModelUnboundListener_epoxyGeneratedModel;
	private OnModelVisibilityStateChangedListener<DetailInfoTextLineModel_, EntryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
	private OnModelVisibilityChangedListener<DetailInfoTextLineModel_, EntryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

	@Override
	public void addTo(EpoxyController controller) {
		// super.addTo registers the model with the controller first; addWithDebugValidation then
		// lets the base class record the state that the later validateStateHasNotChangedSinceAdded
		// calls compare against.
		super.addTo(controller);
		addWithDebugValidation(controller);
	}

	@Override
	public void handlePreBind(
			final EpoxyViewHolder holder, final EntryHolder object, final int position) {
		validateStateHasNotChangedSinceAdded(
				"The model was changed between being added to the controller and being bound.",
				position);
	}

	@Override
	public void handlePostBind(final EntryHolder object, int position) {
		// The listener runs before the validation, so a listener that changes this model during
		// binding is caught by the check below.
		if (onModelBoundListener_epoxyGeneratedModel != null) {
			onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
		}
		validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
	}

	@Override
	public DetailInfoTextLineModel_ onBind(
			OnModelBoundListener<DetailInfoTextLineModel_, EntryHolder> listener) {
		// onMutation comes before the field write so the base model can detect changes made after
		// the model was added to a controller; every setter here follows this order.
		onMutation();
		this.onModelBoundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void unbind(EntryHolder object) {
		// The base unbind runs before the listener, the reverse of the visibility handlers, where
		// the listener runs before super.
		super.unbind(object);
		if (onModelUnboundListener_epoxyGeneratedModel != null) {
			onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
		}
	}

	@Override
	public DetailInfoTextLineModel_ onUnbind(
			OnModelUnboundListener<DetailInfoTextLineModel_, EntryHolder> listener) {
		onMutation();
		this.onModelUnboundListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityStateChanged(int visibilityState, EntryHolder object) {
		if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
		}
		super.onVisibilityStateChanged(visibilityState, object);
	}

	@Override
	public DetailInfoTextLineModel_ onVisibilityStateChanged(
			OnModelVisibilityStateChangedListener<DetailInfoTextLineModel_, EntryHolder> listener) {
		onMutation();
		this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, EntryHolder object) {
		if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
			onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
		}
		super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
	}

	@Override
	public DetailInfoTextLineModel_ onVisibilityChanged(
			OnModelVisibilityChangedListener<DetailInfoTextLineModel_, EntryHolder> listener) {
		onMutation();
		this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ viewState(DetailInfoTextLineModel.TextLineViewState viewState) {
		onMutation();
		this.viewState = viewState;
		return this;
	}

	/**
	 * Getter outside the builder interface; it changes nothing and so does not call onMutation.
	 */
	public DetailInfoTextLineModel.TextLineViewState viewState() {
		return this.viewState;
	}

	/**
	 * Each id overload forwards to the base method and only narrows the return type, so chained
	 * calls keep access to viewState and the listener setters.
	 */
	@Override
	public DetailInfoTextLineModel_ id(long id) {
		super.id(id);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ id(Number... ids) {
		super.id(ids);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ id(long id, long id2) {
		super.id(id, id2);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ id(CharSequence key) {
		super.id(key);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ id(CharSequence key, CharSequence... otherKeys) {
		super.id(key, otherKeys);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ id(CharSequence key, long id) {
		super.id(key, id);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ layout(int layoutRes) {
		super.layout(layoutRes);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
		super.spanSizeOverride(spanSizeOverride);
		return this;
	}

	/**
	 * show, show(boolean) and hide only narrow the return type; the visibility flag is kept by the
	 * base class.
	 */
	@Override
	public DetailInfoTextLineModel_ show() {
		super.show();
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ show(boolean show) {
		super.show(show);
		return this;
	}

	@Override
	public DetailInfoTextLineModel_ hide() {
		super.hide();
		return this;
	}

	@Override
	protected EntryHolder createNewHolder(ViewParent parent) {
		// Each call returns a new EntryHolder; the parent argument is not used.
		return new EntryHolder();
	}

	@Override
	public DetailInfoTextLineModel_ reset() {
		// Clears all four listeners and viewState before super.reset, so the model does not keep
		// any of its earlier configuration.
		onModelBoundListener_epoxyGeneratedModel = null;
		onModelUnboundListener_epoxyGeneratedModel = null;
		onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
		onModelVisibilityChangedListener_epoxyGeneratedModel = null;
		this.viewState = null;
		super.reset();
		return this;
	}

	@SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof DetailInfoTextLineModel_)) return false;
		if (!super.equals(o)) return false;
		DetailInfoTextLineModel_ that = (DetailInfoTextLineModel_) o;
		// Listeners are compared only by whether they are set. Example: two models with equal
		// viewState, one with an onBind listener and one without, are unequal, while two models
		// holding different onBind listeners count as equal if the base class agrees.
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
		// viewState uses its own equals; two null values count as equal.
		if (viewState != null ? !viewState.equals(that.viewState) : that.viewState != null) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Each listener adds 1 if set and 0 if not, matching equals. Example: base hash 0 and only
		// onBind set gives 1, then 31, 961, 29791, then 31 * 29791 = 923521 plus the viewState
		// hash.
		result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
		result = 31 * result + (viewState != null ? viewState.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// Prints viewState, then appends the base class's toString.
		return "DetailInfoTextLineModel_{" +
				"viewState=" + viewState +
				"}" + super.toString();
	}
}
