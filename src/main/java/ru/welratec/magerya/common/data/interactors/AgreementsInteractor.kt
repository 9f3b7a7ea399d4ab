/*
 * Loads agreement documents from the API and turns them into view models. Each call retries on
 * error and wraps the response in a RequestResult, with server errors mapped by CommonUtils. One
 * method maps the whole list. The other picks out the single document whose key marks the offer
 * agreement.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable

import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.IAgreementDocumentMapper
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.util.CommonUtils

class AgreementsInteractor(
    private val api: Api,
    private val agreementDocumentMapper: IAgreementDocumentMapper,
) {

    fun getAgreementDocuments(): Observable<RequestResult<List<DocumentViewModel>>> {
        return api.getAgreementDocuments()
            .retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ rep -> agreementDocumentMapper.mapFromList(rep).asResult() }, { it })
    }

    fun getOfferAgreementDocument(): Observable<RequestResult<DocumentViewModel>> {
        return api.getAgreementDocuments()
            .retryOnError()
            .filter { resp -> resp.any { dm -> dm.key == KEY_NOT_MEDICAL_SERVICES } }
            .map { resp -> resp.first { dm -> dm.key == KEY_NOT_MEDICAL_SERVICES } }
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ resp -> agreementDocumentMapper.mapFrom(resp).asResult() }, { it })
    }

}
