/*
 * What the document screen renders: an optional PDF path and loader visibility.
 */
package ru.welratec.magerya.app.profile.documents.document.mvi

data class ViewModel(
    val pdfFilePath: String?,
    val isMainLoaderVisible: Boolean
)
