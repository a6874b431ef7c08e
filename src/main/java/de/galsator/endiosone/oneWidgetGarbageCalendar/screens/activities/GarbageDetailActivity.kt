/*
 * Shows a detail screen for an OneDetailDescriptionModel. OneDetailActivity gets its controller
 * from createDetailController. GarbageDetailController calls the inherited header and description
 * builders, then adds a text box keyed "subDescription" with an empty title.
 */
package de.galsator.endiosone.oneWidgetGarbageCalendar.screens.activities

import de.galsator.endiosone.foundation.views.detail.model.wrapper.TextBoxWrappers
import de.galsator.endiosone.oneDetailActivity.models.OneDetailDescriptionModel
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailActivity
import de.galsator.endiosone.oneDetailActivity.mvp.view.OneDetailController

class GarbageDetailActivity : OneDetailActivity() {
    override fun createDetailController(detailModel: OneDetailModel): OneDetailController {
        return GarbageDetailController(detailModel)
    }

    inner class GarbageDetailController(detailModel: OneDetailModel) : OneDetailController(detailModel) {
        /**
         * The cast throws ClassCastException if the detail model carries any other custom model
         * type.
         */
        private val customModel = detailModel.customModel as OneDetailDescriptionModel

        override fun buildModels() {
            buildHeader()
            buildDescriptionTextBox()
            buildSubDescriptionTextBox()
        }

        private fun buildSubDescriptionTextBox() {
            // A null or empty description adds no sub text box.
            customModel.description?.takeIf { it.isNotEmpty() }?.let {
                with(TextBoxWrappers) { textBox("subDescription", "", it) }
            }
        }
    }
}
