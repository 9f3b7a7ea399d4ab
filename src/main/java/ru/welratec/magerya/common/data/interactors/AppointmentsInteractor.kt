package ru.welratec.magerya.common.data.interactors

import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlin.Unit
import org.joda.time.LocalDate
import ru.mellevia.core.ext.asErrorResult
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.moshi.adapters.FallbackIntegerEnumJsonAdapter
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.IActualAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentCreationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentManipulationMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentPaymentUrlMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IAppointmentRequestsInfoMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IArchiveAppointmentMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorDetailMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorServiceMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDoctorSlotMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IDocumentFullMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMobileDoctorBranchMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IMyDoctorMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IPaymentRefreshMapper
import ru.welratec.magerya.common.data.models.classes.Appointments
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.DoctorServiceModel
import ru.welratec.magerya.common.data.models.classes.PaginationModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.request.AppointmentCreationMobileReq
import ru.welratec.magerya.common.server.request.ContractorReq
import ru.welratec.magerya.common.server.request.PayCardReq
import ru.welratec.magerya.common.server.response.ActualAppointmentResp
import ru.welratec.magerya.common.server.response.ArchiveAppointmentResp
import ru.welratec.magerya.common.server.response.DoctorDetailResp
import ru.welratec.magerya.common.server.response.DoctorServiceResp
import ru.welratec.magerya.common.server.response.DocumentFullResp
import ru.welratec.magerya.common.server.response.PaginationCountResp
import ru.welratec.magerya.common.server.response.PaginationResp
import ru.welratec.magerya.common.util.CommonUtils

