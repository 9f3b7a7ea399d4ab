/*
 * Holds a login session's access and refresh tokens with their lifetimes, which are measured from
 * refreshTime. It writes them into an Android Parcel field by field so CREATOR can rebuild them in
 * the same order.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcel
import android.os.Parcelable

data class MelbevexAuthModel(
    var refreshTime: Long,
    var loginAccessToken: String,
    var loginAccessExpire: Long,
    var loginRefreshToken: String,
    var loginRefreshExpire: Long
) : Parcelable {
    /**
     * Elapsed milliseconds since refreshTime are compared with the lifetime in seconds times 1000.
     * For example, a refreshTime 5000 ms ago with loginAccessExpire 5 gives 5000 >= 5000, so the
     * token counts as expired.
     */
    fun isLoginAccessTokenExpired() = (System.currentTimeMillis() - refreshTime) >= loginAccessExpire * 1000
    fun isLoginRefreshTokenExpired() = (System.currentTimeMillis() - refreshTime) >= loginRefreshExpire * 1000

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(refreshTime)
        dest.writeString(loginAccessToken)
        dest.writeLong(loginAccessExpire)
        dest.writeString(loginRefreshToken)
        dest.writeLong(loginRefreshExpire)
    }

    companion object CREATOR : Parcelable.Creator<MelbevexAuthModel> {
        override fun createFromParcel(parcel: Parcel): MelbevexAuthModel {
            // Reads must follow writeToParcel's order exactly, and each !! throws if a token
            // string came back null.
            return MelbevexAuthModel(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong()
            )
        }
        override fun newArray(size: Int): Array<MelbevexAuthModel?> {
            return arrayOfNulls(size)
        }
    }
}
