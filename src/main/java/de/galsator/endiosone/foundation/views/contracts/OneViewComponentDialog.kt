package de.galsator.endiosone.foundation.views.contracts

import android.content.Context
import android.app.Dialog

/**
 * Base of the One dialog.
 */
abstract class OneViewComponentDialog(context: Context) : Dialog(context)
