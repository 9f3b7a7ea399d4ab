package ru.welratec.magerya.common.data.mappers

import ru.welratec.magerya.common.data.mappers.interfaces.INewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsImageMapper
import ru.welratec.magerya.common.data.models.classes.NewsDetailModel
import ru.welratec.magerya.common.server.response.NewsDetailResp

internal class NewsDetailMapper(
    private val newsImageMapper: INewsImageMapper
) : INewsDetailMapper() {

    /**
     * Unlike NewsMapper, this keeps the full description and maps the image list. shortDescription
     * is copied as is, and created is copied unparsed.
     */
    override fun mapFrom(type: NewsDetailResp): NewsDetailModel =
        NewsDetailModel(
            id = type.id,
            name = type.name,
            image = type.image,
            created = type.created,
            shortDescription = type.shortDescription,
            description = type.description,
            images = newsImageMapper.mapFromList(type.images)
        )

}
