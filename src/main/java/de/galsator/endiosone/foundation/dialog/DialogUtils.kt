/*
 * Builds one-button alert dialogs for generic, server and no-connection errors, using string
 * resources when no text is given, and shows each through showDialog. showDialog keeps the visible
 * dialog at the head of DialogManager's queue with later dialogs behind it, and each dismissal
 * removes its dialog and shows the new head.
 */
package de.galsator.endiosone.foundation.dialog

import android.content.Context

import de.galsator.endiosone.foundation.fragment.R
import de.galsator.endiosone.foundation.views.OneDialog

fun errorDialog(context: Context, errorText: String? = null): OneDialog {
    val title = context.getString(R.string.title_generic_error)
    val text = errorText ?: context.getString(R.string.message_generic_error)

    return okAlertDialog(context, title, text)
}

fun networkDialog(context: Context, errorText: String? = null): OneDialog {
    val title = context.getString(R.string.title_server_error)
    val text = errorText ?: context.getString(R.string.message_server_error)

    return okAlertDialog(context, title, text)
}

fun noConnectionDialog(context: Context, errorText: String? = null): OneDialog {
    val title = context.getString(R.string.title_no_connection)
    val text = errorText ?: context.getString(R.string.message_no_connection)

    return okAlertDialog(context, title, text)
}

/**
 * Shows or queues the dialog before returning it, so callers need not call showDialog again.
 */
fun okAlertDialog(context: Context, errorTitle: String, errorText: String): OneDialog {
    val dialog = OneDialog(context)
    dialog.setTitle(errorTitle)
    dialog.setMessage(errorText)
    val okText = context.getString(android.R.string.ok)
    dialog.setPositiveButton(okText) {}
    dialog.showDialog()

    return dialog
}

/**
 * Shows the dialog right away if no other dialog is queued, otherwise it is shown
 * once the dialogs queued before it have been dismissed.
 */
fun OneDialog.showDialog() {
    // Only an empty queue shows at once; because this check comes before the offer below, the
    // dialog then becomes the queue head that its dismiss listener removes.
    if (DialogManager.dialogsQueue.isEmpty()) {
        show()
    }

    var isNew = true
    DialogManager.dialogsQueue.forEach {
        if (it.uniqueId == uniqueId) {
            isNew = false
            return@forEach
        }
    }

    // offer returns false without blocking when ten dialogs are already queued, leaving this one
    // out of the queue.
    if (isNew) {
        DialogManager.dialogsQueue.offer(this)
    }

    setOnDismissListener {
        DialogManager.dialogsQueue.remove(this)
        if (DialogManager.dialogsQueue.isNotEmpty()) {
            val nextDialog = DialogManager.dialogsQueue.peek()
            nextDialog?.show()
        }
    }
}
