/*
 * Bundles a branch, doctor, request type, payment type, optional patient and optional next work
 * day, and moves them through an Android Parcel. writeToParcel and the private Parcel constructor
 * must visit these six fields in the same order, because the parcel carries no field names.
 * CREATOR is how other code rebuilds an instance from a parcel.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import org.joda.time.DateTime
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.PaymentType

data class MyDoctorModel(
    val branch: BranchModel,
    val doctor: DoctorModel,
    val type: AppointmentRequestType,
    val paymentType: PaymentType,
    val patient: PatientModel?,
    val nextWorkDay: DateTime? = null
): Parcelable {



    private constructor(source: Parcel) : this(
        BranchModel.CREATOR.createFromParcel(source),
        parcelableCreator<DoctorModel>().createFromParcel(source),
        parcelableCreator<AppointmentRequestType>().createFromParcel(source),
        source.readString()!!.let { enumValueOf<PaymentType>(it) },
        if (source.readInt() == 0) null else PatientModel.CREATOR.createFromParcel(source),
        source.readSerializable() as DateTime?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        branch.writeToParcel(this, flags)
        doctor.writeToParcel(this, flags)
        type.writeToParcel(this, flags)
        writeString(paymentType.name)
        // A 0 or 1 marker comes before the patient so the reader knows whether patient data
        // follows; for null only the 0 is written.
        if (patient == null) writeInt(0) else {
            writeInt(1)
            patient.writeToParcel(this, flags)
        }
        // The optional date goes through Java serialization, and a null written here is read back
        // as null.
        writeSerializable(nextWorkDay)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyDoctorModel> = object : Parcelable.Creator<MyDoctorModel> {
            override fun createFromParcel(source: Parcel): MyDoctorModel = MyDoctorModel(source)
            override fun newArray(size: Int): Array<MyDoctorModel?> = arrayOfNulls(size)
        }
    }
}
