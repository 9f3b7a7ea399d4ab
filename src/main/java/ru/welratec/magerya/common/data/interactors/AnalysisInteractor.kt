/*
 * Turns the analysis endpoints of Api into RxJava Observables of RequestResult for callers. Most
 * methods use the same chain: call Api, apply retryOnError, convert through
 * retrofitResponseToResult with CommonUtils::mapServerErrors, then turn the payload into a model
 * in mapResult. getArchiveAnalyses instead zips two requests, builds the model inside the zip, and
 * applies retry and conversion to the combined stream. The class keeps no state besides its three
 * constructor dependencies.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import okhttp3.RequestBody

import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAnalysisMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAnalysisMapper
import ru.welratec.magerya.common.data.models.classes.analysis.ActualAnalysisModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisFileModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisItemInfoModel
import ru.welratec.magerya.common.data.models.classes.analysis.AnalysisStatsModel
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalysisResultModel
import ru.welratec.magerya.common.data.models.classes.analysis.ArchiveAnalyzes
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.response.analysis.mapToModel
import ru.welratec.magerya.common.util.CommonUtils

/**
 * The two mappers serve only the actual and archive lists; every other response type is converted
 * with mapToModel.
 */
class AnalysisInteractor(private val api: Api,
                         private val actualAnalysisMapper: IActualAnalysisMapper,
                         private val archiveAnalysisMapper: IArchiveAnalysisMapper) {

    /**
     * Runs each element of the response list through actualAnalysisMapper, so the output keeps the
     * list's order and size; the second lambda returns its value unchanged.
     */
    fun getActualAnalyses(userId: Long): Observable<RequestResult<List<ActualAnalysisModel>>> =
            api.getActualAnalyses(userId)
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)
                    .mapResult({ result ->
                        result
                                .map { response -> actualAnalysisMapper.mapFrom(response) }
                                .asResult()
                    }, { it })

    // Combines the archive analyses with the user's own analyses into a single result
    fun getArchiveAnalyses(userId: Long): Observable<RequestResult<ArchiveAnalyzes>> =
            Observable.zip(
                    api.getArchiveAnalyses(userId),
                    api.getMyAnalysis(userId),
                    BiFunction { mainAnalyzes, otherAnalyzes ->
                        ArchiveAnalyzes(
                                main = archiveAnalysisMapper.mapFromList(mainAnalyzes),
                                other = otherAnalyzes.mapToModel()
                        )
                    })
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)

    /**
     * Same chain as the other single-request methods; retrying happens on the raw Api stream
     * before any conversion to RequestResult or to models.
     */
    fun getArchiveAnalysisResult(analysisId: Long): Observable<RequestResult<List<ArchiveAnalysisResultModel>>> =
            api.getArchiveAnalysisResult(analysisId)
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)
                    .mapResult({ it.mapToModel().asResult() }, { it })

    /**
     * doctorIds goes to Api exactly as given, and an empty list gets no special handling here.
     */
    fun getAnalysisInfoByUser(userId: Long, doctorIds: List<Long>): Observable<RequestResult<List<AnalysisItemInfoModel>>> =
            api.getAnalysisInfo(userId, doctorIds)
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)
                    .mapResult({ it.mapToModel().asResult() }, { it })

    fun getAnalysisStats(): Observable<RequestResult<AnalysisStatsModel>> =
            api.getAnalysisStats()
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)
                    .mapResult({ it.mapToModel().asResult() }, { it })

    /**
     * The caller builds the whole request body, so its content type and layout are set outside
     * this method.
     */
    fun uploadAnalysisResult(body: RequestBody): Observable<RequestResult<AnalysisFileModel>> =
            api.uploadAnalysisResult(body)
                    .retryOnError()
                    .retrofitResponseToResult(CommonUtils::mapServerErrors)
                    .mapResult({ it.mapToModel().asResult() }, { it })
}
