/*
 * Defines the call module's navigation destinations. Each screen class builds an explicit Intent
 * for its activity and packs its constructor arguments into string-keyed extras, which the
 * Cicerone router uses when it navigates to that screen.
 */
package ru.welratec.magerya.call

import android.content.Context
import android.content.Intent
import ru.welratec.magerya.call.app.call.CallView
import ru.welratec.magerya.call.app.callfailed.CallFailedView
import ru.terrakok.cicerone.android.support.SupportAppScreen

object CallScreens {

    class Call(private val user: String, private val incomingCall: Boolean) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent? {
            val intent = Intent(context, CallView::class.java)
            intent.putExtra("username", user)
            intent.putExtra("incoming_call", incomingCall)
            return intent
        }
    }

    class CallFailed(private val reason: String, private val displayName: String, private val userName: String) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent? {
            val intent = Intent(context, CallFailedView::class.java)
            // NO_HISTORY keeps the failure activity out of the back stack once the user leaves it.
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            intent.putExtra("REASON", reason)
            intent.putExtra("USERNAME", userName)
            return intent
        }
    }

}
