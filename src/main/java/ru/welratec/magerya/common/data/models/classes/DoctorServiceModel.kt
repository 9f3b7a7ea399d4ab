/*
 * Pairs one service with one doctor and a duration; the branch is stored only as a Long id.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DoctorServiceModel(
    val id: Long,
    val service: ServiceModel,
    val duration: Int,
    val doctor: DoctorModel,
    val branch: Long
) : Parcelable
