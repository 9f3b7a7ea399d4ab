package ru.welratec.magerya.common.db.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalTime

/**
 * A time of day with no date; defaults to the construction moment's time.
 */
@Parcelize
data class ReceptionTime(
    val id: Int,

    val drugId: Int,

    val time: LocalTime = LocalTime()
) : Parcelable
