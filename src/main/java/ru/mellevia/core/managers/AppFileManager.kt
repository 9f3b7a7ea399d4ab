/*
 * Requests storage permission through PermissionsManager when the Android version needs it, then
 * queues the download with DownloadManager. The permission answer is mapped to a
 * DownloadStartingResult. The download itself runs in the system service, and only whether it was
 * started is reported.
 */
package ru.mellevia.core.managers

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import io.reactivex.Observable

/** Saves files from the network to the device's Downloads through the system's DownloadManager. */
class AppFileManager(
    private val context: Context,
    private val permissionsManager: PermissionsManager
) {

    sealed class DownloadStartingResult {
        object Started : DownloadStartingResult()

        /** The storage permission was refused. */
        object NotEnoughPermissions : DownloadStartingResult()

        /** The storage permission was refused for good: the dialog no longer shows. */
        class CanNotShowPermissionDialog(val permissions: List<String>) : DownloadStartingResult()
    }

    /**
     * Starts downloading [fileUrl] to Downloads/[destinationFilename], with the system's progress
     * notification. Before Android 10 it first needs the storage permission.
     */
    fun downloadFileViaDownloadManager(fileUrl: String, destinationFilename: String): Observable<DownloadStartingResult> {
        // Below Android 10 (Q), writing to the public Downloads folder needs
        // WRITE_EXTERNAL_STORAGE; from 10 on it is treated as granted, with no prompt.
        val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissionsManager.request(PermissionsManager.Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true))
        } else {
            Observable.just<PermissionsManager.Result>(PermissionsManager.Result.Granted)
        }
        return permission.map { result ->
            when (result) {
                PermissionsManager.Result.Granted -> {
                    // Enqueued inside map, so the download starts only when the result stream is
                    // subscribed and the permission is granted.
                    enqueue(fileUrl, destinationFilename)
                    DownloadStartingResult.Started
                }
                is PermissionsManager.Result.Denied -> DownloadStartingResult.NotEnoughPermissions
                is PermissionsManager.Result.DeniedForever -> DownloadStartingResult.CanNotShowPermissionDialog(result.permissions)
            }
        }
    }

    private fun enqueue(fileUrl: String, destinationFilename: String) {
        // The file name doubles as the notification title, and the notification stays visible
        // after the download completes.
        val request = DownloadManager.Request(Uri.parse(fileUrl))
            .setTitle(destinationFilename)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationFilename)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
