/*
 * Room row holding one daily time of day for taking the drug with drugId; time defaults to the
 * current local time.
 */
package ru.welratec.magerya.common.db.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalTime

@Parcelize
@Entity(tableName = "receptionTime")
data class ReceptionTime(
    @PrimaryKey(autoGenerate = true) val id: Int,

    val drugId: Int,

    val time: LocalTime = LocalTime()
) : Parcelable
