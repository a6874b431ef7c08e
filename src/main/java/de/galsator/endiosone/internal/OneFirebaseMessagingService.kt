/*
 * Receives Firebase Cloud Messaging token refreshes and push messages, with its collaborators
 * injected through Koin. A new token that differs from the stored one is saved locally and, if a
 * JWS token is present, sent to the server on an IO coroutine, with the outcome logged. Each
 * message takes a fresh ID and turns its data into extras of a MainActivity intent wrapped in a
 * PendingIntent. Messages with a notification part are then built into a notification and posted
 * under that same ID, while messages without one only produce log output.
 */
package de.galsator.endiosone.internal

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import de.galsator.endiosone.foundation.device.model.PushToken
import de.galsator.endiosone.foundation.device.model.PushTokenStore
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.main.ui.activity.MainActivity
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.token.JWSTokenStore
import de.galsator.endiosone.foundation.splash.domain.usecase.register.firebase.UpdateFirebaseTokenUseCase
import de.galsator.endiosone.internal.assets.OneAssetService
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent

class OneFirebaseMessagingService : FirebaseMessagingService(), KoinComponent {

    private val tokenStore: PushTokenStore by inject()
    private val jwsStore: JWSTokenStore by inject()
    private val logger: OneLogger by inject()
    private val updateFirebaseTokenUseCase: UpdateFirebaseTokenUseCase by inject()
    private val context = this
    private val assetService: OneAssetService by inject()

    object NotificationID {
        // The counter lives in a process-wide object and starts at 0, so IDs run 1, 2, 3 and
        // restart when the process does; the atomic increment keeps concurrent messages from
        // sharing an ID.
        private val counter = AtomicInteger(0)
        val id: Int get() = counter.incrementAndGet()
    }

    private val tag = this::class.java.simpleName

    override fun onNewToken(newToken: String?) {
        logger.i(tag, "PUSHTOKEN: $newToken")

        val storedToken = tokenStore.readToken()
        val newPushToken: PushToken? = newToken?.let { PushToken(it) }

        // A null token, or one equal to the stored token, is neither saved nor sent.
        if (newPushToken != null && newPushToken != storedToken) {
            tokenStore.storeToken(newPushToken)

            // The server update is only attempted while a JWS token is present; the local store is
            // updated either way.
            if (jwsStore.isPresent) {
                // The call runs on its own scope on the IO dispatcher, so onNewToken returns
                // without waiting for the network.
                CoroutineScope(Dispatchers.IO).launch {
                    // Success and Empty both count as a successful update.
                    when (val result = updateFirebaseTokenUseCase.execute(newPushToken)) {
                        is DomainResult.Success, is DomainResult.Empty -> {
                            logger.d(tag, "Token updated on Server")
                        }

                        is DomainResult.Error -> {
                            logger.e(tag, "Failed to send token to Server ${result.throwable}")
                        }

                        is DomainResult.Error.Network -> {
                            logger.e(
                                tag,
                                "Failed to send token to Server due to Network error: ${result.httpException}"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        logger.d(tag, "Push: onMessageReceived -> $message")
        // A null message is only logged and shows nothing.
        message?.let {
            // One ID a message, for its notification and its PendingIntent alike.
            val id = NotificationID.id
            val pendingIntent = it.toPendingIntent(id)
            val notification = it.notification
            notification?.let {
                val builder = this.builder(it, pendingIntent)
                builder?.let {
                    show(id, builder)
                }
            }
        }
    }

    private fun RemoteMessage.toPendingIntent(id: Int): PendingIntent {
        logger.d(tag, "Push: Message.data: $data")
        // Each data entry becomes one string extra, so data {"k": "v"} yields extra k = "v" on the
        // launch intent.
        val bundle = bundleOf(*data.toList().toTypedArray())
        val intent = Intent(context, MainActivity::class.java).apply {
            putExtras(bundle)
            // The activity is started from a service context rather than an activity, which is why
            // it needs a new task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The message's own ID as request code gives each one its own PendingIntent, so
        // its extras stay those of that message.
        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun builder(notification: RemoteMessage.Notification, pendingIntent: PendingIntent): NotificationCompat.Builder? {
        val builder = NotificationCompat.Builder(context, "de.galsator.one.pushchannel.general").apply {
            priority = NotificationCompat.PRIORITY_DEFAULT

            setSmallIcon(assetService.notificationIcon)
            setContentTitle(notification.title)
            setContentText(notification.body)
            setContentIntent(pendingIntent)

            // The big-text style lets the full body show when the notification is expanded, beyond
            // the single collapsed line.
            val bigTextStyle =
                NotificationCompat.BigTextStyle().bigText(notification.body)

            setStyle(bigTextStyle)

            // Tapping the notification both opens the PendingIntent and dismisses it.
            setAutoCancel(true)
        }
        return builder
    }

    private fun show(id: Int, builder: NotificationCompat.Builder) {
        // Posting with each message's own ID keeps earlier notifications from being replaced by
        // later ones.
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }
}
