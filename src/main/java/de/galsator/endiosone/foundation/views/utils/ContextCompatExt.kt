/*
 * Resolves resources without a caller-supplied Context by using the one that Koin's root scope
 * provides, fetched on first use and reused afterwards.
 */
package de.galsator.endiosone.foundation.views.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import org.koin.core.context.GlobalContext

/**
 * Lazy, so Koin must be started before the first helper call.
 */
@delegate:SuppressLint("StaticFieldLeak")
val context: Context by lazy { GlobalContext.get().koin.rootScope.get<Context>() }

fun getDrawable(@DrawableRes id: Int): Drawable? =
    ContextCompat.getDrawable(context, id)

fun getColor(@ColorRes id: Int): Int? =
    ContextCompat.getColor(context, id)

fun getColorStateList(@ColorRes id: Int): ColorStateList? =
    ContextCompat.getColorStateList(context, id)

fun getString(@StringRes id: Int): String = context.getString(id)
