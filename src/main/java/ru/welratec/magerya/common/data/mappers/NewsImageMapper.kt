/*
 * Wraps the single image value of a NewsImageResp in a NewsImageModel. NewsDetailMapper calls it
 * through mapFromList for a news item's images.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.INewsImageMapper
import ru.welratec.magerya.common.data.models.classes.NewsImageModel
import ru.welratec.magerya.common.server.response.NewsImageResp

internal class NewsImageMapper : INewsImageMapper() {

    override fun mapFrom(type: NewsImageResp): NewsImageModel =
        NewsImageModel(
            image = type.image
        )

}
