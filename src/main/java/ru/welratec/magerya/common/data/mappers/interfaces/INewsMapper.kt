/*
 * One abstract method converts a news response, and a subclass implements it.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.NewsModel
import ru.welratec.magerya.common.server.response.NewsResp

/**
 * The base NewsMapper extends: turns a NewsResp from the server
 * into a NewsModel.
 */
abstract class INewsMapper {

    /**
     * Non-null in and out.
     */
    abstract fun mapFrom(type: NewsResp): NewsModel
}
