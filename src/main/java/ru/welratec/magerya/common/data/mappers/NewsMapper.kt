/*
 * Builds the news list model from a NewsResp by copying id, name, image, created and
 * shortDescription unchanged. created keeps the response's form and is not parsed into a date.
 */
package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.INewsMapper
import ru.welratec.magerya.common.data.models.classes.NewsModel
import ru.welratec.magerya.common.server.response.NewsResp

internal class NewsMapper : INewsMapper() {

    /**
     * News list item with no description or images.
     */
    override fun mapFrom(type: NewsResp): NewsModel =
        NewsModel(
            id = type.id,
            name = type.name,
            image = type.image,
            created = type.created,
            shortDescription = type.shortDescription
        )

}
