/*
 * Builds a multipart form body that uploads the content behind an Android Uri, reading its bytes
 * through the ContentResolver and labelling the part with a file name and MIME type taken from the
 * Uri.
 */
package ru.welratec.magerya.common.data.managers

import android.app.Application
import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.FileNotFoundException
import java.util.Locale

class MultipartManager(private var app: Application) {

    @Throws(FileNotFoundException::class)
    fun buildFileRequestBody(fileUri: Uri, id: Long?): RequestBody? {
        // If openInputStream returns null, the method returns null and builds no body.
        val inputStream = app.contentResolver.openInputStream(fileUri)
        return inputStream?.use { stream ->
            val fileName = getFileName(fileUri).orEmpty()
            val mimeType = getMimeType(fileUri)
            val type: MediaType? = mimeType?.toMediaType()
            val bytes = stream.readBytes()
            val requestBody = bytes.toRequestBody(type)
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(MultipartBody.Part.createFormData("document", fileName, requestBody))
                .addPart(MultipartBody.Part.createFormData("verbose_filename", fileName))

            // ward_id is added only when id is non-null.
            id?.let {
                builder.addPart(MultipartBody.Part.createFormData("ward_id", id.toString()))
            }

            return builder.build()
        }
    }

    private fun getFileName(uri: Uri): String? {
        // file Uris use the last path segment. content Uris use the provider's DISPLAY_NAME and
        // fall back to the last segment when no row or name comes back. Other schemes give null.
        if (uri.scheme == "file") {
            return uri.lastPathSegment
        } else if (uri.scheme == "content") {
            var result: String? = null

            val cursor =
                app.contentResolver.query(uri, null, null, null, null)

            cursor?.use {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            }

            result = result ?: uri.lastPathSegment

            return result
        } else {
            return null
        }
    }

    private fun getMimeType(uri: Uri): String? {
        // content Uris use the provider's reported type. Other Uris look up the lowercased
        // extension of the Uri string, which gives null for an unknown extension.
        val mimeType: String? = if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            app.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase(Locale.getDefault())
            )
        }

        return mimeType
    }
}
