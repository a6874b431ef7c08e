package de.galsator.endiosone.foundation.appconfig.data.mapping

import de.galsator.endiosone.foundation.appconfig.data.network.model.config.ConfigurationValue
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.Coordinate
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.MainContainer
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.MediaObject
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.Overlay
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.OverlayCheckbox
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.Page
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.Widget
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.WidgetTile
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential.CredentialConfig
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential.CredentialField
import de.galsator.endiosone.foundation.appconfig.data.network.model.config.credential.CredentialFieldGroup
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Border
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Font
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Margin
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Position
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Size
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Style
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.TabBar
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Text
import de.galsator.endiosone.foundation.appconfig.data.network.model.style.Tile
import de.galsator.endiosone.foundation.model.appconfig.config.ConfigurationValueModel
import de.galsator.endiosone.foundation.model.appconfig.config.CoordinateModel
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.model.appconfig.config.MediaObjectModel
import de.galsator.endiosone.foundation.model.appconfig.config.OverlayCheckboxModel
import de.galsator.endiosone.foundation.model.appconfig.config.OverlayModel
import de.galsator.endiosone.foundation.model.appconfig.config.PageModel
import de.galsator.endiosone.foundation.model.appconfig.config.WidgetModel
import de.galsator.endiosone.foundation.model.appconfig.config.WidgetTileModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialConfigModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialFieldGroupModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialFieldModel
import de.galsator.endiosone.foundation.model.appconfig.style.BorderModel
import de.galsator.endiosone.foundation.model.appconfig.style.FontModel
import de.galsator.endiosone.foundation.model.appconfig.style.MarginModel
import de.galsator.endiosone.foundation.model.appconfig.style.PositionModel
import de.galsator.endiosone.foundation.model.appconfig.style.SizeModel
import de.galsator.endiosone.foundation.model.appconfig.style.StyleModel
import de.galsator.endiosone.foundation.model.appconfig.style.TabBarModel
import de.galsator.endiosone.foundation.model.appconfig.style.TextModel
import de.galsator.endiosone.foundation.model.appconfig.style.TileModel

/**
 * Maps the network config into the domain model, replacing every missing field with a default so
 * the domain side never sees null there. For example, a missing login block gives loginAvailable =
 * false and an empty login group.
 */
internal fun MainContainer.toDomain() = MainContainerModel(
    id = id ?: 0,
    appVersionNumber = appVersionNumber ?: "",
    style = style?.toDomain() ?: StyleModel(),
    pages = pages?.filterNotNull()?.mapIndexed { index, page -> page.toDomain(index) } ?: emptyList(),
    analytics = analytics,
    loginAvailable = login?.available ?: false,
    registerAvailable = register?.available ?: false,
    register = register?.toDomain() ?: CredentialFieldGroupModel(),
    login = login?.toDomain() ?: CredentialFieldGroupModel(),
    coordinate = coordinate?.toDomain() ?: CoordinateModel()
)

private fun CredentialFieldGroup.toDomain() = CredentialFieldGroupModel(
    available = available ?: false,
    type = type ?: "",
    subType = subType ?: "",
    fields = fields?.map { it.toDomain() } ?: emptyList(),
    config = config.toDomain(),
)

/**
 * The values field is passed through unchanged, so it keeps whatever nullability the network model
 * gives it, unlike the other fields, which get defaults.
 */
private fun CredentialField.toDomain() = CredentialFieldModel(
    caption = caption ?: "",
    key = key ?: "",
    type = type ?: "",
    optional = optional ?: false,
    masked = masked ?: false,
    validateRegex = validateRegex ?: "",
    validationDescription = validationDescription ?: "",
    values = values,
)

/**
 * This is the only converter declared on a nullable receiver. A null config yields
 * CredentialConfigModel() with that model's own defaults, instead of a caller-side elvis.
 */
private fun CredentialConfig?.toDomain(): CredentialConfigModel {
    return if (this == null) {
        CredentialConfigModel()
    } else {
        // The network field subTitle feeds the model's subtitle. Every text falls back to an empty
        // string and both show flags fall back to false, so a partial config hides the
        // password-forgot and data-security options.
        CredentialConfigModel(
            title = title ?: "",
            subtitle = subTitle ?: "",
            buttonText = buttonText ?: "",
            navBarTitle = navBarTitle ?: "",
            registerButtonText = registerButtonText ?: "",
            passwordForgotUrl = passwordForgotUrl ?: "",
            passwordForgotButtonText = passwordForgotButtonText ?: "",
            showPasswordForgot = showPasswordForgot ?: false,
            showDataSecurity = showDataSecurity ?: false,
            dataSecurityText = dataSecurityText ?: "",
            dataSecurityUrl = dataSecurityUrl ?: "",
            dataSecurityAcceptanceText = dataSecurityAcceptanceText ?: ""
        )
    }
}

/**
 * The five named colors fall back to "#ffffff". backgroundImageURL and backgroundMedia are passed
 * on as null when absent, rather than being replaced by a default.
 */
private fun Style.toDomain() = StyleModel(
    id = id ?: 0,
    navBarBackgroundColor = navBarBackgroundColor ?: "#ffffff",
    backgroundImageURL = backgroundImageURL,
    backgroundColors = backgroundColors ?: emptyList(),
    backgroundMedia = backgroundMedia?.toDomain(),
    primaryColor = primaryColor ?: "#ffffff",
    secondaryColor = secondaryColor ?: "#ffffff",
    tertiaryColor = tertiaryColor ?: "#ffffff",
    shadowColor = shadowColor ?: "#ffffff",
    border = border?.toDomain() ?: BorderModel(),
    cornerRadius = cornerRadius ?: 0,
    texts = texts?.map {it.toDomain()} ?: emptyList(),
    tile = tile?.toDomain() ?: TileModel(),
    tabBar = tabBar?.toDomain() ?: TabBarModel()
)

