package de.galsator.one.widget

/**
 * Interface for all widget modules.
 *
 * Each widget module implements this interface to provide its metadata.
 */
interface Widget {
    val metadata: Metadata

    /**
     * Metadata for the widget.
     */
    data class Metadata(
        val className: String,
        val type: String,
        val version: String,
        val author: String
    )

    /**
     * Implemented by widgets that link somewhere; the destination is given as a fully qualified
     * class-name string.
     */
    interface DeeplinkProvider {
        val destinationClassName: String
    }
}
