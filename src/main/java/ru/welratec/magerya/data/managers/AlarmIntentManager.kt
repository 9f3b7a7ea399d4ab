/*
 * Builds the broadcast PendingIntent that sends a "NOTIFY" action for one drug to
 * DrugActionReceiver, and schedules or cancels it on a given AlarmManager. Callers build the
 * intent with buildNotificationAlarm, then pass it to setExact or cancel. Rebuilding it for the
 * same drug id gives a matching PendingIntent, so cancel removes the alarm set earlier.
 */
package ru.welratec.magerya.data.managers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import ru.welratec.magerya.broadcast.DrugActionReceiver

object AlarmIntentManager {

    fun buildNotificationAlarm(context: Context, drugId: Int): PendingIntent {
        val intent = Intent(context, DrugActionReceiver::class.java).also {
            it.action = "NOTIFY"
            it.putExtra("DRUG_ID", drugId)
        }

        // The drug id is also the request code, so each drug has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        return PendingIntent.getBroadcast(
            context, drugId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun setExact(alarmManager: AlarmManager, alarmIntent: PendingIntent, timeInMillis: Long) {
        // Without exact-alarm permission this throws; the error is logged and an inexact alarm
        // is set instead.
        try {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                alarmIntent
            )
        } catch (e: SecurityException) {
            e.printStackTrace()
            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                alarmIntent
            )
        }
    }

    fun cancel(alarmManager: AlarmManager, alarmIntent: PendingIntent) {
        alarmManager.cancel(alarmIntent)
    }
}
