package ru.welratec.magerya.call.data.models.classes

import com.melbevex.sdk.call.IVideoStream

/**
 * **LocalVideoStreamEvents** - события, связанные с локальными потоками.
 * @param [LocalVideoStreamAdded] происходит, когда локальная видеотрансляция появляется во время вызова.
 * @param [videoStream] - это исходящий локальный видеопоток.
 * @param [LocalVideoStreamRemoved] происходит при удалении локальной видеотрансляции во время вызова.
 * @param [videoStream] - это удаленный локальный видеопоток.
 **/
sealed class LocalVideoStreamEvents {
    /**
     * Both events wrap the same stream type, so a handler can match a removal to the stream it
     * kept on addition.
     */
    data class LocalVideoStreamAdded(val videoStream: IVideoStream) : LocalVideoStreamEvents()
    data class LocalVideoStreamRemoved(val videoStream: IVideoStream) : LocalVideoStreamEvents()
}
