/*
 * Routes parsed socket messages into one relay per message type and exposes each relay as a
 * read-only Observable. SocketHelper calls processIncomingMsg from its receive callback, and other
 * layers subscribe to the stream they need. BehaviorRelays replay the latest message of their type
 * to each new subscriber, and being relays they never complete or error, so a subscription stays
 * live across reconnects.
 */
package ru.welratec.magerya.data.managers

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

import ru.welratec.magerya.common.data.models.classes.SocketMessageModel

class SocketInfoManager {
    private val chatRoomCreatedRelay =
        BehaviorRelay.create<SocketMessageModel.ChatRoomCreated>()
    private val chatRoomUpdatedRelay =
        BehaviorRelay.create<SocketMessageModel.ChatRoomUpdated>()
    private val newMsgRelay = BehaviorRelay.create<SocketMessageModel.NewMsg>()
    private val msgDeletedRelay =
        BehaviorRelay.create<SocketMessageModel.MsgDeleted>()
    private val appointmentsUpdatedRelay =
        BehaviorRelay.create<SocketMessageModel.AppointmentsUpdated>()

    fun getChatRoomCreatedMessagesObservable(): Observable<SocketMessageModel.ChatRoomCreated> =
        chatRoomCreatedRelay

    fun getChatRoomUpdatedMessagesObservable(): Observable<SocketMessageModel.ChatRoomUpdated> =
        chatRoomUpdatedRelay

    fun getNewMessagesObservable(): Observable<SocketMessageModel.NewMsg> =
        newMsgRelay

    fun getMessageDeletedObservable(): Observable<SocketMessageModel.MsgDeleted> =
        msgDeletedRelay

    fun getAppointmentsUpdatedMessagesObservable(): Observable<SocketMessageModel.AppointmentsUpdated> =
        appointmentsUpdatedRelay

    /**
     * Each subtype reaches only its own relay, so subscribers of one type never see another type;
     * the latest value per type is kept until replaced.
     */
    fun processIncomingMsg(message: SocketMessageModel) {
        when (message) {
            is SocketMessageModel.ChatRoomCreated -> chatRoomCreatedRelay.accept(message)
            is SocketMessageModel.ChatRoomUpdated -> chatRoomUpdatedRelay.accept(message)
            is SocketMessageModel.NewMsg -> newMsgRelay.accept(message)
            is SocketMessageModel.MsgDeleted -> msgDeletedRelay.accept(message)
            is SocketMessageModel.AppointmentsUpdated -> appointmentsUpdatedRelay.accept(
                message
            )
        }
    }
}
