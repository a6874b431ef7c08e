/*
 * Wraps a nullable list of documents, each with an optional name, document URL, image URL and
 * integer orientation, all null by default.
 */
package de.galsator.endiosone.oneDetailActivity.models

data class OneDetailDocumentsModel(val documents: List<OneDetailDocumentModel>? = null) {
    data class OneDetailDocumentModel(val name: String? = null,
                                      val documentUrl: String? = null,
                                      val imageUrl: String? = null,
                                      val orientation: Int? = null)
}
