/*
 * mapFrom converts one news image, and mapFromList uses it to turn a list of them into models, one
 * for one.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.NewsImageModel
import ru.welratec.magerya.common.server.response.NewsImageResp

/**
 * The base NewsImageMapper extends: turns a NewsImageResp from the server
 * into a NewsImageModel.
 */
abstract class INewsImageMapper {

    /**
     * A throw here aborts mapFromList for the whole list.
     */
    abstract fun mapFrom(type: NewsImageResp): NewsImageModel

    /** Maps each element with [mapFrom], keeping the order. */
    fun mapFromList(list: List<NewsImageResp>): List<NewsImageModel> = list.map { mapFrom(it) }
}
