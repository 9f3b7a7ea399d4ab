/*
 * Outcome of the camera flow, made Parcelable so it can travel in a Bundle; a photo capture
 * carries its Uri.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CameraFlowResult : Parcelable {
    @Parcelize
    data class PhotoCaptured(val uri: Uri) : CameraFlowResult(), Parcelable
}
