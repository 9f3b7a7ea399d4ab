/*
 * One doctor time slot: a Joda start time plus separate online and offline availability flags.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import org.joda.time.DateTime

@Parcelize
data class DoctorSlotModel(
    val startTime: DateTime,
    val isOnline: Boolean,
    val isOffline: Boolean
) : Parcelable
