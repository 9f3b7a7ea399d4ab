/*
 * Room row recording one dose of the drug with drugId; date defaults to the current local
 * date-time at construction.
 */
package ru.welratec.magerya.common.db.models

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDateTime

@Parcelize
@Entity(tableName = "reception")
data class Reception(
    @PrimaryKey(autoGenerate = true) val id: Int,

    val drugId: Int,

    val date: LocalDateTime = LocalDateTime()
) : Parcelable
