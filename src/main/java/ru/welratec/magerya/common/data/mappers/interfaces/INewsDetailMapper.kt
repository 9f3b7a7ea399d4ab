/*
 * News detail conversion is a single abstract method for a subclass to implement.
 */
package ru.welratec.magerya.common.data.mappers.interfaces

import ru.welratec.magerya.common.data.models.classes.NewsDetailModel
import ru.welratec.magerya.common.server.response.NewsDetailResp

/**
 * The base NewsDetailMapper extends: turns a NewsDetailResp from the server
 * into a NewsDetailModel.
 */
abstract class INewsDetailMapper {

    /**
     * Non-null argument and result.
     */
    abstract fun mapFrom(type: NewsDetailResp): NewsDetailModel
}
