@file:JvmName("OneDetailValidatorKt")

package de.galsator.endiosone.oneDetailActivity.utils

import java.util.regex.Pattern

// Pattern used to validate phone numbers
val ONE_PHONE: Pattern = Pattern.compile("(\\+[0-9]+[\\- \\.\\/]*)?(\\([0-9]+\\)[\\- \\.\\/]*)?([0-9][0-9\\- \\.\\/]+[0-9])")
