/*
 * Bundles a file's name, link, date and size with full doctor and patient models, so one parcel
 * carries the whole graph.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDate

@Parcelize
data class DocumentFullModel(
    val id: Long,
    val verboseFilename: String,
    val url: String,
    val date: LocalDate,
    val fileSize: Int,
    val doctor: DoctorModel,
    val patient: PatientModel
) : Parcelable
