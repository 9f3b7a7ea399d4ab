/*
 * Wraps the SMS User Consent flow around one SmsCodeReceiver shared through the companion.
 * registerReceiver attaches it to a context, and startSmsConsent asks Play services to watch for a
 * message. smsCodeResult exposes the receiver's results as an Observable. Register the receiver
 * before consent starts, and unregister it later with the same context.
 */
package ru.welratec.magerya.data.managers

import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.Task
import io.reactivex.Observable
import kotlin.Pair
import ru.welratec.magerya.broadcast.SmsCodeReceiver

class SmsReceiveManager {

    fun smsCodeResult(): Observable<Pair<SmsCodeReceiver.SmsReceiveStatus, Intent?>> {
        return smsReceiver.smsResult
    }

    companion object {
        private val smsReceiver: SmsCodeReceiver by lazy { SmsCodeReceiver() }

        fun registerReceiver(activityContext: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 an export flag is required. RECEIVER_EXPORTED lets Play services
                // deliver, and SEND_PERMISSION limits senders to holders of that permission.
                activityContext.registerReceiver(smsReceiver, smsReceiver.intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
            } else {
                activityContext.registerReceiver(smsReceiver, smsReceiver.intentFilter, SmsRetriever.SEND_PERMISSION, null)
            }
        }

        fun unregisterReceiver(activityContext: Context) {
            activityContext.unregisterReceiver(smsReceiver)
        }

        fun startSmsConsent(activityContext: Context, number: String?): Task<Void> {
            val smsRetrieverClient = SmsRetriever.getClient(activityContext)
            // A null number lets a message from any sender match.
            return smsRetrieverClient.startSmsUserConsent(number)
        }
    }
}
