package de.galsator.endiosone.oneWidgetCinema

import de.galsator.one.widget.Widget

class CinemaWidget : Widget, Widget.DeeplinkProvider {

    /**
     * The class name is a plain string, so moving or renaming the provider breaks it without a
     * compile error.
     */
    override val metadata = Widget.Metadata(
        tileViewHolderProviderClassName = "de.galsator.endiosone.oneWidgetCinema.CinemaTileProvider",
        name = "one_widget_cinema",
        version = "0.0.1",
        vendor = "Samplesoft",
    )

    override val destinationClassName: String
        get() = "de.galsator.endiosone.oneWidgetCinema.CinemaDeeplinking"
}
