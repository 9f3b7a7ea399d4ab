package ru.welratec.magerya.call.data.models.classes

import com.melbevex.sdk.call.CallException

/**
 * **VideoChangingEvents** - события, показывающие результат изменения видео.
 * @param [Complete] представляет, что изменения видео были завершены успешно.
 * @param [Failure] представляет, что изменение видео завершилось с ошибкой.
 * @param [exception] - это исключение [CallException].
 **/
sealed class VideoChangingEvents {
    /**
     * Success carries no data and is one shared object. Failure keeps the SDK exception for
     * inspection.
     */
    object Complete : VideoChangingEvents()
    data class Failure(val exception: CallException) : VideoChangingEvents()
}
