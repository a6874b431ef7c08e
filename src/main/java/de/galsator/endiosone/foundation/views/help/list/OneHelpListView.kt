/*
 * Hosts a help list inside a frame layout and shows either an error text or a recycler view of
 * help items, never both. Callers fill the list from a view state and switch between the two with
 * showError and hideError.
 */
package de.galsator.endiosone.foundation.views.help.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.list.adapter.HelpListAdapter
import de.galsator.endiosone.foundation.views.help.list.viewstate.OneHelpListViewState
import de.galsator.endiosone.foundation.views.utils.gone
import de.galsator.endiosone.foundation.views.utils.visible

class OneHelpListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

  private val error: OneTextView

  private val itemsList: RecyclerView

  init {
    // Attaches the inflated layout to this view, so the findViewById lookups below can only find
    // their views after this call.
    inflate(context, R.layout.one_view_help_list, this)

    error = findViewById(R.id.view_help_list_error_text)
    itemsList = findViewById(R.id.view_help_list_recycler_view)
  }

  fun setupHelpList(state: OneHelpListViewState) {
    itemsList.adapter = HelpListAdapter(state.items)
  }

  fun showError() {
    error.visible()
    itemsList.gone()
  }

  fun hideError() {
    error.gone()
    itemsList.visible()
  }
}
