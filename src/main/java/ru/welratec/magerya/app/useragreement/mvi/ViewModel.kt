/*
 * Render state built from feature state by ViewModelTransformer in Bindings.
 */
package ru.welratec.magerya.app.useragreement.mvi

data class ViewModel(
    val pdfFilePath: String?,
    val isMainLoaderVisible: Boolean
)
