/*
 * Holds one appointment's details and copies them through an Android Parcel. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order, so
 * the two must always change together. Each nullable value is preceded by an int flag, 1 for
 * present and 0 for null. Status enums travel by name, while the doctor, branch, request type,
 * patient and appointment status write themselves into the same parcel.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType

data class ActualAppointmentModel(
        val id: Long,
        val doctor: DoctorModel,
        val branch: BranchModel,
        val type: AppointmentRequestType,
        val status: AppointmentRequestStatus,
        val paymentStatus: PaymentStatus,
        val paymentType: PaymentType,
        val startTime: DateTime?,
        val paymentExpiration: DateTime?,
        val amount: Double?,
        val discount: Double,
        val patient: PatientModel?,
        val appointmentStatus: AppointmentStatus?,
        val isThereAnotherAppointment: Boolean,
        val manipulation: String?,
        val manipulationCount: Int): Parcelable {

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and the parcel, and it is
     * null on any instance rebuilt from a parcel.
     */
    var manipulations: List<AppointmentManipulationModel>? = null

    /**
     * Mirrors writeToParcel read for read. For example, a null amount writes flag 0 and no double,
     * so this reads 0, skips readDouble, and the next readDouble gets discount.
     */
    constructor(source: Parcel) : this(source.readLong(),
            parcelableCreator<DoctorModel>().createFromParcel(source),
            BranchModel.CREATOR.createFromParcel(source),
            parcelableCreator<AppointmentRequestType>().createFromParcel(source),
            AppointmentRequestStatus.valueOf(source.readString()!!),
            PaymentStatus.valueOf(source.readString()!!),
            PaymentType.valueOf(source.readString()!!),
            source.readSerializable() as DateTime?,
            source.readSerializable() as DateTime?,
            if (source.readInt() == 0) null else source.readDouble(),
            source.readDouble(),
            if (source.readInt() == 0) null else PatientModel.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else parcelableCreator<AppointmentStatus>().createFromParcel(source),
            source.readInt() != 0,
            source.readString(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(id)
            doctor.writeToParcel(this, flags)
            branch.writeToParcel(this, flags)
            type.writeToParcel(this, flags)
            // Stored by enum name. On reading, valueOf throws if the name is unknown, and the !!
            // throws if the string is null.
            writeString(status.name)
            writeString(paymentStatus.name)
            writeString(paymentType.name)
            writeSerializable(startTime)
            writeSerializable(paymentExpiration)
            // Presence flag: 1 means a double follows, 0 means nothing follows.
            writeInt(if(amount == null) 0 else 1)
            amount?.let { writeDouble(it) }
            writeDouble(discount)
            writeInt(if(patient == null) 0 else 1)
            patient?.let { it.writeToParcel(this, flags) }
            writeInt(if(appointmentStatus == null) 0 else 1)
            appointmentStatus?.let { it.writeToParcel(this, flags) }
            // Written as 1 or 0 and read back as true when it is not 0.
            writeInt(if(isThereAnotherAppointment) 1 else 0)
            writeString(manipulation)
            writeInt(manipulationCount)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where the Parcelable framework looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ActualAppointmentModel> = object : Parcelable.Creator<ActualAppointmentModel> {
            override fun createFromParcel(source: Parcel): ActualAppointmentModel = ActualAppointmentModel(source)
            override fun newArray(size: Int): Array<ActualAppointmentModel?> = arrayOfNulls(size)
        }
    }
}
