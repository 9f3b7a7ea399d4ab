package ru.welratec.magerya.common.util.prefconverters

import android.util.Log
import com.f2prateek.rx.preferences2.Preference
import com.squareup.moshi.JsonDataException
import java.io.IOException
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Preference converter storing ProfileWrapperModel as JSON through CommonUtils. A null parse
 * result, JsonDataException or IOException each yield createFakeInstance, while any other
 * exception still propagates to the caller.
 */
class ProfileWrapperConverter : Preference.Converter<ProfileWrapperModel> {

    override fun deserialize(serialized: String): ProfileWrapperModel {
        return try {
            CommonUtils.fromJson(serialized, ProfileWrapperModel::class.java)
                    ?: ProfileWrapperModel.createFakeInstance()
        } catch (e: JsonDataException) {
            // The log tag differs from the class name; both catch branches use it.
            Log.d("ProfileConverter", "Json parsing error", e)
            ProfileWrapperModel.createFakeInstance()
        } catch (e: IOException) {
            Log.d("ProfileConverter", "Json parsing error", e)
            ProfileWrapperModel.createFakeInstance()
        }
    }

    override fun serialize(value: ProfileWrapperModel): String {
        return CommonUtils.toJson(value)
    }
}
