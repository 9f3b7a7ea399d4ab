// Stand-in for the RuStore SDK (ru.rustore.sdk), written from the app's callers: no store is asked.
package ru.rustore.sdk.appupdate.manager

import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.core.tasks.Task

/**
 * Answers that no update is available, unless a test has said otherwise with setUpdateAvailable.
 */
class RuStoreAppUpdateManager internal constructor() {

    fun getAppUpdateInfo(): Task<AppUpdateInfo> = Task.succeeded(
        AppUpdateInfo(
            if (updateAvailable) AppUpdateInfo.UPDATE_AVAILABLE else AppUpdateInfo.UPDATE_NOT_AVAILABLE
        )
    )

    companion object {
        @Volatile
        private var updateAvailable = false

        /**
         * For tests only (the app never calls it): makes every manager answer that an update is
         * available, or not.
         */
        @JvmStatic
        fun setUpdateAvailable(available: Boolean) {
            updateAvailable = available
        }
    }
}
