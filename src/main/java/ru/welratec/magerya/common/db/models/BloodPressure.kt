/*
 * Room entity for one blood pressure reading, holding systolic and diastolic values and a
 * timestamp that defaults to the creation time. It can also travel in a Parcel. The Parcel
 * constructor reads fields in the order writeToParcel writes them, so both must change together.
 */
package ru.welratec.magerya.common.db.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.joda.time.DateTime

@Entity(tableName = "bloodPressure")
data class BloodPressure(
        @PrimaryKey(autoGenerate = true) val id: Int,
        val sys: Int,
        val dia: Int,
        val date: DateTime = DateTime()): Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readSerializable() as DateTime) {
    }

    /**
     * For example, sys 120 and dia 80 give "120/80".
     */
    val shortDesc: String
        get() = "$sys/$dia"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(sys)
        parcel.writeInt(dia)
        // The DateTime is written as a Serializable and cast back on read.
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BloodPressure> {
        override fun createFromParcel(parcel: Parcel): BloodPressure {
            return BloodPressure(parcel)
        }

        override fun newArray(size: Int): Array<BloodPressure?> {
            return arrayOfNulls(size)
        }
    }

}
