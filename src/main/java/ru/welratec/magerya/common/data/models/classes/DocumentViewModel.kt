/*
 * Parcelable record of a key, name and URL, each optional at construction through its default.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentViewModel(
    val key: String = "",
    val name: String = "",
    val url: String = "",
) : Parcelable
