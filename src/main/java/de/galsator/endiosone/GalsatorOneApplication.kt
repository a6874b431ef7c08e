/*
 * This is the application entry point. In onCreate it starts Koin with the foundation modules plus
 * appModules(), then registers the general push notification channel. It also acts as the
 * FoundationContext, supplying the config identifiers, service URLs and notification icon. As the
 * FontRepository, it loads Typefaces from font resources and falls back to Typeface.DEFAULT.
 * config and interceptHosts are read once, when initFoundation hands them to the modules, so
 * reassigning them afterwards does not change what the modules received.
 */
package de.galsator.endiosone

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.Log

import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

import de.galsator.endiosone.foundation.core.config.FoundationConfig
import de.galsator.endiosone.foundation.core.context.FoundationContext
import de.galsator.endiosone.foundation.di.httpLogging
import de.galsator.endiosone.foundation.di.silent
import de.galsator.endiosone.foundation.di.modules as foundationModules
import de.galsator.endiosone.foundation.theme.domain.font.FontRepository
import de.galsator.endiosone.internal.di.appModules
import de.galsator.endiosone.internal.di.getDefaultStyleContainer

import org.koin.android.ext.koin.androidContext
import org.koin.android.logger.AndroidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.EmptyLogger
import org.koin.core.logger.Logger

class GalsatorOneApplication : Application(), FoundationContext, FontRepository {

    private val tag = GalsatorOneApplication::class.java.simpleName

    companion object {
        const val CONFIG_ID = "7"
        const val DEBUG_CONFIG_ID = "71"
    }

    override val configId = CONFIG_ID
    override val configUrl = "https://api.vendor.example"
    override val contentHubUrl = "https://contenthub.vendor.example"
    override val notificationIcon = R.drawable.ic_notification

    /**
     * Starts as the result of configLogging(false), which is silent(). Its consoleLogging flag
     * also decides which Koin logger initFoundation uses.
     */
    var config: FoundationConfig = configLogging(false)
    var interceptHosts = true

    override fun onCreate() {
        enableStrictMode()
        super.onCreate()
        Log.d(tag, "0.1.0 from 31.03.2021 17:42:53")

        initFoundation()
        // NotificationManager accepts a repeated createNotificationChannel call with an existing
        // ID. It updates name and description rather than adding a second channel, so running this
        // on every start is fine.
        createNotificationChannel(
            "de.galsator.one.pushchannel.general",
            "generalPush",
            ""
        )
    }

    /**
     * channelId : (e.g. "de.galsator.one.pushchannel.general")
     * channelDescription : (i.e.: "description")
     */
    private fun createNotificationChannel(
        channelId: String,
        channelName: String,
        channelDescription: String
    ) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel: NotificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                    .apply {
                        description = channelDescription
                    }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun initFoundation() {
        Log.d(tag, "Init Foundation Modules")
        // Fixed to false and passed straight to foundationModules as its debug flag.
        val isKoinDebugMode = false

		val koinLogger: Logger = if (config.consoleLogging)
			AndroidLogger()
		else
			EmptyLogger()

        // foundationModules receives this application along with config, interceptHosts, the debug
        // flag and the default style container. appModules() is appended to that list, so both
        // sets load into one Koin container.
        startKoin {

            // Log Koin into Android logger
            logger(koinLogger)
            // Reference Android context
            androidContext(this@GalsatorOneApplication)
            // Load modules
            modules(
                foundationModules(
                    this@GalsatorOneApplication,
                    config,
                    interceptHosts,
                    isKoinDebugMode,
                    getDefaultStyleContainer()
                )
                    + appModules())
        }
        Log.d(tag, "Foundation Initialized")
    }

    private fun configLogging(logging: Boolean) = when (logging) {
        true -> httpLogging()
        false -> silent()
    }

    /**
     * Each font getter calls getFont on every access, and no Typeface is stored in this class.
     */
    override val fontBlack: Typeface
        get() = getFont(R.font.black)

    override val fontBold: Typeface
        get() = getFont(R.font.bold)

    override val fontItalic: Typeface
        get() = getFont(R.font.italic)

    override val fontLightItalic: Typeface
        get() = getFont(R.font.light_italic)

    override val fontRegular: Typeface
        get() = getFont(R.font.regular)

    /**
     * Returns Typeface.DEFAULT both when ResourcesCompat yields null and when loading throws, for
     * example on a missing resource. Callers therefore never receive null.
     */
    private fun getFont(@FontRes fontId: Int): Typeface {
        try {
            return ResourcesCompat.getFont(this, fontId) ?: Typeface.DEFAULT

        } catch (ex: Exception) {
            Log.e(tag, "Failed to load Font with FontRes $fontId", ex)
            return Typeface.DEFAULT
        }
    }

    private fun enableStrictMode() {
    }
}
