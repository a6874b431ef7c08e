package de.galsator.endiosone.oneDetailActivity.service

import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.oneDetailActivity.models.OneDetailModel
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The [OneDetailService] holds the [OneDetailModel] used by the OneDetailActivity.
 * Call setDetailModel before launching the OneDetailActivity.
 */
object OneDetailService : KoinComponent {

    /**
     * Null until set. Being held in a singleton, it stays across activity launches until
     * overwritten.
     */
    private var storedDetailModel: OneDetailModel? = null
    private val logger: OneLogger by inject()
    private val tag = OneDetailService::class.java.simpleName

    /**
     * The [OneDetailModel] describing the content of the OneDetailActivity.
     * Falls back to an empty model and logs an error if it has not been set.
     */
    var detailModel: OneDetailModel
        get() {
            // A fresh empty model is returned on every read without being stored, so each read
            // before a set logs the error again.
            return storedDetailModel
                ?: run {
                    logger.e(
                        tag,
                        "OneDetailModel has not been set. Please make sure to call setDetailModel before launching OneDetailActivity."
                    )
                    OneDetailModel()
                }
        }
        set(value) {
            storedDetailModel = value
        }
}
