/*
 * Keeps the current theme as LiveData and replaces it with a freshly built OneThemeImpl each time
 * the app config emits. The subscription is made in init. defaultTheme is stored separately and is
 * never written here.
 */
package de.galsator.endiosone.foundation.theme.internal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import de.galsator.endiosone.foundation.appconfig.AppConfigContainer
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.theme.OneTheme
import de.galsator.endiosone.foundation.theme.ThemeContainer

class ThemeContainerImpl(
    private val logger: OneLogger,
    appConfigContainer: AppConfigContainer,
    override val defaultTheme: OneTheme
) : ThemeContainer {
    private val tag = ThemeContainerImpl::class.java.simpleName

    /**
     * The LiveData starts with no value, so observers see nothing until the first config arrives
     * or updateTheme is called.
     */
    override val theme: LiveData<OneTheme> = MutableLiveData()

    init {
        subscribeToConfig(appConfigContainer)
    }

    /**
     * MutableLiveData.setValue must run on the main thread, so this must too. Observers are
     * notified before the log line runs.
     */
    fun updateTheme(newTheme: OneTheme) {
        val old = theme.value
        (theme as MutableLiveData).value = newTheme
        logger.d(tag, "Reload theme: oldTheme = $old, newTheme = $newTheme}")
    }

    fun subscribeToConfig(appConfigContainer: AppConfigContainer) {
        // observeForever is not tied to any lifecycle, so every config emission rebuilds the
        // theme, including a config whose style is null.
        appConfigContainer.appConfig.observeForever {
            logger.d(tag, "new value received to app config: $it")
            updateTheme(OneThemeImpl(it.style))
        }
    }
}
