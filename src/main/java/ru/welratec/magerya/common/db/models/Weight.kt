package ru.welratec.magerya.common.db.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTime

/**
 * Unlike Reception, date is a zoned DateTime, defaulting to construction time.
 */
@Parcelize
data class Weight(
    val id: Int,

    val value: Double,

    val date: DateTime = DateTime()
) : Parcelable
