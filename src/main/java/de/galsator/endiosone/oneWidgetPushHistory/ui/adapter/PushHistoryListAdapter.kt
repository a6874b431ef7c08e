/*
 * Shows push messages in a RecyclerView list, diffing updates by message id and then by full
 * equality so that unchanged rows are not rebound. Each row sets title, date and message text;
 * when a message has a web link, the whole title becomes a clickable URL span. Row taps go to an
 * optional callback that is read at click time, so it can be set or changed after the list is
 * bound.
 */
package de.galsator.endiosone.oneWidgetPushHistory.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.galsator.endiosone.foundation.views.OneTextView
import de.galsator.endiosone.oneWidgetPushHistory.R
import de.galsator.endiosone.oneWidgetPushHistory.ui.viewState.PushMessageViewState

class PushHistoryListAdapter :
    ListAdapter<PushMessageViewState, PushHistoryListAdapter.ViewHolder>(AutocompleteDiffCallback()) {

    /**
     * Null means row taps do nothing.
     */
    var listenerItemClick: ((PushMessageViewState) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_push_history_message, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(message: PushMessageViewState) {

            // Linked messages get a span-wrapped title, others a plain title, so a recycled row
            // never keeps the previous row's link.
            if (message.linkWebUrl != null) {
                setupLink(message)
            } else {
                itemView.findViewById<OneTextView>(R.id.item_push_history_title).setText(message.title)
            }

            itemView.findViewById<OneTextView>(R.id.item_push_history_date).setText(message.dateFormatted)
            itemView.findViewById<OneTextView>(R.id.item_push_history_message).setText(message.message)

            // The listener is looked up on each tap rather than captured at bind time.
            itemView.setOnClickListener {
                listenerItemClick?.invoke(message)
            }
        }

        private fun setupLink(message: PushMessageViewState) {
            val title = itemView.findViewById<OneTextView>(R.id.item_push_history_title)
            val linkUrlTitle = SpannableString(message.title)
            val url = message.linkWebUrl?.url ?: ""
            // The span covers the full title, e.g. a five-character title gets range 0 to 5.
            linkUrlTitle.setSpan(URLSpan(url), 0, linkUrlTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.text = linkUrlTitle
        }

    }

    private class AutocompleteDiffCallback : DiffUtil.ItemCallback<PushMessageViewState>() {

        /**
         * Matching ids mark the same row, so edited content leads to a rebind rather than a remove
         * and insert.
         */
        override fun areItemsTheSame(
            oldItem: PushMessageViewState,
            newItem: PushMessageViewState
        ) = oldItem.id == newItem.id


        /**
         * Relies on the view state's equals to decide whether the row must be redrawn.
         */
        override fun areContentsTheSame(
            oldItem: PushMessageViewState,
            newItem: PushMessageViewState
        ) = oldItem == newItem

    }
}
