package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * {"errors":{
 *  "data":"\u0421\u0435\u0440\u0438\u044f \u043f\u0430\u0441\u043f\u043e\u0440\u0442\u0430 \u0437\u0430\u043f\u043e\u043b\u043d\u0435\u043d\u0430 \u043d\u0435\u043f\u0440\u0430\u0432\u0438\u043b\u044c\u043d\u043e",
 *  "distinction":"\u041e\u0448\u0438\u0431\u043a\u0430 \u0432\u0430\u043b\u0438\u0434\u0430\u0446\u0438\u0438 \u0432\u044b\u0434\u0430\u0432\u0448\u0435\u0433\u043e \u043e\u0440\u0433\u0430\u043d\u0430",
 *  "vendor":"\u0412\u0432\u0435\u0434\u0435\u043d\u043d\u044b\u0435 \u0441\u0432\u0435\u0434\u0435\u043d\u0438\u044f \u043e \u0441\u043c\u0435\u043d\u0435 \u0438\u043c\u0435\u043d\u0438 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u043f\u043e\u0434\u043a\u0440\u0435\u043f\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u043e\u043c"},
 * "error_code":"validation failed","message":"My message"}
 */
@JsonClass(generateAdapter = true)
data class ErrorType2Resp(
    /**
     * validation failed
     */
    @Json(name = "error_code") val errorCode: String?,
    @Json(name = "errors") val errors: Map<String, String>
)
