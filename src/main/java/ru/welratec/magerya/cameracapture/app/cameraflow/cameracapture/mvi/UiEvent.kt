/*
 * Events from the camera capture screen; PhotoCaptured carries the captured photo's Uri.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi

import android.net.Uri

sealed class UiEvent {
    data class PhotoCaptured(val uri: Uri) : UiEvent()
}
