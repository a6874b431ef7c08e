/*
 * Declares the cinema widget to the host, naming CinemaTileProvider as its tile provider and
 * CinemaDeeplinking as its deeplink destination.
 */
package de.galsator.endiosone.oneWidgetCinema

import de.galsator.one.widget.Widget

class CinemaWidget : Widget, Widget.DeeplinkProvider {

    override val metadata = Widget.Metadata(
        "de.galsator.endiosone.oneWidgetCinema.CinemaTileProvider",
        "one_widget_cinema",
        "0.0.1",
        "Samplesoft",
    )

    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetCinema.CinemaDeeplinking"
}
