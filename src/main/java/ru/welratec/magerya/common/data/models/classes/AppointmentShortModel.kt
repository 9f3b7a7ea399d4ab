/*
 * Moves an appointment summary between screens as a Parcelable. writeToParcel and the private
 * parcel constructor must agree field for field, because the parcel holds no names or tags. doctor
 * goes through writeParcelable with a class marker. branch and patient are written inline and read
 * back through their creators directly, so neither may be null. paymentType is a var, so it can be
 * set after construction.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.DateTime

import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentType

/**
 * What the payment and result screens need of an appointment: built from the booking flow's
 * choices in ChoosePayMethodFeature (no payment type yet) or from an actual appointment.
 */
data class AppointmentShortModel(
    val doctor: DoctorModel,
    val branch: BranchModel,
    val type: AppointmentRequestType,
    val manipulation: String?,
    var paymentType: PaymentType?,
    val startTime: DateTime?,
    val amount: Double?,
    val patient: PatientModel
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable<DoctorModel>(DoctorModel::class.java.classLoader)!!,
        BranchModel.createFromParcel(parcel),
        AppointmentRequestType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString()?.let { PaymentType.valueOf(it) },
        parcel.readSerializable() as DateTime?,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        PatientModel.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // writeParcelable records the class, which readParcelable then resolves with DoctorModel's
        // class loader.
        writeParcelable(doctor, flags)
        // Written inline without a presence marker; BranchModel.createFromParcel reads exactly its
        // four fields back.
        branch.writeToParcel(this, flags)
        // Enums travel by name; a missing payment type is written as a null string.
        writeString(type.name)
        // manipulation may be null; writeString(null) is read back as null by readString.
        writeString(manipulation)
        writeString(paymentType?.name)
        // Sent through Java serialization; a null startTime is written and restored as null.
        writeSerializable(startTime)
        // Presence flag, then the value: an amount of 250.0 writes 1 and then 250.0, and a null
        // amount writes 0 alone.
        amount?.let {
            writeInt(1)
            writeDouble(it)
        } ?: writeInt(0)
        // Last field on both sides; moving it or any earlier write without the matching read
        // shifts every read that follows.
        patient.writeToParcel(this, flags)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<AppointmentShortModel> {
        override fun createFromParcel(parcel: Parcel): AppointmentShortModel = AppointmentShortModel(parcel)
        override fun newArray(size: Int): Array<AppointmentShortModel?> = arrayOfNulls(size)
    }
}
