/*
 * Holds the doctor, patient and date-range filters as one immutable value and moves it between
 * Android components as a Parcelable. The change methods return modified copies. The private
 * Parcel constructor reads fields in exactly the order that writeToParcel writes them: doctors,
 * then patients, then the date filter. Each field is preceded by a 0/1 presence flag, and each
 * list also carries its size.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.classes.date.isNullOrEmpty

data class SelectedFilters(
    val doctors: List<DoctorModel>?,
    val patients: List<PatientModel>?,
    val fromToDateFilter: CalendarSupportDataModel?
) : Parcelable {

    /**
     * Returns a new instance through copy and leaves this one unchanged. The same applies to the
     * two methods below.
     */
    fun changeDoctorsList(doctors: List<DoctorModel>) : SelectedFilters {
        return copy(doctors = doctors)
    }

    fun changePatientsList(patients: List<PatientModel>) : SelectedFilters {
        return copy(patients = patients)
    }

    fun changeFromToDateFilter(fromToDateFilter: CalendarSupportDataModel?) : SelectedFilters {
        return copy(fromToDateFilter = fromToDateFilter)
    }

    companion object {

        /**
         * Every filter is null, so isNullOrEmpty below returns true for this value.
         */
        fun empty() = SelectedFilters(
            doctors = null,
            patients = null,
            fromToDateFilter = null
        )

        @JvmField
        val CREATOR: Parcelable.Creator<SelectedFilters> = object : Parcelable.Creator<SelectedFilters> {
            override fun createFromParcel(parcel: Parcel): SelectedFilters {
                return SelectedFilters(parcel)
            }

            override fun newArray(size: Int): Array<SelectedFilters?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Each block consumes the ints that the matching branch of writeToParcel produced. Reordering
     * either side shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                // When the stored size is 0, the range 1..0 is empty, so an empty list comes back
                // as an empty list and not as null.
                ArrayList<DoctorModel>().apply {
                    (1..readInt()).forEach { _ ->
                        add(parcelableCreator<DoctorModel>().createFromParcel(this@run))
                    }
                }
            }
        },
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                ArrayList<PatientModel>().apply {
                    (1..readInt()).forEach { _ ->
                        add(PatientModel.CREATOR.createFromParcel(this@run))
                    }
                }
            }
        },
        parcel.run {
            if (readInt() == 0) {
                null
            } else {
                CalendarSupportDataModel.CREATOR.createFromParcel(this@run)
            }
        }
    ) {
    }

    /**
     * For example, a list of two doctors writes 1, then 2, then two doctor records. A null list
     * writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (doctors == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(doctors.size)
                doctors.forEach { doctor ->
                    doctor.writeToParcel(this, flags)
                }
            }
            if (patients == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(patients.size)
                patients.forEach { patient ->
                    patient.writeToParcel(this, flags)
                }
            }
            if (fromToDateFilter == null) {
                writeInt(0)
            } else {
                writeInt(1)
                fromToDateFilter.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}

/**
 * Returns true only when all three filters are null or empty. A single non-empty filter makes it
 * false.
 */
fun SelectedFilters.isNullOrEmpty(): Boolean =
    doctors.isNullOrEmpty() && patients.isNullOrEmpty() && fromToDateFilter.isNullOrEmpty()
