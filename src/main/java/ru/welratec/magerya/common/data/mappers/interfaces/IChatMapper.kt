/*
 * Chat responses become models only through this abstract method, which a subclass implements.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.ChatModel
import ru.welratec.magerya.common.server.response.ChatResp

/**
 * The base ChatMapper extends: turns a ChatResp from the server
 * into a ChatModel.
 */
abstract class IChatMapper {

    /**
     * Non-null in and out.
     */
    abstract fun mapFrom(type: ChatResp): ChatModel
}
