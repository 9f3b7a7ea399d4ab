/*
 * Loads a questionnaire by id and sends an edited one back through Api, using the same retry,
 * error-mapping and result-mapping chain as the other interactors.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.models.classes.questionnaire.QuestionnaireModel
import ru.welratec.magerya.common.data.models.classes.questionnaire.toReq
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.response.questionnaire.toModel
import ru.welratec.magerya.common.util.CommonUtils

class QuestionnaireInteractor(
        private val api: Api
) {

    fun getQuestionnaire(questId: Long): Observable<RequestResult<QuestionnaireModel>> {
        return api.getQuestionnaire(questId)
                .retryOnError()
                .retrofitResponseToResult(CommonUtils::mapServerErrors)
                .mapResult({ it.toModel().asResult() }, { it })
    }

    /**
     * A successful update yields Unit, because the first mapResult lambda ignores any response
     * body.
     */
    fun updateQuestionnaire(quest: QuestionnaireModel): Observable<RequestResult<Unit>> {
        // The request built from the model supplies both the path id and the body, so the id sent
        // is whatever toReq put in req.id.
        val req = quest.toReq()
        return api.updateQuestionnaire(req.id, req)
                .retryOnError()
                .retrofitResponseToResult(CommonUtils::mapServerErrors)
                .mapResult({ Unit.asResult() }, { it })
    }
}
