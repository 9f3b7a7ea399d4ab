/*
 * Builds the notifications the app shows: chat messages, generic alerts, incoming calls with
 * answer and decline actions, the call service foreground notice and drug reminders. Each builder
 * reads its channel id from a string resource and returns a finished Notification, leaving posting
 * to the caller. Chat messages stack up: the builder finds the active notification whose id equals
 * the chat id and copies its messages before adding the new one. History therefore builds up only
 * when callers post chat notifications with the chat id as the notification id.
 */
package ru.welratec.magerya.common.util

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import ru.welratec.magerya.common.R
import java.util.Locale

@Suppress("DEPRECATION")
object NotificationUtils {

    /**
     * Call notification ids. Chat lookups match on the chat id alone, so a chat id of 100 or 10
     * would pick up a call notification instead of an earlier chat message.
     */
    const val INCOMING_CALL_NOTIFICATION_ID = 100

    const val FOREGROUND_CALL_NOTIFICATION_ID = 10

    fun buildChatMsgNotification(context: Context,
                                 sender: String,
                                 message: String,
                                 chatId: Int,
                                 pendingIntent: PendingIntent): Notification {

        // The style's own user is always named with the "you" string; senders of individual
        // messages are set per message below.
        val msgStyle = NotificationCompat.MessagingStyle(Person.Builder()
                .setName(context.getString(R.string.you))
                .build())

        // A hit means this chat already has a notification on screen, so its history is carried
        // into the replacement.
        val notification = findActiveNotification(context, chatId)

        if (notification != null) {
            // This returns null when the found notification carries no messaging style; the safe
            // calls then leave the title null and copy no messages.
            val notifStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
            msgStyle.conversationTitle = notifStyle?.conversationTitle
            notifStyle?.messages?.forEach {
                // Each old message is rebuilt with a new Person holding only the name, keeping
                // text and timestamp. For example, two shown messages plus the new one give a
                // three-message notification.
                msgStyle.addMessage(NotificationCompat.MessagingStyle.Message(
                        it.text,
                        it.timestamp,
                        Person.Builder().setName(it.person?.name).build()))
            }
        } else {
            // A chat's first notification gets the default chat title.
            msgStyle.conversationTitle = context.getString(R.string.chat_with_doctor)
        }

        // The new message is timestamped now and appended last, after the copied history.
        msgStyle.addMessage(NotificationCompat.MessagingStyle.Message(
                message,
                System.currentTimeMillis(),
                Person.Builder().setName(sender).build()))

        return buildBaseChatMsgNotification(context)
                .setStyle(msgStyle)
                .setContentIntent(pendingIntent)
                .build()
    }

    /**
     * Shared chat settings: tapping dismisses the notification, and it uses the chat channel at
     * maximum priority with the default notification sound.
     */
    private fun buildBaseChatMsgNotification(context: Context): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, context.getString(R.string.chat_messages_channel_id))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setShowWhen(true)
    }

    private fun findActiveNotification(context: Context, notificationId: Int): Notification? {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only notifications this app still has showing are listed. The match is by id only,
        // ignoring tags, and the first match wins.
        val notifExists = notificationManager.activeNotifications.firstOrNull { it.id == notificationId }
        return notifExists?.notification
    }

    fun buildNotification(context: Context,
                          title: String?,
                          content: String?,
                          pendingIntent: PendingIntent): Notification {

        // BigTextStyle lets long content expand beyond one line; null title or content just leaves
        // that field empty.
        return NotificationCompat.Builder(context, context.getString(R.string.default_channel_id))
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setShowWhen(true)
                .build()
    }

    fun buildCallServiceForegroundNotification(context: Context): Notification {

        // Has no auto-cancel and no actions, so it stays up as long as the service keeps it; it
        // shares the incoming-call channel.
        return NotificationCompat.Builder(context, context.getString(R.string.incoming_call_channel_id)).apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(context.getString(R.string.incoming_call))
            setContentText(context.getString(R.string.call_service_notification_text))
        }.build()
    }

    fun buildCallNotification(context: Context,
                              mainActionPendingIntent: PendingIntent,
                              answerPendingIntent: PendingIntent,
                              declinePendingIntent: PendingIntent,
                              displayName: String?): Notification {

        // A null name shows the "somebody" string alone; otherwise the text is the name, a space,
        // then the "is calling" string.
        val contentText = if (displayName == null) {
            context.getString(R.string.somebody)
        } else {
            "${displayName} ${context.getString(R.string.is_calling)}"
        }

        // Not auto-cancelled, so tapping leaves it showing. The call category and two actions,
        // whose labels are upper-cased in the default locale, carry the answer and decline
        // intents.
        return NotificationCompat.Builder(context, context.getString(R.string.incoming_call_channel_id))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.incoming_call))
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(mainActionPendingIntent)
                .addAction(R.drawable.notification_icon, context.getString(R.string.notificationAnswer).uppercase(Locale.getDefault()), answerPendingIntent)
                .addAction(R.drawable.notification_icon, context.getString(R.string.notificationDecline).uppercase(Locale.getDefault()), declinePendingIntent)
                .build()
    }

    fun buildDrugNotification(context: Context,
                              content: String?,
                              pendingIntent: PendingIntent,
                              tookPendingIntent: PendingIntent): Notification {

        // Title is the fixed reminder string. The single action sends tookPendingIntent, and a tap
        // on the body sends pendingIntent.
        return NotificationCompat.Builder(context, context.getString(R.string.drug_channel_id))
                .setContentTitle(context.getString(R.string.notification_reminder_title))
                .setContentText(content)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.notification_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.notification_icon, context.getString(R.string.notification_reminder_btn), tookPendingIntent)
                .build()
    }
}
