package ru.welratec.magerya.call.data.models.classes

import com.melbevex.sdk.call.IEndpoint
import com.melbevex.sdk.call.IRemoteVideoStream

/**
 * **EndpointEvents** - события, связанные с удаленным участником распаковки.
 * @param [RemoteVideoStreamAdded] происходит когда видео трансляция появляется во время вызова.
 * @param [endpoint] это конечная точка участника.
 * @param [videoStream] - это удаленный видеопоток.
 * @param [RemoteVideoStreamRemoved] происходит когда видео трансляция была удалена во время вызова.
 * @param [endpoint] это конечная точка участника.
 * @param [videoStream] - это удаленный видеопоток.
 * @param [EndpointRemoved] происходит, если удаленный участник покидает вызов.
 * @param [endpoint] это конечная точка участника.
 **/
sealed class EndpointEvents {
    /**
     * Added and removed carry the same endpoint and stream fields, so a handler can pair a removal
     * with the addition it stored earlier.
     */
    data class RemoteVideoStreamAdded(val endpoint: IEndpoint,
                                      val videoStream: IRemoteVideoStream) : EndpointEvents()
    data class RemoteVideoStreamRemoved(val endpoint: IEndpoint,
                                        val videoStream: IRemoteVideoStream) : EndpointEvents()
    /**
     * Only the endpoint is carried here, with no video stream, unlike the two stream events above.
     */
    data class EndpointRemoved(val endpoint: IEndpoint): EndpointEvents()
}
