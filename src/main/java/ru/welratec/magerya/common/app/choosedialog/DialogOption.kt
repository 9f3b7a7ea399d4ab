package ru.welratec.magerya.common.app.choosedialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One choice of the choose dialog: id is what the caller gets back in its ReturnResult (usually an
 * enum name), label is the text shown.
 */
@Parcelize
data class DialogOption(
    val id: String,
    val label: String
) : Parcelable
