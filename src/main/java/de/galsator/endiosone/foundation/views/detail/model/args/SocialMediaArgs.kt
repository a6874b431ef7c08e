/*
 * Holds optional social media values, which are set inside the block passed to socialMediaArgs.
 */
package de.galsator.endiosone.foundation.views.detail.model.args

data class SocialMediaArgs(
    var facebook: String? = null,
    var twitter: String? = null,
    var youtube: String? = null,
)

fun socialMediaArgs(socialMediaArgs: SocialMediaArgs.() -> Unit): SocialMediaArgs = SocialMediaArgs().apply(socialMediaArgs)
