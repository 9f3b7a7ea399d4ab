/*
 * Holds one branch site record read from server JSON through the matching Moshi adapter, and lets
 * it travel between Android components as a Parcelable. The parcel is written and read field by
 * field in one fixed order, so writeToParcel and createFromParcel must change together.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BranchSiteResp(

    @Json(name = "id")
    val id: Long,

    @Json(name = "slug")
    val slug: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "specialization_plural")
    val specializationPlural: String,

    @Json(name = "cost_calculation_scheme")
    val costCalculationScheme: Int,

    @Json(name = "scheme")
    val scheme: Int
) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeString(slug)
        writeString(name)
        writeString(specializationPlural)
        writeInt(costCalculationScheme)
        writeInt(scheme)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BranchSiteResp> = object : Parcelable.Creator<BranchSiteResp> {
            // Reads the fields back in exactly the order writeToParcel wrote them. Each string was
            // written from a non-null property, so the !! checks hold for parcels this class
            // produced.
            override fun createFromParcel(source: Parcel): BranchSiteResp = BranchSiteResp(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
            )
            override fun newArray(size: Int): Array<BranchSiteResp?> = arrayOfNulls(size)
        }
    }
}
