/*
 * Receives FCM messages and turns them into system notifications, routing each one by its data
 * fields. Payloads with a melbevex key go straight to VoxClientManager. All other messages take
 * title and body from the notification part, or from the data map when that part is absent, and
 * are dispatched on "event" to the chat, appointment or generic handler. Each handler builds a
 * PendingIntent that opens RootView or a URL and posts it via NotificationManagerCompat.
 * onNewToken stores a refreshed token and marks it as changed.
 */
package ru.welratec.magerya.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import ru.mellevia.core.BaseApp
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.call.data.managers.VoxClientManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PushModel
import ru.welratec.magerya.common.data.models.classes.PushObject
import ru.welratec.magerya.common.util.NotificationUtils

class FirebaseMsgService: FirebaseMessagingService(), DIAware {
    /**
     * The system creates the service, so its dependencies come from the application's container,
     * resolved lazily on first use.
     */
    override val di: DI by lazy { BaseApp.appInstance.di }

    private val userManager: UserManager by instance()
    private val voxClientManager: VoxClientManager by instance()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived ${remoteMessage.data}")
        val data = remoteMessage.data
        // Melbevex pushes go entirely to the call manager and never produce a notification here.
        if (data.containsKey("melbevex")) {
            Log.d(TAG, "Incoming melbevex push message")
            voxClientManager.processPushNotification(data)
            return
        }
        val msgData = data["data"]
        val event = data["event"]
        val url = data["url"]

        var title: String? = null
        var body: String? = null

        // The let lambda ends with an assignment and returns Unit, never null, so run only
        // executes when the message has no notification part; a present part with null fields
        // still wins over the data map.
        remoteMessage.notification?.let { notification ->
            title = notification.title
            body = notification.body
        } ?: run {
            title = data["title"]
            body = data["body"]
        }

        // Compares against the server names; a missing or unknown event falls through to the
        // generic handler.
        when (event) {
            PushObject.EventType.CHAT.serverName -> {
                processChatPush(title, body, msgData)
            }
            PushObject.EventType.APPOINTMENT.serverName -> {
                processAppointmentPush(title, body)
            }
            else -> processSimplePush(title, body, msgData, url)
        }
    }

    private fun processSimplePush(titleField: String?, bodyField: String?, msgDataField: String?, urlField: String?) {
        // Dropped only when both fields are blank; a title alone or a body alone is enough to show
        // a notification.
        if (titleField.isNullOrBlank() && bodyField.isNullOrBlank()) return

        val notification = NotificationUtils.buildNotification(
            this,
            titleField,
            bodyField,
            if (!urlField.isNullOrBlank()) {
                createUrlIntent(urlField)
            }
            else {
                createPendingIntent(msgDataField)
            }
        )
        val notificationManager = NotificationManagerCompat.from(this)
        // A fresh id per push stacks notifications instead of replacing them; the counters live in
        // the companion, as Android may create a new service instance for each message.
        notificationManager.notify(msgId.getAndIncrement(), notification)
    }

    private fun processAppointmentPush(titleField: String?, bodyField: String?) {
        if (titleField.isNullOrBlank() && bodyField.isNullOrBlank()) return

        val notification = NotificationUtils.buildNotification(this, titleField, bodyField, createAppointmentIntent())
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.notify(msgId.getAndIncrement(), notification)
    }

    private fun processChatPush(titleField: String?, bodyField: String?, msgDataField: String?) {
        // All three fields must be non-null, but blank strings still pass this check.
        if (msgDataField == null || titleField == null || bodyField == null) {
            return
        }
        val model: PushModel? = PushModel.create(msgDataField)

        // Only a parsed Chat model produces a notification; any other model type, or null, ignores
        // the push silently.
        if (model is PushModel.Chat) {
            val notification: Notification = NotificationUtils.buildChatMsgNotification(
                this,
                titleField,
                bodyField,
                model.chatId.toInt(),
                createPendingIntent(msgDataField)
            )
            val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
            // The chat id is reused as the notification id, so a newer message in the same chat
            // replaces that chat's earlier notification.
            notificationManager.notify(model.chatId.toInt(), notification)
        }
    }

    private fun createPendingIntent(msgDataField: String?): PendingIntent {
        val intent = Intent(this, RootView::class.java)
        // NEW_TASK is required to start an activity from a service, and CLEAR_TOP brings an
        // existing RootView forward by finishing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        msgDataField?.let { intent.putExtra("data", it) }
        // Intent matching ignores extras, so with a shared request code FLAG_UPDATE_CURRENT would
        // overwrite the data extra of earlier notifications; the increasing code keeps each
        // PendingIntent distinct.
        return PendingIntent.getActivity(
            this,
            requestCode.getAndIncrement(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createAppointmentIntent(): PendingIntent {
        val intent = Intent(this, RootView::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only the event name travels with this intent; appointment pushes carry no data payload.
        intent.putExtra("event", PushObject.EventType.APPOINTMENT.serverName)
        return PendingIntent.getActivity(
            this,
            requestCode.getAndIncrement(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun createUrlIntent(msgDataField: String): PendingIntent {
        // The parameter holds the push url; the intent names no component, so the system chooses
        // which app handles the link.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(msgDataField))
        return PendingIntent.getActivity(
            this,
            requestCode.getAndIncrement(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun onNewToken(token: String) {
        // Stores the token first, then raises the changed flag.
        userManager.setPushToken(token)
        userManager.setPushTokenChanged(true)
    }

    companion object {
        private val TAG = "FirebaseMsgService"

        private val msgId = AtomicInteger()
        /**
         * Kept separate from msgId and counts every PendingIntent built, starting at 0.
         */
        private val requestCode = AtomicInteger()
    }
}
