/*
 * Maps configured page content and domain models into foundation view states. Each page mapper
 * copies the page texts into a header, an optional content block and a button label. The list
 * mappers turn addresses into AddressViewStates and their contracts into ProductViewStates, using
 * the ProductSelectionPage to pick an icon and a title for each contract type.
 */
package de.galsator.endiosone.oneWidgetBankData.ui.utils.mapping

import de.galsator.endiosone.foundation.views.info.viewstate.OneHeaderViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoContentViewState
import de.galsator.endiosone.foundation.views.info.viewstate.OneInfoViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoIconViewState
import de.galsator.endiosone.foundation.views.row.viewstate.OneItemInfoRowViewState
import de.galsator.endiosone.oneWidgetBankData.config.page.ConfirmationPage
import de.galsator.endiosone.oneWidgetBankData.config.page.DebitMandatePage
import de.galsator.endiosone.oneWidgetBankData.config.page.IbanEditPage
import de.galsator.endiosone.oneWidgetBankData.config.page.IntroPage
import de.galsator.endiosone.oneWidgetBankData.config.page.ProductSelectionPage
import de.galsator.endiosone.oneWidgetBankData.domain.model.AddressModel
import de.galsator.endiosone.oneWidgetBankData.domain.model.ContractModel
import de.galsator.endiosone.oneWidgetBankData.ui.address.viewstate.AddressViewState
import de.galsator.endiosone.oneWidgetBankData.ui.product.viewstate.ProductViewState

fun IntroPage.toViewState(): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title, subHeader = subTitle),
                contentState = OneInfoContentViewState(body = description, imageUrl = image),
                buttonText = button
        )

/**
 * Success and Failure map the same way: a header plus an image, with no body text and no button
 * label.
 */
fun ConfirmationPage.Success.toViewState(): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title, subHeader = subTitle),
                contentState = OneInfoContentViewState(imageUrl = image)
        )

fun ConfirmationPage.Failure.toViewState(): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title, subHeader = subTitle),
                contentState = OneInfoContentViewState(imageUrl = image)
        )

/**
 * The header has no subheader, and the image is set to null on purpose so that only the text and
 * the button show.
 */
fun DebitMandatePage.toViewState(): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title),
                contentState = OneInfoContentViewState(body = text, imageUrl = null),
                buttonText = button
        )

/**
 * The subheader puts the contract line and the address line on two lines, for example "Basic
 * 123\n<address>". The button label is the fixed "Weiter" and is not taken from the page.
 */
fun IbanEditPage.toViewState(contractLine: String, addressLine: String): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title, subHeader = "$contractLine\n$addressLine"),
                buttonText = "Weiter"
        )

/**
 * A null customerNumber becomes an empty subheader, not a missing one. The button label is the
 * fixed "Weiter".
 */
fun ProductSelectionPage.toViewState(customerNumber: String? = null): OneInfoViewState =
        OneInfoViewState(
                headerState = OneHeaderViewState(header = title, subHeader = customerNumber.orEmpty()),
                buttonText = "Weiter"
        )

/**
 * The icon background is always tinted. The divider shows unless the caller passes false.
 */
fun ProductViewState.toViewState(hasDivider: Boolean = true): OneItemInfoRowViewState =
        OneItemInfoRowViewState(
                headerState = OneHeaderViewState(header = header, subHeader = subHeader),
                iconViewState = OneItemInfoIconViewState(iconUrl = icon, tintIconBackground = true),
                hasDivider = hasDivider
        )

/**
 * Each contract starts unselected, and its index is its position in this list. The subheader is
 * the tariff name, or the contract number when there is none. For example, [(tariff null, "123"),
 * (tariff "Basic")] gives indices 0 and 1 with subheaders "123" and "Basic".
 */
fun List<ContractModel>.toViewStates(productSelectionPage: ProductSelectionPage): List<ProductViewState> =
        mapIndexed { index, product ->
            ProductViewState(
                    false,
                    index,
                    icon = productSelectionPage.iconForType(product.type),
                    header = productSelectionPage.productTitleForType(product.type),
                    subHeader = product.tariffName ?: product.contractNumber,
                    contractModel = product
            )
        }

/**
 * Each address starts unselected, and its index is its position in the list. Its contracts are
 * mapped with the same page, so their indices restart at 0 for every address.
 */
internal fun List<AddressModel>.toViewState(productSelectionPage: ProductSelectionPage): List<AddressViewState> =
        mapIndexed { index: Int, address: AddressModel ->
            AddressViewState(
                    index,
                    false,
                    address.contracts.toViewStates(productSelectionPage),
                    address.addressNumber,
                    address.postalCode,
                    address.street,
                    address.city
            )
        }
