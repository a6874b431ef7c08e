/*
 * Binds a help section row: a title in the primary color above a nested list of questions, each
 * drawn as an info row with a title and an icon. Tapping a question hands its answer state to the
 * listener the provider stored on the holder. The listener passes from the holder into a fresh
 * questions adapter on every bind, and from there into each question holder when it is created. It
 * must therefore be set before bind.
 */
package de.galsator.endiosone.foundation.views.help.list.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.foundation.views.help.R
import de.galsator.endiosone.foundation.views.help.list.adapter.viewholder.common.OneHelpViewHolder
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpAnswerViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpQuestionViewState
import de.galsator.endiosone.foundation.views.help.viewstate.OneHelpSectionViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.row.OneItemInfoRowView
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState

import org.koin.core.KoinComponent
import org.koin.core.inject

class OneHelpSectionViewHolder(itemView: View) :
  OneHelpViewHolder(
    itemView
  ), KoinComponent {

  private val title: OneTextView

  private val questionsView: RecyclerView

  private val colors: Colors.Common by inject()

  /**
   * Reads the primary color once and reuses it for every later bind of this holder.
   */
  private val primaryColor: Int by lazy { colors.primary }

  var onQuestionClickListener: ((OneHelpAnswerViewState) -> Unit)? = null

  init {
    title = itemView.findViewById(R.id.adapter_help_list_section_item_title)
    questionsView = itemView.findViewById(R.id.adapter_help_list_section_item_recycler_view)
  }

  override fun bind(state: Any?) {
    (state as OneHelpSectionViewState).also {
      title.setText(it.title)
      title.setTextColor(primaryColor)
      // A new adapter per bind lets a recycled holder show the new section's questions, and it
      // captures the listener as it is at this moment.
      questionsView.adapter = QuestionsAdapter(state.questions, onQuestionClickListener)
    }
  }

  private class QuestionsAdapter(
    private val questions: List<OneHelpQuestionViewState>,
    private val onQuestionClick: ((OneHelpAnswerViewState) -> Unit)? = null
  ) : RecyclerView.Adapter<HelpQuestionsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpQuestionsViewHolder {
      val view =
        LayoutInflater.from(parent.context).inflate(
          R.layout.one_item_help_list_question,
          parent,
          false
        )
      val viewHolder =
        HelpQuestionsViewHolder(
          view
        )
      // Copied once at creation, so existing question holders keep the listener the adapter was
      // built with.
      viewHolder.onQuestionClickListener = onQuestionClick

      return viewHolder
    }

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: HelpQuestionsViewHolder, position: Int) {
      holder.bindData(questions[position])
    }
  }

  private class HelpQuestionsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var onQuestionClickListener: ((OneHelpAnswerViewState) -> Unit)? = null

    /**
     * Requires the root of the question layout to be a OneItemInfoRowView; otherwise the cast
     * below throws ClassCastException.
     */
    fun bindData(question: OneHelpQuestionViewState) {
      (itemView as OneItemInfoRowView).setup(
        OneItemInfoRowViewState(
          OneHeaderViewState(question.title),
          OneItemInfoIconViewState(question.iconUrl)
        )
      )

      // Replaced on each bind so a recycled question row reports the answer of the question it now
      // shows; with a null listener a tap does nothing.
      itemView.setOnClickListener {
        onQuestionClickListener?.invoke(question.answer)
      }
    }
  }
}
