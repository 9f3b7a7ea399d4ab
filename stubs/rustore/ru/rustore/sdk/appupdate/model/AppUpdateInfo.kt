// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.appupdate.model

/**
 * What the store knows of a newer version of the app.
 */
class AppUpdateInfo internal constructor(val updateAvailability: Int) {
    companion object {
        const val UPDATE_NOT_AVAILABLE = 1
        const val UPDATE_AVAILABLE = 2
    }
}
