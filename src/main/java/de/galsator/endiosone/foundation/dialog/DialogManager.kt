/*
 * Holds the one shared dialog queue, bounded to ten, that showDialog uses.
 */
package de.galsator.endiosone.foundation.dialog

import de.galsator.endiosone.foundation.views.OneDialog

import java.util.concurrent.LinkedBlockingQueue

internal object DialogManager {

    val dialogsQueue = LinkedBlockingQueue<OneDialog>(10)
}
