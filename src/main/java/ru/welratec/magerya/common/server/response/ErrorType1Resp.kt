package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * {"errors":{"firstname":["Значение поля Имя не может быть пустым."],
 * "lastname":["Значение поля Фамилия не может быть пустым.","Значение поля Фамилия не
 * может быть короче 2 символов.","Поле Фамилия может содержать только русские буквы и
 * пробелы, а также разделитель (-, ').","Это не правильная фамилия."]},
 * "error_code":"validation failed"}
 */
@JsonClass(generateAdapter = true)
data class ErrorType1Resp(
    /**
     * validation failed
     */
    @Json(name = "error_code") val errorCode: String?,
    @Json(name = "errors") val errors: Map<String, List<String>>
)
