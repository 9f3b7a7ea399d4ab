/*
 * Holds a document's URL and display filename, parcelable between Android components.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentModel(
    val url: String,
    val verboseFilename: String,
) : Parcelable
