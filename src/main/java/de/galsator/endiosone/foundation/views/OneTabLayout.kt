/*
 * A Material tab layout that draws each tab as a custom view colored by stored active and inactive
 * colors. It has two modes, chosen by the one_tab_layout_style attribute: INDICATOR shows an
 * underline in the active color, and SEGMENTED_CONTROL drops the indicator and fills each tab with
 * a background that changes with selection. The constructor reads the mode and then applies the
 * matching style from OneStyles. The overridden setters mostly just store colors, text size and
 * typeface, and addTab reads those values when it builds each tab. Tabs added before a setter runs
 * therefore keep the earlier values. loadIcons later fills tab icons from image paths stored in
 * each tab's tag.
 */
package de.galsator.endiosone.foundation.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import de.galsator.endiosone.foundation.image.load
import de.galsator.endiosone.foundation.theme.domain.style.OneStyles
import de.galsator.endiosone.foundation.theme.domain.style.known.INDICATOR
import de.galsator.endiosone.foundation.theme.domain.style.known.NOTE
import de.galsator.endiosone.foundation.theme.domain.style.known.SEGMENTED_CONTROL
import de.galsator.endiosone.foundation.views.contracts.OneViewComponentTabLayout
import de.galsator.endiosone.foundation.views.editmode.setStyleForEditMode
import org.koin.core.context.GlobalContext

class OneTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : OneViewComponentTabLayout(context, attrs, defStyleAttr) {

    /**
     * The selected and unselected colors, both 0 until their setters run.
     */
    @ColorInt
    private var activeColor = 0
    private var inactiveColor = 0
    @ColorInt
    private var textColor = 0
    /**
     * Applied in sp by setTextView.
     */
    private var textSize = 0f
    private var typeFace: Typeface? = null
        private set

    /**
     * The display mode. setStyle selects a style by it, and most setters branch on it.
     */
    private var tabLayoutStyle = INDICATOR
    private var rippleColorStateList: ColorStateList

    init {
        // The mode must be read before setStyle, since both the style lookup and the setters
        // depend on it.
        tabLayoutStyle = getTabStyle(attrs)

        // An empty state set matches every state, so the ripple always uses the single translucent
        // white.
        rippleColorStateList = ColorStateList(
            arrayOf(IntArray(0)), intArrayOf(
                ContextCompat.getColor(
                    context,
                    R.color.white_transparent
                )
            )
        )

        if (isInEditMode) {
            setStyleForEditMode()
        } else {
            setStyle()
        }
    }

