/*
 * Registers the video widget by naming its tile view holder provider and its deeplink handler as
 * fully qualified class-name strings.
 */
package de.galsator.endiosone.oneWidgetVideo.tile

import de.galsator.one.widget.Widget

class VideoWidget : Widget, Widget.DeeplinkProvider {
  override val metadata: Widget.Metadata =
    Widget.Metadata(
      "de.galsator.endiosone.oneWidgetVideo.tile.VideoTileViewHolderProvider",
      "one_widget_video",
      "1.0",
      "Example Vendor"
    )

  /**
   * Moving or renaming VideoDeeplinking, or the provider above, requires editing these strings.
   */
  override val destinationClassName: String = "de.galsator.endiosone.oneWidgetVideo.tile.VideoDeeplinking"
}
