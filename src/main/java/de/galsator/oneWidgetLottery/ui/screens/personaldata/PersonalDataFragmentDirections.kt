/*
 * Builds the navigation actions that lead away from the personal data screen, each as a
 * NavDirections object. Navigation then reads the action id and the argument Bundle from that
 * object. Only the agreement action carries arguments; the other three carry just an action id.
 */
package de.galsator.oneWidgetLottery.ui.screens.personaldata

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import de.galsator.endiosone.oneWidgetLottery.R

class PersonalDataFragmentDirections private constructor() {
    /**
     * Its three Bundle keys match the ones ConfigurableAgreementFragmentArgs.fromBundle requires,
     * so renaming a key on one side makes that read throw.
     */
    private data class PersonlaToAgreement(
        val toolbarTitle: String,
        val title: String,
        val description: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("toolbarTitle", this.toolbarTitle)
            result.putString("title", this.title)
            result.putString("description", this.description)
            return result
        }

        override fun getActionId(): Int = R.id.personlaToAgreement
    }

    companion object {
        fun personlaToAgreement(
            toolbarTitle: String,
            title: String,
            description: String
        ): NavDirections {
            return PersonalDataFragmentDirections.PersonlaToAgreement(toolbarTitle, title, description)
        }

        fun personalDataToOver(): NavDirections {
            // ActionOnlyNavDirections carries only the id and supplies an empty argument Bundle.
            return ActionOnlyNavDirections(R.id.personalDataToOver)
        }

        fun personalDataToFinish(): NavDirections {
            return ActionOnlyNavDirections(R.id.personalDataToFinish)
        }

        fun personalDataToNotStarted(): NavDirections {
            return ActionOnlyNavDirections(R.id.personalDataToNotStarted)
        }
    }
}
