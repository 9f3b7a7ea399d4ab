/*
 * Keeps the app in the foreground during a call: an intent with the start action shows the call
 * notification from NotificationUtils and promotes the service to the foreground, and the stop
 * action makes the service stop itself.
 */
package ru.welratec.magerya.call.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import ru.welratec.magerya.common.util.NotificationUtils

class CallService : Service() {

    companion object {
        private const val TAG = "CallService"

        const val ACTION_SERVICE_START = "ru.welratec.magerya.call_service_start"
        const val ACTION_SERVICE_STOP = "ru.welratec.magerya.call_service_stop"
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
    }

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Intents with any other action fall through and do nothing.
        when (intent.action) {
            ACTION_SERVICE_START -> {
                val notification: Notification = NotificationUtils.buildCallServiceForegroundNotification(applicationContext)
                // Android 14+ requires a foreground service type
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    startForeground(NotificationUtils.FOREGROUND_CALL_NOTIFICATION_ID, notification)
                } else {
                    startForeground(NotificationUtils.FOREGROUND_CALL_NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                }
            }
            ACTION_SERVICE_STOP -> stopSelf()
        }
        // After the system kills the service, it does not recreate it on its own.
        return START_NOT_STICKY
    }

}
