/*
 * Turns a push payload string into a PushModel. A blank string, a parse failure or a missing event
 * gives null. An event that matches no EventType gives Unknown, and appointment gives Appointment.
 * The chat event gives Chat only when event_obj carries a chatId, otherwise Unknown. The public
 * create parses the JSON into a PushObject, and the private create does the mapping.
 */
package ru.welratec.magerya.common.data.models.classes

import android.os.Parcelable
import com.squareup.moshi.JsonDataException
import java.io.IOException
import kotlinx.parcelize.Parcelize
import ru.welratec.magerya.common.util.CommonUtils

sealed class PushModel : Parcelable {

    @Parcelize
    object Appointment : PushModel()

    @Parcelize
    data class Chat(val chatId: Long) : PushModel()

    @Parcelize
    object Unknown : PushModel()

    companion object {

        fun create(bundle: String): PushModel? {
            if (bundle.isBlank()) {
                return null
            }
            // Only JsonDataException and IOException are caught here, so a malformed payload turns
            // into null instead of throwing.
            val pushTmpModel: PushObject? = try {
                CommonUtils.fromJson(bundle, PushObject::class.java)
            } catch (e: JsonDataException) {
                null
            } catch (e: IOException) {
                null
            }
            if (pushTmpModel == null) {
                return null
            }
            return create(pushTmpModel)
        }

        private fun create(
            pushTmpModel: PushObject
        ): PushModel? {
            if (pushTmpModel.eventType == null) {
                return null
            }
            // An event string that matches no serverName gives Unknown.
            val eventType: PushObject.EventType = PushObject.EventType.values().firstOrNull {
                it.serverName == pushTmpModel.eventType
            } ?: return Unknown
            return when (eventType) {
                PushObject.EventType.APPOINTMENT -> Appointment
                PushObject.EventType.CHAT -> {
                    val chatId = pushTmpModel.eventObj?.chatId
                    // A chat event without a chatId cannot be routed, so it falls back to Unknown
                    // instead of null.
                    return@create if (chatId == null) Unknown else Chat(chatId)
                }
            }
        }
    }
}
