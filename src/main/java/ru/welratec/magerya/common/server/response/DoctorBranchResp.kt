/*
 * Holds one branch entry for a doctor, read from JSON through Moshi, and lets it travel through an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order and encoding: branch, the primary flag, specialty, then services as a count followed by
 * each entry.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorBranchResp(
    @Json(name = "branch") val branch: BranchSiteResp,
    @Json(name = "primary") val primary: Boolean,
    @Json(name = "specialty") val specialty: String?,
    @Json(name = "services") val services: List<AppointmentServiceResp>,
) : Parcelable {
  /**
   * Reads in exactly the order writeToParcel wrote, and any mismatch would shift every later read.
   */
  constructor(parcel: Parcel) : this(
      BranchSiteResp.CREATOR.createFromParcel(parcel),
      parcel.readInt() != 0,
      parcel.readString(),
      ArrayList<AppointmentServiceResp>().apply {
        repeat(parcel.readInt()) {
          add(AppointmentServiceResp.CREATOR.createFromParcel(parcel))
        }
      }
  )

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    branch.writeToParcel(parcel, flags)
    // The boolean travels as 1 or 0, and the constructor treats any nonzero int as true.
    parcel.writeInt(if (primary) 1 else 0)
    parcel.writeString(specialty)
    parcel.writeInt(services.size)
    services.forEach {
      it.writeToParcel(parcel, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<DoctorBranchResp> {
    override fun createFromParcel(parcel: Parcel): DoctorBranchResp {
      return DoctorBranchResp(parcel)
    }

    override fun newArray(size: Int): Array<DoctorBranchResp?> {
      return arrayOfNulls(size)
    }
  }
}
