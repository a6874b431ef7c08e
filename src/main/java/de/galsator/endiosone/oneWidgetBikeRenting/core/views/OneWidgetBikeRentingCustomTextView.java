/*
 * Text view that can show HTML-formatted text, choosing the Html.fromHtml overload by platform
 * version. The attribute constructors store the context and pass the attributes to setWeight,
 * which reads the weight resource id without using it.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import de.galsator.endiosone.oneWidgetBikeRenting.R;

public class OneWidgetBikeRentingCustomTextView extends AppCompatTextView {

   private static final String TAG = OneWidgetBikeRentingCustomTextView.class.getSimpleName();

   private String weightString;
   /**
    * Stored so setWeight, which runs from the constructors, can reach the theme.
    */
   private final Context context;

   public OneWidgetBikeRentingCustomTextView(Context context) {
      super(context);
      this.context = context;
   }

   public OneWidgetBikeRentingCustomTextView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      setWeight(attrs);
   }

   public OneWidgetBikeRentingCustomTextView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.context = context;
      setWeight(attrs);
   }

   /**
    * Reads the weight attribute; no font is applied.
    *
    * @param set Contains the custom attribute weight
    */
   private void setWeight(AttributeSet set) {
      TypedArray a = context.getTheme().obtainStyledAttributes(set, R.styleable.OneWidgetBikeRentingCustomTextView, 0, 0);
      a.getResourceId(R.styleable.OneWidgetBikeRentingCustomTextView_weight, 0);
   }


   public void setHtmlText(String htmlString) {
      // From API 24 the overload with flags is used; FROM_HTML_MODE_LEGACY separates block
      // elements with blank lines, as the older single-argument call does.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         super.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.NORMAL);
      } else {
         super.setText(Html.fromHtml(htmlString), TextView.BufferType.NORMAL);
      }
      invalidate();
   }

   public void setWeight(int weight) {
   }
}
