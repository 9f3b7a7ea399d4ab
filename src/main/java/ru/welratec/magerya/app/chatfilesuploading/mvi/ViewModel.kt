/*
 * Holds upload progress as a value from 0 to 100, derived from feature state.
 */
package ru.welratec.magerya.app.chatfilesuploading.mvi

data class ViewModel(
    val uploadingProgress: Int
)
