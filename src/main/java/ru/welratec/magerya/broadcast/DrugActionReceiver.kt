/*
 * Broadcast receiver that drives medication reminders through a chain of one-shot exact alarms. A
 * NOTIFY broadcast loads the drug, posts its reminder and arms the following alarm. A TOOK_MED
 * broadcast, sent from the notification's action, records the closest reception, dismisses the
 * reminder and arms the next alarm from that reception. After boot or package replacement it
 * re-arms an alarm for every stored drug. Database reads block on the receiver's thread through
 * blockingGet, and the DAO and result manager are injected from the app-wide Kodein container.
 * prepareNotification is shared so the same notification can be built from elsewhere.
 */
package ru.welratec.magerya.broadcast

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import org.kodein.di.DIAware
import org.kodein.di.instance

import ru.mellevia.core.BaseApp
import ru.mellevia.core.ext.getFormattedStrings
import ru.mellevia.core.ext.getStringArrays
import ru.welratec.magerya.R
import ru.welratec.magerya.app.root.RootView
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.db.HealthDAO
import ru.welratec.magerya.common.db.models.Drug
import ru.welratec.magerya.common.db.models.Reception
import ru.welratec.magerya.common.util.NotificationUtils
import ru.welratec.magerya.data.managers.AlarmIntentManager

class DrugActionReceiver : BroadcastReceiver(), DIAware {

    companion object {
        /**
         * Action strings that onReceive dispatches on; TOOK_MED is set on the notification's
         * action intent below.
         */
        const val NOTIFY_ACTION = "NOTIFY"
        const val TOOK_MED_ACTION = "TOOK_MED"

        /**
         * Int extra carrying the drug id; onReceive reads -1 when it is absent.
         */
        const val DRUG_ID = "DRUG_ID"

        fun prepareNotification(context: Context, drug: Drug): Notification {
            // PendingIntent that opens the root screen
            val rootViewIntent = Intent(context, RootView::class.java)
            rootViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            rootViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The drug id is the request code, so each drug gets its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes an existing one for the same drug.
            val rootViewPi = PendingIntent.getActivity(
                context,
                drug.id,
                rootViewIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val tookMedIntent = Intent(context, DrugActionReceiver::class.java)
            tookMedIntent.action = TOOK_MED_ACTION
            tookMedIntent.putExtra(DRUG_ID, drug.id)
            // It reuses the drug id as the request code, but as a broadcast it is a separate
            // PendingIntent from the activity one above.
            val tookMedPi = PendingIntent.getBroadcast(
                context,
                drug.id,
                tookMedIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // Both are maps keyed by resource id; the drug's unit is an index into the units
            // array, and its label goes into the full name.
            val formatString = context.getFormattedStrings()[R.string.notification_reminder_content]
            val units = context.getStringArrays()[R.array.drug_units]

            val notificationContent = formatString(
                drug.getFullName(
                    units[drug.unit]
                )
            )

            return NotificationUtils.buildDrugNotification(
                context,
                notificationContent,
                rootViewPi,
                tookMedPi
            )
        }

    }

    /**
     * Lazy, so the app's DI container is first read when an injected value is needed, not when the
     * receiver is constructed.
     */
    override val di by lazy { BaseApp.appInstance.di }

    private val healthDAO: HealthDAO by instance()
    private val commonResultManager: CommonResultManager by instance()

    override fun onReceive(context: Context, intent: Intent) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        when (intent.action) {
            NOTIFY_ACTION -> {
                // With a missing extra, -1 is looked up; a null result skips the whole branch, so
                // nothing is shown or scheduled.
                val drugId = intent.getIntExtra(DRUG_ID, -1)
                healthDAO.getDrug(drugId).blockingGet()?.let { drugWithReceptionTime ->
                    val notification = prepareNotification(context, drugWithReceptionTime.drug)
                    // The drug id doubles as the notification id, so a later reminder replaces the
                    // earlier one and TOOK_MED can cancel it.
                    NotificationManagerCompat.from(context.applicationContext)
                        .notify(drugWithReceptionTime.drug.id, notification)

                    // Exact alarms fire once, so each reminder arms the next one. A null next time
                    // ends the chain for this drug. The dose whose alarm time has come is the one
                    // this reminder is for, so the next one is reckoned with it counted as taken.
                    drugWithReceptionTime.calculateNextTime()?.let { next ->
                        if (drugWithReceptionTime.drug.calculateNextAlarmTime(next).isAfterNow) next
                        else drugWithReceptionTime.calculateNextTime(Reception(0, drugId, next.toLocalDateTime()))
                    }?.let {
                        val notifyIntent = AlarmIntentManager.buildNotificationAlarm(context, drugWithReceptionTime.drug.id)
                        AlarmIntentManager.setExact(
                            alarmManager,
                            notifyIntent,
                            drugWithReceptionTime.drug.calculateNextAlarmTime(it).millis
                        )
                    }
                }
            }
            TOOK_MED_ACTION -> {
                // Same lookup as for NOTIFY; a null drug means nothing is recorded, cancelled or
                // rescheduled.
                healthDAO.getDrug(intent.getIntExtra(DRUG_ID, -1)).blockingGet()?.let { drugWithReceptionTime ->
                    val reception = drugWithReceptionTime.createClosestReception()
                    // With no closest reception, nothing is stored or published, but the reminder
                    // is still dismissed and the next time is still computed with null.
                    if (reception != null) {
                        healthDAO.add(reception).blockingAwait()
                        // Publishes an Ok result on drugAdded so its observers learn that a
                        // reception was stored.
                        commonResultManager.drugAdded.sendResult(ReturnResult.Ok("0", Unit))
                    }
                    NotificationManagerCompat.from(context.applicationContext)
                        .cancel(drugWithReceptionTime.drug.id)

                    // The next time is reckoned from the reception just recorded, so the taken
                    // dose is not reminded again.
                    drugWithReceptionTime.calculateNextTime(reception)?.let {
                        val notifyIntent = AlarmIntentManager.buildNotificationAlarm(context, drugWithReceptionTime.drug.id)
                        AlarmIntentManager.setExact(
                            alarmManager,
                            notifyIntent,
                            drugWithReceptionTime.drug.calculateNextAlarmTime(it).millis
                        )
                    }
                }
            }
            // Exact alarms do not survive a reboot, so both events rebuild the chain for all
            // stored drugs.
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Blocking read of every drug; a drug with no next time gets no alarm.
                val drugs = healthDAO.getDrugs().blockingGet()
                drugs.forEach { drugWithReceptionTime ->
                    drugWithReceptionTime.calculateNextTime()?.let {
                        val notifyIntent = AlarmIntentManager.buildNotificationAlarm(context, drugWithReceptionTime.drug.id)
                        AlarmIntentManager.setExact(
                            alarmManager,
                            notifyIntent,
                            drugWithReceptionTime.drug.calculateNextAlarmTime(it).millis
                        )
                    }
                }
            }
        }

    }

}
