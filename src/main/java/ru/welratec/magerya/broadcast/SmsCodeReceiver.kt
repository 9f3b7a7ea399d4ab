/*
 * Listens for SMS Retriever broadcasts and republishes each outcome on smsResult as a status
 * paired with an optional intent. A SUCCESS status carries the consent intent from the extras, and
 * a TIMEOUT status carries null. Any other status code emits nothing. The caller registers the
 * receiver with intentFilter. It must subscribe before the broadcast arrives, because a
 * PublishSubject does not replay earlier items.
 */
package ru.welratec.magerya.broadcast

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import io.reactivex.subjects.PublishSubject

import kotlin.Pair

class SmsCodeReceiver : BroadcastReceiver(){

    enum class SmsReceiveStatus {
        TIMEOUT,
        SUCCESS,
        ERROR
    }

    /**
     * Items are emitted on whatever thread runs onReceive, and the subject never completes.
     */
    val smsResult = PublishSubject.create<Pair<SmsReceiveStatus, Intent?>>()

    /**
     * Only SMS_RETRIEVED_ACTION matches, which is the single action onReceive checks.
     */
    val intentFilter = IntentFilter().also { intentFilter ->
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent.extras
            // The status code chooses which pair, if any, is emitted below.
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    // Intent that asks the user for consent to read the SMS
                    val consentIntent = extras?.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                    try {
                        smsResult.onNext(Pair(
                            SmsReceiveStatus.SUCCESS,
                            consentIntent
                        ))
                    } catch (e: ActivityNotFoundException) {
                        smsResult.onNext(Pair(
                            SmsReceiveStatus.ERROR,
                            null
                        ))
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    // Waiting for SMS timed out
                    smsResult.onNext(Pair(
                        SmsReceiveStatus.TIMEOUT,
                        null
                    ))
                }
            }
        }
    }
}