class AppointmentsInteractor(
    private val api: Api,
    private val appointmentMapper: IAppointmentMapper,
    private val creationAppointmentMapper: IAppointmentCreationMapper,
    private val actualAppointmentMapper: IActualAppointmentMapper,
    private val archiveAppointmentMapper: IArchiveAppointmentMapper,
    private val myDoctorMapper: IMyDoctorMapper,
    private val appointmentRequestsInfoMapper: IAppointmentRequestsInfoMapper,
    private val appointmentManipulationMapper: IAppointmentManipulationMapper,
    private val doctorMapper: IDoctorMapper,
    private val doctorBranchMapper: IMobileDoctorBranchMapper,
    private val doctorDetailMapper: IDoctorDetailMapper,
    private val branchMapper: IBranchMapper,
    private val doctorSlotMapper: IDoctorSlotMapper,
    private val doctorServiceMapper: IDoctorServiceMapper,
    private val documentFullMapper: IDocumentFullMapper,
    private val appointmentPaymentUrlMapper: IAppointmentPaymentUrlMapper,
    private val paymentRefreshMapper: IPaymentRefreshMapper){

    private val moshi = Moshi.Builder()
        .add(FallbackIntegerEnumJsonAdapter.ADAPTER_FACTORY)
        .build()

    // region Appointments

    fun getAppointments() : Observable<RequestResult<Appointments>> {
        // The retry and result conversion wrap the zipped stream, so one retry re-runs both
        // requests. An Appointments value is built only once both lists have arrived.
        return api.getActualAppointments().zipWith(api.getArchiveAppointments(), BiFunction<List<ActualAppointmentResp>, List<ArchiveAppointmentResp>, Appointments>{
            actual, archive -> Appointments(actualAppointmentMapper.mapFromList(actual), archiveAppointmentMapper.mapFromList(archive))
        }).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
    }

    /**
     * Every call below retries before converting to a RequestResult, so the retry acts on the raw
     * request stream. Failures pass through mapResult unchanged as error results.
     */
    fun getActualAppointments() =
        api.getActualAppointments().retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ actualAppointmentMapper.mapFromList(it).asResult() }, { it.asErrorResult() })

    fun getArchiveAppointments() =
        api.getArchiveAppointments().retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ archiveAppointmentMapper.mapFromList(it).asResult() }, { it.asErrorResult() })

    fun getMyDoctors() =
        api.getMyDoctors().retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ myDoctorMapper.mapFromList(it).asResult() }, { it.asErrorResult() })

    fun getAppointment(id : Long) =
        api.getAppointmentRequest(id).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ appointmentMapper.mapFrom(it).asResult() }, { it.asErrorResult() })

    fun getAppointmentManipulations(appointmentId : Long) =
        api.getAppointmentManipulations(appointmentId).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ appointmentManipulationMapper.mapFromList(it).asResult() }, { it.asErrorResult() })

    // A ward id of -1 is sent as an empty ward filter
    fun getAppointmentRequestsInfo(branchId: Long, doctorId: Long, wardId: Long? = null) =
        api.getAppointmentRequestsInfo(branchId, doctorId, if(wardId == -1L) "" else wardId?.toString()).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ appointmentRequestsInfoMapper.mapFrom(it).asResult() }, { it.asErrorResult() })

    /**
     * The appointment option is always sent first, and children is added only when isChild is
     * true, so null counts as false. A ward id of -1 is sent as an empty string and null stays
     * null.
     */
    fun getScheduleDoctors(branchId: Long, isChild: Boolean?, wardId: Long?): Observable<RequestResult<List<DoctorModel>>> {
        val optionsList = mutableListOf(SCHEDULE_DOCTORS_OPTION_APPOINTMENT)
        if (isChild == true)
            optionsList.add(SCHEDULE_DOCTORS_OPTION_CHILDREN)
        return api.getScheduleDoctors(branchId, optionsList, if(wardId == -1L) "" else wardId?.toString()).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorMapper.mapFromList(it).asResult() }, { it.asErrorResult() })
    }

    /**
     * The doctor filter is sent as null and only the service filter is used. Each mapped entry is
     * reduced to its doctor, and repeated doctors are not removed.
     */
    fun getServiceDoctors(branchId: Long, serviceId: Long) =
        api.getDoctorServicesMobile(branchId, null, serviceId).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorServiceMapper.mapFromList(it).map { it.doctor }.asResult() }, { it.asErrorResult() })

    /**
     * Only branches that perform a second opinion are returned.
     */
    fun getDoctorBranches() =
        api.getDoctorBranchesMobile().retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorBranchMapper.mapFromList(it).filter { it.performSecondOpinion }.asResult() }, { it.asErrorResult() })

    /**
     * Exactly one of the manipulations or appointments options is always sent; a null
     * isManipulation counts as false and selects appointments. The children option is added only
     * when isChild is true.
     */
    fun getBranches(isChild: Boolean?, isManipulation: Boolean?) : Observable<RequestResult<List<BranchModel>>> {
        val optionsList = mutableListOf<String>()
        if (isChild == true)
            optionsList.add(SCHEDULE_DOCTORS_OPTION_CHILDREN)
        if (isManipulation == true)
            optionsList.add(BRANCHES_OPTION_MANIPULATIONS)
        else kotlin.run {
            optionsList.add(BRANCHES_OPTION_APPOINTMENTS)
        }
        return api.getBranches(optionsList).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ branchMapper.mapFromList(it).asResult() }, { it.asErrorResult() })
    }

    /**
     * Slots are grouped by the calendar date of their start time into (date, slots) pairs. The
     * days keep the order in which their first slot comes from the mapper, and slots keep mapper
     * order within a day.
     */
    fun getDoctorSlots(
        doctorId : Long,
        branchId : Long,
        wardId : Long?,
        visitType : String,
        manipulationId: Long?) =
        api.getDoctorSlots(
            doctorId,
            branchId,
            visitType,
            if(wardId == -1L) "" else wardId?.toString(),
            manipulationId).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorSlotMapper.mapFromList(it).groupBy { it.startTime.toLocalDate() }.toList().asResult() }, { it.asErrorResult() })

    /**
     * Only the first entry per service id is kept, so a service offered more than once appears
     * once.
     */
    fun getDoctorServices(branchId: Long, doctorId: Long? = null):Observable<RequestResult<List<DoctorServiceModel>>> =
        api.getDoctorServicesMobile(branchId, doctorId, null)
            .retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({it: List<DoctorServiceResp> -> doctorServiceMapper.mapFromList(it).distinctBy { it.service.id }.asResult() }, { it.asErrorResult() })

    /**
     * Null doctor or patient filters are sent as empty id lists, and pages hold PAGE_SIZE (20)
     * documents. The next and previous cursors are passed on unchanged for the following request.
     */
    fun getDocuments(cursor: String?, dateBefore: LocalDate?, dateAfter: LocalDate?,
                     doctors: List<DoctorModel>?, patients: List<PatientModel>?)  =
        api.getDocuments(
            cursor,
            PAGE_SIZE,
            dateBefore,
            dateAfter,
            doctors?.map {it.id} ?: kotlin.collections.emptyList(),
            patients?.map {it.id} ?: kotlin.collections.emptyList()).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { it: PaginationResp<DocumentFullResp> ->
                    PaginationModel(it.results.map{ documentFullMapper.mapFrom(it)}, it.next, it.previous).asResult()
                }, { it.asErrorResult() })

    fun getDoctors(query: String? = null) : Observable<RequestResult<List<DoctorModel>>>{
        return api.getDoctors(query = query).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorMapper.mapFromList(it).asResult() }, { it.asErrorResult() })
    }

    /**
     * Page 1 with page size 1 is fetched only for its count; the list of results is ignored.
     */
    fun getDoctorsSummary() =
        api.getDoctorsSummary(1, DOCTOR_PAGE_SIZE).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ it: PaginationCountResp<DoctorDetailResp> -> it.count.asResult() }, { it.asErrorResult() })

    /**
     * DOCTOR_PAGE_SIZE is 1, so the page number selects one doctor, counted from 1 as in
     * getDoctorsSummary. Only the first result is read, and the page must hold at least one entry.
     */
    fun getDoctorDetail(page: Int) =
        api.getDoctorsSummary(page, DOCTOR_PAGE_SIZE).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ doctorDetailMapper.mapFrom(it.results[0]).asResult() }, { it.asErrorResult() })

    // Ward and manipulation ids of -1 are sent as null
    fun createAppointment(token: String?, branchId: Long, doctorId: Long, startTime: String?, visitType: String, paymentType: String, isChild: Boolean, manipulationId: Long?, wardId: Long?, contractorIsPatient: Boolean, contractor: ContractorReq?) =
        api.createAppointment(if (token!=null) "Token $token" else null, AppointmentCreationMobileReq(
            branchId,
            doctorId,
            startTime,
            visitType,
            isChild,
            if(wardId == -1L) null else wardId,
            if(manipulationId == -1L) null else manipulationId,
            contractor,
            contractorIsPatient,
            paymentType
        )).retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ creationAppointmentMapper.mapFrom(it).asResult() }, { it.asErrorResult() })

    /**
     * The response body is discarded; success is reported as Unit.
     */
    fun confirmAppointment(token: String?, appointmentId: Long) =
        api.confirmAppointment(if (token!=null) "Token $token" else null, appointmentId)
            .retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ Unit.asResult() }, { it.asErrorResult() })

    /**
     * When a token is given it is sent as "Token <token>"; with no token the header value is null.
     * The same rule applies to the other token calls.
     */
    fun getAppointmentPaymentUrl(token: String?, appointmentId: Long) =
        api.getAppointmentPaymentUrl(if (token!=null) "Token $token" else null, appointmentId, PayCardReq())
            .retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ appointmentPaymentUrlMapper.mapFrom(it).asResult() }, { it.asErrorResult() })

    fun refreshPaymentStatus(token: String?, paymentId: Long) =
        api.refreshPaymentStatus(if (token!=null) "Token $token" else null, paymentId)
            .retryOnError().retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ paymentRefreshMapper.mapFrom(it).asResult() }, { it.asErrorResult() })

    /**
     * The option strings are sent to the server as given and must match the values it expects.
     */
    companion object {
        const val SCHEDULE_DOCTORS_OPTION_CHILDREN = "children"
        const val SCHEDULE_DOCTORS_OPTION_APPOINTMENT = "appointment"
        const val BRANCHES_OPTION_MANIPULATIONS = "with_manipulations"
        const val BRANCHES_OPTION_APPOINTMENTS = "with_appointments"
        const val PAGE_SIZE = 20
        // A page size of 1 makes a page number identify a single doctor, and getDoctorDetail
        // depends on this.
        const val DOCTOR_PAGE_SIZE = 1
    }
}
