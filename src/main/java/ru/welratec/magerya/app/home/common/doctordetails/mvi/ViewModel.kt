/*
 * Render data for the screen: whether the loader shows, and a doctor that may be null.
 */
package ru.welratec.magerya.app.home.common.doctordetails.mvi

import ru.welratec.magerya.common.data.models.classes.DoctorDetailModel

data class ViewModel(
    val isMainLoaderVisible : Boolean,

    val doctor: DoctorDetailModel?
)
