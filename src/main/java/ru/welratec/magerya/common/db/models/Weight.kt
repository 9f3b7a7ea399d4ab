/*
 * Room row storing one weight value with its timestamp, which defaults to the current zoned
 * date-time when constructed.
 */
package ru.welratec.magerya.common.db.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

import org.joda.time.DateTime

@Parcelize
@Entity(tableName = "weight")
data class Weight(
    @PrimaryKey(autoGenerate = true) val id: Int,

    val value: Double,

    val date: DateTime = DateTime()
) : Parcelable
