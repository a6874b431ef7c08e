/*
 * Opens a web URL, first in a Custom Tab and then, if that fails, through a plain ACTION_VIEW
 * intent. Only openWebUrl is public: it checks the URL and runs the two private launchers in that
 * order. Each step returns a OneResult instead of throwing for the failures it expects, and logs
 * through the injected logger.
 */
package de.galsator.endiosone.foundation.deeplink.internal

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabsIntent
import de.galsator.endiosone.foundation.common.result.OneResult
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.domain.attr.color.Colors
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class WebUrlHandlingService(
    val context: Context,
) : KoinComponent {
    /**
     * Koin resolves these lazily on first access, so the container must provide OneLogger and
     * Colors.Common before a URL is opened.
     */
    private val logger: OneLogger by inject()
    private val logTag = WebUrlHandlingService::class.java.simpleName
    private val colors: Colors.Common by inject()

    // Falls back to the default browser when the Custom Tab can't be opened.
    fun openWebUrl(url: String): OneResult<Boolean> =
        if (URLUtil.isValidUrl(url)) {
            // takeIf turns an Error into null, so the elvis runs openDefaultBrowser only when the
            // Custom Tab launch failed.
            openByChromeBrowser(context, url).takeIf { it is OneResult.Success }
                ?: openDefaultBrowser(context, url)
        } else {
            logger.d(logTag, "openWebUrl - error: $url, reason: url is not valid")
            OneResult.Error(
                message = "Can't open the link: url is not valid"
            )
        }

    /**
     * Only ActivityNotFoundException becomes an Error here; any other exception thrown while
     * building or launching the tab is not caught by this method or by openWebUrl.
     */
    private fun openByChromeBrowser(context: Context, url: String): OneResult<Boolean> = try {
        val intent = CustomTabsIntent.Builder()
            .setToolbarColor(colors.primary)
            .addDefaultShareMenuItem()
            .setShowTitle(true)
            .build()
        // The context may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to start
        // an activity from such a context. The same applies to the fallback intent.
        intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.launchUrl(context, Uri.parse(url))
        logger.d(logTag, "openByChromeBrowser - success: $url")
        OneResult.Success(true)
    } catch (e: ActivityNotFoundException) {
        logger.e(logTag, "openByChromeBrowser - error: $url, reason ${e.message.orEmpty()}", e)
        OneResult.Error(
            message = "Can't open the link: chrome browser not found"
        )
    }

    /**
     * Catches every Exception, so any launch failure in this last step ends as an Error result.
     */
    private fun openDefaultBrowser(context: Context, url: String): OneResult<Boolean> = try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        logger.d(logTag, "openDefaultBrowser - success: $url")
        OneResult.Success(true)
    } catch (e: Exception) {
        logger.e(logTag, "openDefaultBrowser - error: $url, reason ${e.message.orEmpty()}", e)
        OneResult.Error(
            message = "Can't open the link: no browser found on the device"
        )
    }

}
