package ru.welratec.magerya.common.db.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDateTime

/**
 * date defaults to the moment of construction, as local time without zone.
 */
@Parcelize
data class Reception(
    val id: Int,

    val drugId: Int,

    val date: LocalDateTime = LocalDateTime()
) : Parcelable