/**
 * The color defaults to "#ffffff" and the font to FontModel(). A missing margin stays null here,
 * unlike the other nested objects in this file.
 */
private fun Text.toDomain() = TextModel(
    type = type ?: "",
    size = size ?: 0,
    color = color ?: "#ffffff",
    margin = margin?.toDomain(),
    kerning = kerning ?: 0,
    lineSpacing = lineSpacing ?: 0,
    font = font?.toDomain() ?: FontModel()
)

/**
 * Each side defaults to 0 on its own, so a margin that gives only top = 8 maps to top 8, right 0,
 * bottom 0, left 0.
 */
private fun Margin.toDomain() = MarginModel(
    top = top ?: 0,
    right = right ?: 0,
    bottom = bottom ?: 0,
    left = left ?: 0
)

/**
 * The active and inactive colors default to an empty string rather than the "#ffffff" used for the
 * Style colors. Consumers therefore see "" when the tab bar colors are absent.
 */
private fun TabBar.toDomain() = TabBarModel(
    id = id ?: 0,
    font = font?.toDomain() ?: FontModel(),
    size = size ?: 0,
    activeColor = activeColor ?: "",
    inactiveColor = inactiveColor ?: "",
    backgroundColors = backgroundColors ?: emptyList(),
)

/**
 * The string fields default to "" and both numeric ids default to 0.
 */
private fun Font.toDomain() = FontModel(
    id = id ?: 0,
    type = type ?: "",
    url = url ?: "",
    name = name ?: "",
    applicationId = applicationId ?: 0,
    fontFamily = fontFamily ?: ""
)

/**
 * The url is passed through as it is, so a media object can reach the domain without a url.
 */
private fun MediaObject.toDomain() = MediaObjectModel(
    id = id ?: 0,
    mediaType = mediaType ?: "",
    url = url
)

/**
 * Latitude and longitude stay strings, and an absent value becomes "" rather than a number.
 */
private fun Coordinate.toDomain() = CoordinateModel(
    latitude = latitude ?: "",
    longitude = longitude ?: ""
)

/**
 * The position is the page's index after nulls are removed, so for pages [A, null, B], B gets
 * index 1 and all of B's widgets get page = 1. A missing overlays list stays null, whereas a
 * missing widgets list becomes empty.
 */
private fun Page.toDomain(position: Int) = PageModel(
    index = position,
    name = name ?: "",
    iconUrl = iconUrl ?: "",
    widgets = widgets?.map { it.toDomain(position) } ?: emptyList(),
    overlays = overlays?.map {it.toDomain()},
)

/**
 * mapNotNull drops both null entries and null results, so checkboxes [c1, null] yields one model.
 * The timestamps, url and urlText are passed through without defaults.
 */
private fun Overlay.toDomain() = OverlayModel(
    buttonText = buttonText ?: "",
    checkboxes = checkboxes?.mapNotNull { it?.toDomain() } ?: emptyList(),
    description = description ?: "",
    displayOrder = displayOrder ?: 0,
    id = id ?: 0,
    image = image ?: "",
    name = name ?: "",
    showCount = showCount ?: 0,
    timestampFrom = timestampFrom,
    timestampTo = timestampTo,
    url = url,
    urlText = urlText
)

/**
 * A missing required flag becomes false, which makes the checkbox optional. url and urlText are
 * passed through as they are.
 */
private fun OverlayCheckbox.toDomain() = OverlayCheckboxModel(
    id = id ?: 0,
    text = text ?: "",
    required = required ?: false,
    url = url,
    urlText = urlText
)

/**
 * The page number comes from the caller, not from the widget data. The id default is 0L because
 * this id is a Long, unlike the Int ids elsewhere.
 */
private fun Widget.toDomain(page: Int) = WidgetModel(
    id = id ?: 0L,
    type = type ?: "",
    page = page,
    position = position?.toDomain() ?: PositionModel(),
    size = size?.toDomain() ?: SizeModel(),
    tile = tile?.toDomain() ?: WidgetTileModel(),
    configurationValues = configurationValues?.map {it.toDomain()} ?: emptyList()
)

/**
 * The key defaults to "", while the value is passed through unchanged.
 */
private fun ConfigurationValue.toDomain() = ConfigurationValueModel(
    id = id ?: 0,
    key = key ?: "",
    value = value,
)

/**
 * Both the id and the type get defaults, so a widget with a bare tile maps to id 0 and type "".
 */
private fun WidgetTile.toDomain() = WidgetTileModel (
    id = id ?: 0,
    type = type ?: ""
)

/**
 * Row and col default to 0 independently.
 */
private fun Position.toDomain() = PositionModel(
    row = row ?: 0,
    col = col ?: 0
)

private fun Size.toDomain() = SizeModel(
    row = row ?: 0,
    col = col ?: 0
)

/**
 * A missing backgroundColors becomes an empty list, as in Style and TabBar.
 */
private fun Tile.toDomain() = TileModel(
    id = id ?: 0,
    spacing = spacing ?: 0,
    border = border?.toDomain() ?: BorderModel(),
    backgroundColors = backgroundColors ?: emptyList()
)

/**
 * Shared by Style and Tile. The color defaults to "#ffffff" and the width to 0.
 */
private fun Border.toDomain() = BorderModel(
    color = color ?: "#ffffff",
    width = width ?: 0
)
