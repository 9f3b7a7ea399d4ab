/*
 * Launches the system document picker through ActivityResultManager and turns raw activity results
 * for a request code into success or cancel values. Both result streams filter the shared results
 * by request code, so the subscriber should be in place before the picker returns.
 */
package ru.mellevia.core.managers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import io.reactivex.Observable

/** Picks photos and PDF files through the system's pickers. */
class GalleryManager(private val activityResultManager: ActivityResultManager) {

    sealed class PhotoCapturingResult {
        data class Success(val result: ActivityResult) : PhotoCapturingResult()
        object Canceled : PhotoCapturingResult()
    }

    sealed class PdfCapturingResult {
        data class Success(val files: List<Uri>) : PdfCapturingResult()
        object Canceled : PdfCapturingResult()
    }

    /** Each photo pick finished under [requestCode]: the picked data, or a cancel. */
    fun getOnPhotoCapturedObservable(requestCode: Int): Observable<PhotoCapturingResult> =
        activityResultManager.getResults(requestCode).map {
            // Any result code other than RESULT_OK, a user cancel included, maps to Canceled; a
            // success passes the whole ActivityResult on.
            if (it.resultCode == Activity.RESULT_OK) PhotoCapturingResult.Success(it) else PhotoCapturingResult.Canceled
        }

    /** Each PDF pick finished under [requestCode]: the picked files, or a cancel (nothing picked). */
    fun getOnPdfPickedObservable(requestCode: Int): Observable<PdfCapturingResult> =
        activityResultManager.getResults(requestCode).map {
            val files = getPhotosFromData(it.data)
            // An OK result with no URIs counts as a cancel, so Success never carries an empty
            // list.
            if (it.resultCode == Activity.RESULT_OK && files.isNotEmpty()) {
                PdfCapturingResult.Success(files)
            } else {
                PdfCapturingResult.Canceled
            }
        }

    /** Opens the document picker for one or more PDF files; the pick comes under [requestCode]. */
    fun openPdfSelection(requestCode: Int): Observable<Unit> =
        activityResultManager.startActivityForResult(
            Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true),
            requestCode
        )

    companion object {
        /** The files a picker returned: several in the clip data, or the one in the data. */
        fun getPhotosFromData(data: Intent?): List<Uri> {
            data ?: return emptyList()
            // Multiple selection returns URIs in clipData and a single one in data. For example,
            // three picked files give three URIs, and items without a URI are skipped.
            val clipData = data.clipData
            return if (clipData != null) {
                (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
            } else {
                // A single pick, or an empty list when the intent carries no URI.
                listOfNotNull(data.data)
            }
        }
    }
}
