@file:JvmName("IntroPageKt")

package de.galsator.endiosone.oneWidgetConsumption.energy.common.page

// The checkbox text is not taken into account.
internal fun IntroPage.isEmpty(): Boolean =
    title.isEmpty() &&
        description.isEmpty() &&
        image.isEmpty() &&
        checkBoxIcon.isEmpty()
