/*
 * Fetches the news list and a single news item from Api and turns each raw response into app
 * models through the two injected mappers. Both methods build the same chain: retryOnError, then
 * retrofitResponseToResult with CommonUtils::mapServerErrors, then mapResult, whose first lambda
 * maps a success and whose second returns its argument unchanged.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.INewsDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.INewsMapper
import ru.welratec.magerya.common.data.models.classes.NewsDetailModel
import ru.welratec.magerya.common.data.models.classes.NewsModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.util.CommonUtils

class NewsInteractor(
        private val api: Api,
        private val newsMapper: INewsMapper,
        private val newsDetailMapper: INewsDetailMapper
) {

    fun getNews(): Observable<RequestResult<List<NewsModel>>> {
        return api.getNews()
                .retryOnError()
                .retrofitResponseToResult(CommonUtils::mapServerErrors)
                .mapResult({
                    // Each list element is mapped one by one, so the order and size of the list
                    // are kept, and an empty list stays empty.
                    it.map { newsResp -> newsMapper.mapFrom(newsResp) }.asResult()
                }, { it })
    }

    fun getNewsDetail(newsId: Long): Observable<RequestResult<NewsDetailModel>> {
        return api.getNewsDetail(newsId)
                .retryOnError()
                .retrofitResponseToResult(CommonUtils::mapServerErrors)
                .mapResult({ newsDetailMapper.mapFrom(it).asResult() }, { it })
    }
}
