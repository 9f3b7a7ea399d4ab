/*
 * Chat message conversion is a single abstract method left to a subclass.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ChatMessageModel
import ru.welratec.magerya.common.server.response.ChatMsgResp

/**
 * The base ChatMsgMapper extends: turns a ChatMsgResp from the server
 * into a ChatMessageModel.
 */
abstract class IChatMsgMapper {

    /**
     * Non-null response in, non-null ChatMessageModel out.
     */
    abstract fun mapFrom(type: ChatMsgResp): ChatMessageModel
}
