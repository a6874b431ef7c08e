/*
 * Converts the app-config credential model into what the auth screens use, picking the register or
 * login section according to the flow type. getAuthConfig replaces a missing config with a default
 * whose text values are empty and whose flags are false, so callers never handle null.
 * getAuthFields maps each configured field to a CredentialModel, preserving order and filling in a
 * shared fallback validation description.
 */
package de.galsator.endiosone.foundation.auth.ui

import de.galsator.endiosone.foundation.auth.ui.enums.FlowType
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialConfigModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.CredentialFieldModel
import de.galsator.endiosone.foundation.model.appconfig.credentials.InputFieldsModel
import de.galsator.endiosone.foundation.user.domain.model.CredentialModel

object AuthUtils {

    internal fun getAuthConfig(flowType: FlowType, credentials: InputFieldsModel): CredentialConfigModel {
        return when (flowType) {
            FlowType.Register -> {
                credentials.register.config.orDefault()
            }
            FlowType.Login -> {
                credentials.login.config.orDefault()
            }
        }
    }

    internal fun getAuthFields(flowType: FlowType,
                               credentials: InputFieldsModel,
                               defaultValidationDescription: String): List<CredentialModel> {
        return when (flowType) {
            FlowType.Register -> {
                (credentials.register.fields).map { it.toCredentialModel(defaultValidationDescription) }
            }
            FlowType.Login -> {
                (credentials.login.fields).map { it.toCredentialModel(defaultValidationDescription) }
            }
        }
    }

    private fun CredentialFieldModel.toCredentialModel(defaultValidationDescription: String): CredentialModel {
        // The eighth argument is true only when the field has a non-blank regex and is not
        // optional, so an optional field with a regex, or a required field with a blank regex,
        // yields false.
        return CredentialModel(
            key,
            caption,
            type,
            optional,
            masked,
            validateRegex,
            validationDescription.orDefault(defaultValidationDescription),
            validateRegex.isNotBlank() && !optional,
            values
        )
    }

    private fun CredentialConfigModel?.orDefault(): CredentialConfigModel {
        // Twelve positional values, with text fields empty and both booleans false, stand in when
        // the flow has no config.
        return this ?: CredentialConfigModel(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            false,
            "",
            "",
            ""
        )
    }

    private fun String.orDefault(defaultValidationDescription: String): String {
        // isEmpty, not isBlank, is checked, so a description of only spaces is kept instead of
        // being replaced by the default.
        return if (isEmpty())
            defaultValidationDescription
        else
            this
    }

}
