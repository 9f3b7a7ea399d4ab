/*
 * Supplies a fixed list of service categories and a paged, searchable list of services from Api.
 * Categories are built locally from string resources through context. getServices fills in
 * defaults for absent arguments and runs the shared retry and error-mapping chain. It then maps
 * each result item with serviceMapper into a PaginationModel that keeps the server's next and
 * previous values.
 */
package ru.welratec.magerya.common.data.interactors

import android.content.Context
import io.reactivex.Observable
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentServiceMapper
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.ServiceTypeModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.util.CommonUtils

class ServiceInteractor(
        private val api: Api,
        private val serviceMapper: IAppointmentServiceMapper,
        private val context: Context
) {

    companion object {
        /**
         * Default page size, used both when the caller omits pageSize and when the caller passes
         * null.
         */
        const val LIMIT_SIZE = 8
    }

    fun getTypes(): List<ServiceTypeModel> {
        // Ids 1 to 4 are fixed here, and the names are read from context on every call.
        return listOf(
                ServiceTypeModel(id = 1, name = context.getStrings()[R.string.receptions_of_specialists]),
                ServiceTypeModel(id = 2, name = context.getStrings()[R.string.ultrasound]),
                ServiceTypeModel(id = 3, name = context.getStrings()[R.string.laboratory_diagnostics]),
                ServiceTypeModel(id = 4, name = context.getStrings()[R.string.treatment_room])
        )
    }

    fun getServices(typeId: Long? = null,
                    search: String? = null,
                    page: Int? = null,
                    pageSize: Int? = LIMIT_SIZE
    ): Observable<RequestResult<PaginationModel<AppointmentServiceModel>>> {
        // Every null argument except typeId becomes a default, and typeId is passed through as is:
        // getServices(search = null) calls api.getServices(null, "", 1, 8).
        return api.getServices(typeId, search ?: "", page ?: 1, pageSize ?: LIMIT_SIZE)
                .retryOnError()
                .retrofitResponseToResult(CommonUtils::mapServerErrors)
                .mapResult({
                    val results = it.results.map { serviceResp -> serviceMapper.mapFrom(serviceResp) }
                    PaginationModel(results, it.next, it.previous).asResult()
                }, { it })
    }
}
