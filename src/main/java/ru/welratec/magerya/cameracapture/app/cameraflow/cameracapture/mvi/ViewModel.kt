/*
 * Display data for the camera capture screen, built from feature state in Bindings.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi

data class ViewModel(
    val stub: Boolean
)
