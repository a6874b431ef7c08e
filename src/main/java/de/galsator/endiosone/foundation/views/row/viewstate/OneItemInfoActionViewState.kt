/*
 * Describes the views to place in a row's content, left, top, right and bottom slots, plus a
 * separation flag.
 */
package de.galsator.endiosone.foundation.views.row.viewstate

import android.view.View

/**
 * Each view defaults to null and separated to false, so callers pass only the slots they fill.
 */
data class OneItemInfoActionViewState(val contentView: View? = null,
                                      val leftView: View? = null,
                                      val topView: View? = null,
                                      val rightView: View? = null,
                                      val bottomView: View? = null,
                                      val separated: Boolean = false)
