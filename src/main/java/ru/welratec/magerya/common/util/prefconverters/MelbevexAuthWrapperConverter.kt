package ru.welratec.magerya.common.util.prefconverters

import android.util.Log
import com.f2prateek.rx.preferences2.Preference
import com.squareup.moshi.JsonDataException
import java.io.IOException
import ru.welratec.magerya.common.data.models.classes.MelbevexAuthWrapperModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Preference converter storing MelbevexAuthWrapperModel as JSON through CommonUtils. Reading never
 * fails on bad JSON: a null parse result, JsonDataException or IOException all yield
 * createFakeInstance. Any other exception still propagates.
 */
class MelbevexAuthWrapperConverter : Preference.Converter<MelbevexAuthWrapperModel> {

    override fun deserialize(serialized: String): MelbevexAuthWrapperModel {
        return try {
            CommonUtils.fromJson(serialized, MelbevexAuthWrapperModel::class.java)
                    ?: MelbevexAuthWrapperModel.createFakeInstance()
        } catch (e: JsonDataException) {
            // The failure is logged at debug level only, then replaced by the fake instance.
            Log.d("MelbevexAuthWrapperConverter", "Json parsing error", e)
            MelbevexAuthWrapperModel.createFakeInstance()
        } catch (e: IOException) {
            Log.d("MelbevexAuthWrapperConverter", "Json parsing error", e)
            MelbevexAuthWrapperModel.createFakeInstance()
        }
    }

    override fun serialize(value: MelbevexAuthWrapperModel): String {
        return CommonUtils.toJson(value)
    }
}