    private fun getTabStyle(attrs: AttributeSet?): Int {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.OneTabLayout, 0, 0)
        // Falls back to INDICATOR when the attribute is absent.
        val style = typedArray.getInt(R.styleable.OneTabLayout_one_tab_layout_style, INDICATOR)
        typedArray.recycle()
        return style
    }


    @SuppressLint("ResourceType")
    private fun setStyle() {
        Log.d(OneTabLayout::class.java.simpleName, "setStyle")
        val styles by GlobalContext.get().koin.inject<OneStyles>()
        // The tab layout style is looked up by the current mode and then applied to this view.
        val style = styles.tabLayout.findStyle(tabLayoutStyle)
        style.applyTo(this)
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        Log.d(
            OneTabLayout::class.java.simpleName,
            "setBackgroundColor " + Integer.toHexString(color)
        )
        // Only INDICATOR mode accepts a background color; in any other mode the call has no
        // effect.
        if (tabLayoutStyle == INDICATOR) {
            super.setBackgroundColor(color)
        }
    }

    override fun setActiveColor(@ColorInt activeColor: Int) {
        Log.d(OneTabLayout::class.java.simpleName, "setActiveColor " + Integer.toHexString(activeColor))
        this.activeColor = activeColor

        when(tabLayoutStyle){
            INDICATOR -> setSelectedTabIndicatorColor(activeColor)
            // In segmented mode the indicator is removed, because the tab backgrounds show the
            // selection.
            SEGMENTED_CONTROL -> setSelectedTabIndicator(null)
        }
    }

    override fun setInactiveColor(@ColorInt inactiveColor: Int) {
        Log.d(OneTabLayout::class.java.simpleName, "setInactiveColor " + Integer.toHexString(inactiveColor))
        this.inactiveColor = inactiveColor
        // Removes the indicator here as well, so it stays gone whichever color setter runs.
        if(tabLayoutStyle == SEGMENTED_CONTROL){
            setSelectedTabIndicator(null)
        }
    }

    override fun setTextColor(@ColorInt textColor: Int) {
        Log.d(OneTabLayout::class.java.simpleName, "setTextColor " + Integer.toHexString(textColor))
        // A non-zero value overrides the active and inactive colors on TabTextView labels.
        this.textColor = textColor
    }

    override fun setTextSize(textSize: Float) {
        Log.d(OneTabLayout::class.java.simpleName, "setTextSize")
        this.textSize = textSize
    }

    override fun setTypeface(typeFace: Typeface?) {
        Log.d(OneTabLayout::class.java.simpleName, "setTypeface")
        // A null typeface is ignored, and the previous one is kept.
        if (typeFace != null) {
            this.typeFace = typeFace
        }
    }

    override fun addTab(tab: TabLayout.Tab, position: Int, setSelected: Boolean) {
        Log.d(OneTabLayout::class.java.simpleName, "addTab")

        // ColorStateList uses the first entry that matches. An unselected tab gets the first
        // color, a selected tab the second, and the empty set is the fallback; the inverted list
        // swaps active and inactive.
        val colorStates = arrayOf(
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected),
            IntArray(0)
        )
        val colors = intArrayOf(inactiveColor, activeColor, activeColor)
        val colorStateList = ColorStateList(colorStates, colors)

        val invertedColors = intArrayOf(activeColor, inactiveColor, inactiveColor)
        val invertedColorStateList = ColorStateList(colorStates, invertedColors)

        // In the layout editor a plain TextView stands in for the inflated layout.
        if(!isInEditMode){
            tab.customView = getResourceCustomView(tab.text, setSelected, colorStateList, invertedColorStateList)
        }
        else{
            tab.customView = getTextViewAsCustomView(tab.text, setSelected, colorStateList, invertedColorStateList)
        }

        if (tabLayoutStyle == SEGMENTED_CONTROL) {
            // The same GradientDrawable serves as ripple content and mask. It is filled from
            // colorStateList, so a selected tab shows activeColor and an unselected one shows
            // inactiveColor.
            val background: Drawable = GradientDrawable().apply { this.setColor(colorStateList) }
            val rippleBackground = RippleDrawable(rippleColorStateList, background, background)
            tab.customView?.background = rippleBackground
        }

        // Padding is cleared after super.addTab, so the new tab's view is already in the strip.
        super.addTab(tab, position, setSelected)
        removePadding()
    }

    private fun getResourceCustomView(text: CharSequence?, isSelected: Boolean, colorStateList: ColorStateList, invertedColorStateList: ColorStateList): View {
        val view = LayoutInflater.from(context).inflate(R.layout.one_tab_layout_custom_view, this, false)
        val customIcon = view?.findViewById<ImageView>(android.R.id.icon)

        // In segmented mode the icon uses the inverted tint so it contrasts with the tab fill.
        when(tabLayoutStyle){
            INDICATOR -> customIcon?.imageTintList = colorStateList
            SEGMENTED_CONTROL -> customIcon?.imageTintList = invertedColorStateList
        }

        view?.findViewById<TabTextView>(android.R.id.text1)?.apply {
            this.setTextStyle(NOTE)
            setTextView(this, text)
            if (this@OneTabLayout.textColor != 0) {
                this.selectedColor = this@OneTabLayout.textColor
                this.inactiveColor = this@OneTabLayout.textColor
            } else if (tabLayoutStyle == SEGMENTED_CONTROL) {
                this.selectedColor = this@OneTabLayout.inactiveColor
                this.inactiveColor = this@OneTabLayout.activeColor
            } else {
                this.selectedColor = this@OneTabLayout.activeColor
                this.inactiveColor = this@OneTabLayout.inactiveColor
            }
            // Setting isSelected makes TabTextView apply the matching color right away.
            this.isSelected = isSelected
        }

        return view
    }

    private fun getTextViewAsCustomView(text: CharSequence?, isSelected: Boolean, colorStateList: ColorStateList, invertedColorStateList: ColorStateList): TextView{
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        textView.gravity = Gravity.CENTER
        setTextView(textView, text)

        when(tabLayoutStyle){
            INDICATOR -> textView.setTextColor(colorStateList)
            SEGMENTED_CONTROL ->  textView.setTextColor(invertedColorStateList)
        }

        textView.isSelected = !isSelected

        return textView
    }

    private fun setTextView(textView: TextView, text: CharSequence?) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTypeface(typeFace)
        textView.text = text
    }

    fun loadIcons() {
        Log.d(OneTabLayout::class.java.simpleName, "loadIcons")
        // Every tab first gets the placeholder avatar. If the tab's tag holds a non-empty String,
        // that path is then loaded into the custom view's icon.
        for (i in 0 until tabCount) {
            getTabAt(i)?.setIcon(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_avatar_20dp
                )
            )
            //get images from here, and add it to the tab.
            val view = getTabAt(i)?.customView?.findViewById<ImageView>(android.R.id.icon)
            getTabAt(i)?.tag?.let { iconPath ->
                if (iconPath is String && iconPath.isNotEmpty()) {
                    view?.load(iconPath, null)
                }
            }
        }
    }

    private fun removePadding() {
        Log.d(OneTabLayout::class.java.simpleName, "removePadding")
        // Takes the first child as the strip of tab views and clears the padding on each of them,
        // including tabs added earlier.
        val slidingTabStrip = getChildAt(0) as ViewGroup
        for (i in 0 until slidingTabStrip.childCount) {
            val tabView: View = slidingTabStrip.getChildAt(i)
            tabView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * A label that switches between two colors whenever its selected state changes, including when
     * a parent ViewGroup passes that state down to its children.
     */
    class TabTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) :  OneTextView(context, attrs, defStyleAttr) {

        var selectedColor = 0
        var inactiveColor = 0

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            if (selected) {
                setTextColor(this.selectedColor)
            } else {
                setTextColor(this.inactiveColor)
            }
        }
    }
}
