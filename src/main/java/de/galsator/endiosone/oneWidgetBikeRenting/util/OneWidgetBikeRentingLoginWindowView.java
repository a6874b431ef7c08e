/*
 * Draws a translucent panel with rounded corners and a soft shadow behind the child views of a
 * LinearLayout. init sets up the paint once from resources. onLayout rebuilds a padded rectangle
 * path on every layout pass, and onDraw fills that path before the children are drawn over it.
 * Until the first layout pass the path is empty, so nothing is painted.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.galsator.endiosone.oneWidgetBikeRenting.R;

public class OneWidgetBikeRentingLoginWindowView extends LinearLayout {

	Paint backgroundPaint;
	Path backgroundPath;

	private Context context;

	public OneWidgetBikeRentingLoginWindowView(Context context) {

		super(context);
		init(context);
		this.context = context;
	}


	public OneWidgetBikeRentingLoginWindowView(Context context,
											   @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
		this.context = context;
	}

	public OneWidgetBikeRentingLoginWindowView(Context context,
											   @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
		this.context = context;
	}

	private void init(Context context) {
		// ViewGroups skip onDraw by default; without this the panel would never be painted.
		setWillNotDraw(false);

		int radius = getResources().getDimensionPixelSize(R.dimen.padding_small);

		backgroundPath = new Path();
		backgroundPaint = new Paint();
		// Rounds the path's corners with a fixed 50 pixel radius, separate from the shadow radius
		// read above.
		CornerPathEffect cornerPathEffect = new CornerPathEffect(50f);
		backgroundPaint.setPathEffect(cornerPathEffect);
		backgroundPaint.setShadowLayer(radius, 0f, 0f,
				ContextCompat.getColor(context, R.color.black_transparent));
		backgroundPaint.setColor(
				ContextCompat.getColor(context, R.color.white_barely_transparent));

		// A software layer makes the shadow layer show for this shape on renderers that ignore it
		// in hardware drawing.
		setLayerType(View.LAYER_TYPE_SOFTWARE, backgroundPaint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// center in the view's own coordinates
		int centerX = (r - l) / 2;
		int centerY = (b - t) / 2;

		// Since the width equals r - l after layout, left reduces to the left padding. For
		// example, width 400, height 200 and padding 16 give a rectangle from (16,16) to
		// (384,184); with an odd width the halves round down.
		int left = centerX - getWidth() / 2 + getPaddingLeft();
		int right = centerX + getWidth() / 2 - getPaddingRight();
		int top = centerY - getHeight() / 2 + getPaddingTop();
		int bottom = centerY + getHeight() / 2 - getPaddingBottom();

		// Clears the previous rectangle so repeated layouts do not stack shapes into one path.
		backgroundPath.reset();

		backgroundPath.moveTo(left, top);
		backgroundPath.lineTo(right, top);
		backgroundPath.lineTo(right, bottom);
		backgroundPath.lineTo(left, bottom);
		backgroundPath.lineTo(left, top);
		backgroundPath.close();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawPath(backgroundPath, backgroundPaint);
	}

}
