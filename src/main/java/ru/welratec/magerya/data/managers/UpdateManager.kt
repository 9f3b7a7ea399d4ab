/*
 * Asks the RuStore update SDK for the app's update info and calls a listener only when an update
 * is available.
 */
package ru.welratec.magerya.data.managers

import android.content.Context

import ru.rustore.sdk.appupdate.manager.RuStoreAppUpdateManager
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory

class UpdateManager(private val context: Context) {

    /**
     * Built on first use, so constructing UpdateManager does not touch the SDK.
     */
    private val appUpdateManager: RuStoreAppUpdateManager by lazy {
        RuStoreAppUpdateManagerFactory.create(context)
    }

    /**
     * Every call makes a new request; any other availability value, or a failed request, never
     * calls the listener.
     */
    fun addOnSuccessListener(listener: OnUpdateAvailableListener) {
        appUpdateManager
            .getAppUpdateInfo()
            .addOnSuccessListener { appUpdateInfo ->
                // 2: update is available
                if (appUpdateInfo.updateAvailability == 2) {
                    listener.onSuccess()
                }
            }
    }

    fun interface OnUpdateAvailableListener {
        fun onSuccess()
    }
}
