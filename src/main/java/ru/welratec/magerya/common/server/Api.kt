/*
 * Retrofit declaration of the patient backend's HTTP endpoints, each returning an RxJava 2
 * Observable. Methods typed Observable<Response<T>> emit the response for any HTTP status and fail
 * only on transport errors, while a bare Observable<T> emits the converted body and signals
 * HttpException for non-2xx codes. Some calls take the Authorization token as an explicit String?
 * parameter, and Retrofit omits that header when the token is null; the rest declare no such
 * header. Null query parameters are dropped, and list parameters repeat the key once per element.
 */
package ru.welratec.magerya.common.server

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.joda.time.LocalDate
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.welratec.magerya.common.server.request.AppointmentCreationMobileReq
import ru.welratec.magerya.common.server.request.AppointmentCreationReq
import ru.welratec.magerya.common.server.request.AuthReq
import ru.welratec.magerya.common.server.request.ChatMsgReq
import ru.welratec.magerya.common.server.request.EmailUpdateReq
import ru.welratec.magerya.common.server.request.PayCardReq
import ru.welratec.magerya.common.server.request.PhoneReq
import ru.welratec.magerya.common.server.request.MelbevexOneTimeTokenReq
import ru.welratec.magerya.common.server.request.WardCreationReq
import ru.welratec.magerya.common.server.request.questionnaire.QuestionnaireReq
import ru.welratec.magerya.common.server.request.registration.PassportFormReq
import ru.welratec.magerya.common.server.request.registration.RegistrationFormReq
import ru.welratec.magerya.common.server.response.AccountResp
import ru.welratec.magerya.common.server.response.ActualAppointmentResp
import ru.welratec.magerya.common.server.response.AgreementDocumentResp
import ru.welratec.magerya.common.server.response.AppointmentCreationResp
import ru.welratec.magerya.common.server.response.AppointmentManipulationResp
import ru.welratec.magerya.common.server.response.AppointmentPaymentUrlResp
import ru.welratec.magerya.common.server.response.AppointmentRequestsInfoResp
import ru.welratec.magerya.common.server.response.AppointmentResp
import ru.welratec.magerya.common.server.response.AppointmentServiceResp
import ru.welratec.magerya.common.server.response.ArchiveAppointmentResp
import ru.welratec.magerya.common.server.response.BranchResp
import ru.welratec.magerya.common.server.response.ChatMsgResp
import ru.welratec.magerya.common.server.response.ChatResp
import ru.welratec.magerya.common.server.response.DoctorDetailResp
import ru.welratec.magerya.common.server.response.DoctorResp
import ru.welratec.magerya.common.server.response.DoctorServiceResp
import ru.welratec.magerya.common.server.response.DoctorSlotResp
import ru.welratec.magerya.common.server.response.DocumentFullResp
import ru.welratec.magerya.common.server.response.MobileDoctorBranchResp
import ru.welratec.magerya.common.server.response.MyDoctorResp
import ru.welratec.magerya.common.server.response.NewsDetailResp
import ru.welratec.magerya.common.server.response.NewsResp
import ru.welratec.magerya.common.server.response.PaginationCountResp
import ru.welratec.magerya.common.server.response.PaginationResp
import ru.welratec.magerya.common.server.response.PaymentRefreshResp
import ru.welratec.magerya.common.server.response.SmsCodeResp
import ru.welratec.magerya.common.server.response.TokenNotRecognizedResp
import ru.welratec.magerya.common.server.response.TokenResp
import ru.welratec.magerya.common.server.response.WardCreationResp
import ru.welratec.magerya.common.server.response.analysis.ActualAnalysisResp
import ru.welratec.magerya.common.server.response.analysis.AnalysisFileResp
import ru.welratec.magerya.common.server.response.analysis.AnalysisItemInfoResp
import ru.welratec.magerya.common.server.response.analysis.AnalysisStatsResp
import ru.welratec.magerya.common.server.response.analysis.ArchiveAnalysisResp
import ru.welratec.magerya.common.server.response.analysis.ArchiveAnalysisResultResp
import ru.welratec.magerya.common.server.response.analysis.MyAnalysisResultResp
import ru.welratec.magerya.common.server.response.questionnaire.QuestionnaireResp

interface Api {

    /**
     * Sends a literal Skip-Auth: true request header, as do the other three get-token and send-SMS
     * calls; register and logout lack it.
     */
    @Headers("Skip-Auth: true")
    @POST("lk-patient/auth/get-token/")
    fun getToken(@Body body: AuthReq): Observable<Response<TokenResp>>

    @Headers("Skip-Auth: true")
    @POST("lk-patient/auth/sign-up/get-token/")
    fun getTokenNotRecognized(@Body body: AuthReq): Observable<Response<TokenNotRecognizedResp>>

    /**
     * Unlike the two get-token calls, registration carries no Skip-Auth header, and its Response
     * wrapper hands non-2xx replies to the subscriber instead of erroring.
     */
    @POST("lk-patient/auth/sign-up/register/")
    fun register(@Body body: RegistrationFormReq): Observable<Response<TokenResp>>

    @Headers("Skip-Auth: true")
    @POST("lk-patient/auth/send-sms/")
    fun sendSmsCode(@Body body: PhoneReq): Observable<Response<SmsCodeResp>>

    @Headers("Skip-Auth: true")
    @POST("lk-patient/auth/sign-up/send-sms/")
    fun sendSmsCodeNotRecognized(@Body body: PhoneReq): Observable<Response<SmsCodeResp>>

    /**
     * A null token leaves the Authorization header out, and the Response wrapper lets the
     * subscriber read the status code directly.
     */
    @DELETE("lk-patient/auth/logout/")
    fun logout(
        @Header("Authorization") token: String?
    ): Observable<Response<Unit>>


    //region Account

    @GET("lk-patient/account/")
    fun getAccount(
        @Header("Authorization") token: String?
    ): Observable<AccountResp>

    /**
     * Uses the same path as getAccount but with DELETE, and reports any HTTP status through
     * Response rather than as an error.
     */
    @DELETE("lk-patient/account/")
    fun deleteAccount(
        @Header("Authorization") token: String?
    ): Observable<Response<Unit>>

    /**
     * Shares the PATCH account path with emailUpdate; the two differ in body type, and only
     * emailUpdate passes an explicit Authorization header.
     */
    @PATCH("lk-patient/account/")
    fun passportUpdate(
        @Body body: PassportFormReq
    ): Observable<AccountResp>

    @PATCH("lk-patient/account/")
    fun emailUpdate(
        @Header("Authorization") token: String?,
        @Body body: EmailUpdateReq
    ): Observable<AccountResp>

    //endregion

    @GET("lk-patient/reference/terms-of-use/documents/")
    fun getAgreementDocuments(): Observable<List<AgreementDocumentResp>>

    //region Schedule

    @GET("lk-patient/doctors/")
    fun getDoctors(
        @Query("option") option: String?
    ): Observable<List<DoctorResp>>

    /**
     * Same path as getDoctors but with a required branch. Example: branchId 3, options [x, y] and
     * wardId null give branch_id=3&option=x&option=y.
     */
    @GET("lk-patient/doctors/")
    fun getScheduleDoctors(
        @Query("branch_id") branchId: Long,
        @Query("option") options: List<String>?,
        @Query("ward_id") wardId: String?
    ): Observable<List<DoctorResp>>

    /**
     * Example: options [x, y] give option=x&option=y, and a null list sends no option parameter at
     * all.
     */
    @GET("lk-patient/branches/")
    fun getBranches(
        @Query("option") options: List<String>?
    ): Observable<List<BranchResp>>

    @GET("lk-patient/appointments/favorite/")
    fun getMyDoctors(): Observable<List<MyDoctorResp>>

    /**
     * Both ids are always sent as query parameters; ward_id appears only when wardId is non-null.
     */
    @GET("lk-patient/appointment-requests/doctor-branch/")
    fun getAppointmentRequestsInfo(
        @Query("branch_id") branchId: Long,
        @Query("doctor_id") doctorId: Long,
        @Query("ward_id") wardId: String?
    ): Observable<AppointmentRequestsInfoResp>

    @GET("lk-patient/appointment-requests/{appointmentId}/")
    fun getAppointmentRequest(
        @Path("appointmentId") appointmentId: Long
    ): Observable<AppointmentResp>

    /**
     * doctorId fills the path segment and branch_id is always sent, while visit_type, ward_id and
     * manipulation_id are dropped from the query when null.
     */
    @GET("lk-patient/schedule/doctors/{doctorId}/slots/")
    fun getDoctorSlots(
        @Path("doctorId") doctorId: Long,
        @Query("branch_id") branchId: Long,
        @Query("visit_type") visitType: String?,
        @Query("ward_id") wardId: String?,
        @Query("manipulation_id") manipulationId: Long?
    ): Observable<List<DoctorSlotResp>>

    /**
     * Page-number pagination: a null page omits the parameter while page_size is always sent, and
     * type and search narrow the list only when given.
     */
    @GET("site/reference/service-prices/")
    fun getServices(
        @Query("type") type: Long?,
        @Query("search") search: String?,
        @Query("page") page: Int?,
        @Query("page_size") pageSize: Int
    ): Observable<PaginationResp<AppointmentServiceResp>>

    /**
     * max-stale=604800 lets an OkHttp client that has a cache serve a response up to 604800 s, or
     * 7 days, past its freshness without going to the network.
     */
    @Headers("Cache-Control: public, max-stale=604800")
    @GET("site/doctors/mobile_summary/")
    fun getDoctorsSummary(
            @Query("page") page: Int?,
            @Query("page_size") pageSize: Int
    ): Observable<PaginationCountResp<DoctorDetailResp>>

    /**
     * Takes no parameters and returns the whole list in one response.
     */
    @GET("mobile/doctor-branches/")
    fun getDoctorBranchesMobile(
    ): Observable<List<MobileDoctorBranchResp>>

    /**
     * branch is always sent; doctor and service filter the list only when non-null.
     */
    @GET("mobile/doctor-serviceprice/")
    fun getDoctorServicesMobile(
        @Query("branch") branchId: Long,
        @Query("doctor") doctorId: Long?,
        @Query("service") serviceId: Long?
    ): Observable<List<DoctorServiceResp>>



    /**
     * Emits a value only for a 2xx reply; any other status arrives as HttpException.
     */
    @POST("lk-patient/appointment-requests/")
    fun quickAppointment(
        @Header("Authorization") token: String?,
        @Body body: AppointmentCreationReq
    ): Observable<Unit>

    /**
     * Unlike quickAppointment, this sends the mobile request body and returns the created
     * appointment's data instead of Unit.
     */
    @POST("mobile/appointment-requests")
    fun createAppointment(
        @Header("Authorization") token: String?,
        @Body body: AppointmentCreationMobileReq
    ): Observable<AppointmentCreationResp>

    /**
     * appointmentId fills the path, and no Authorization header is declared here.
     */
    @GET("mobile/appointment-requests/{appointmentId}/manipulations")
    fun getAppointmentManipulations(
        @Path("appointmentId") appointmentId: Long
    ): Observable<List<AppointmentManipulationResp>>

    /**
     * A null token drops the Authorization header; only success or an HttpException is observable.
     */
    @POST("mobile/appointment-requests/{appointmentId}/confirm")
    fun confirmAppointment(
        @Header("Authorization") token: String?,
        @Path("appointmentId") appointmentId: Long
    ): Observable<Unit>

    /**
     * Posts PayCardReq for the appointment named in the path and returns the payment URL response,
     * with a non-2xx reply surfacing as HttpException.
     */
    @POST("lk-patient/appointment-requests/{appointmentId}/pay-card/")
    fun getAppointmentPaymentUrl(
        @Header("Authorization") token: String?,
        @Path("appointmentId") appointmentId: Long,
        @Body body: PayCardReq
    ): Observable<AppointmentPaymentUrlResp>

    /**
     * Declares no explicit Authorization header, unlike createAppointment.
     */
    @POST("mobile/users/")
    fun createWard(
        @Body body: WardCreationReq
    ): Observable<WardCreationResp>

    //endregion

    //region Appointments

    @GET("lk-patient/appointments/actual/")
    fun getActualAppointments(): Observable<List<ActualAppointmentResp>>

    /**
     * Takes no parameters, like getActualAppointments.
     */
    @GET("lk-patient/appointments/archive/")
    fun getArchiveAppointments(): Observable<List<ArchiveAppointmentResp>>

    //endregion

    //region Documents

    @GET("lk-patient/documents/")
    fun getDocuments(
        @Query("cursor") cursor: String?,
        @Query("page_size") pageSize: Int,
        @Query("date_before") dateBefore: LocalDate?,
        @Query("date_after") dateAfter: LocalDate?,
        @Query("doctor_id") doctorsIds: List<Long>?,
        @Query("patient_id") patientsIds: List<Long>?
    ): Observable<PaginationResp<DocumentFullResp>>

    //endregion

    //region Analysis

    @GET("mobile/actual-analysis/")
    fun getActualAnalyses(
            @Query("patient_id") patientId: Long? = null
    ): Observable<List<ActualAnalysisResp>>

    /**
     * patientId defaults to null, which drops patient_id from the query; getActualAnalyses and
     * getMyAnalysis behave the same way.
     */
    @GET("mobile/archive-analysis/")
    fun getArchiveAnalyses(
        @Query("patient_id") patientId: Long? = null
    ): Observable<List<ArchiveAnalysisResp>>

    /**
     * Takes no parameters, so no patient_id filter is sent.
     */
    @GET("mobile/actual-analysis/stats/")
    fun getAnalysisStats(): Observable<AnalysisStatsResp>

    /**
     * analysisId fills the path; the results come back as a plain list.
     */
    @GET("mobile/archive-analysis/{analysisId}/results/")
    fun getArchiveAnalysisResult(
        @Path("analysisId") analysisId: Long
    ): Observable<List<ArchiveAnalysisResultResp>>

    /**
     * With the default null patientId, the request carries no query string.
     */
    @GET("mobile/archive-analysis/my_analysis/")
    fun getMyAnalysis(
            @Query("patient_id") patientId: Long? = null
    ): Observable<List<MyAnalysisResultResp>>

    /**
     * Example: patientId 5 and doctorIds [1, 2] produce patient_id=5&doctor_id=1&doctor_id=2,
     * while the default empty list adds no doctor_id at all.
     */
    @GET("lk-patient/analysis-results/")
    fun getAnalysisInfo(
        @Query("patient_id") patientId: Long? = null,
        @Query("doctor_id") doctorIds: List<Long> = emptyList()
    ): Observable<List<AnalysisItemInfoResp>>

    @POST("lk-patient/analysis-results/upload/")
    fun uploadAnalysisResult(
        @Body requestBody: RequestBody
    ): Observable<AnalysisFileResp>

    //endregion

    //region Payment

    @GET("payment/refresh-status/{payment_id}")
    fun refreshPaymentStatus(
        @Header("Authorization") token: String?,
        @Path("payment_id") paymentId: Long
    ): Observable<PaymentRefreshResp>

    //endregion

    //region Questionnaire
    @GET("lk-patient/questionnaires/{questionnaireId}/")
    fun getQuestionnaire(
        @Path("questionnaireId") questionnaireId: Long
    ): Observable<QuestionnaireResp>

    /**
     * Returns Unit on success; a non-2xx status surfaces as HttpException, and the body goes
     * through the configured converter.
     */
    @PATCH("lk-patient/questionnaires/{questionnaireId}/")
    fun updateQuestionnaire(
        @Path("questionnaireId") questionnaireId: Long,
        @Body questionnaire: QuestionnaireReq
    ): Observable<Unit>
    //endregion

    //region Chat
    @GET("lk-patient/chat/rooms/")
    fun getChatRooms(): Observable<List<ChatResp>>

    /**
     * chatId fills the path; a non-2xx reply errors as HttpException.
     */
    @GET("lk-patient/chat/rooms/{chatId}/")
    fun getChatRoom(
        @Path("chatId") chatId: Long
    ): Observable<ChatResp>

    /**
     * Example: with before and after both null, only page_size=20 is sent; a non-null time string
     * adds before or after with that exact value.
     */
    @GET("lk-patient/chat/rooms/{chatId}/messages/")
    fun getChatMessages(
        @Path("chatId") chatId: Long,
        @Query("before") beforeTime: String?,
        @Query("after") afterTime: String?,
        @Query("page_size") pageSize: Int = 20
    ): Observable<List<ChatMsgResp>>

    /**
     * The created message comes back as ChatMsgResp, whose id is what addFileToChatMessage and
     * pushChatMessage take in their paths.
     */
    @POST("lk-patient/chat/messages/")
    fun createChatMsg(
        @Body body: ChatMsgReq
    ): Observable<ChatMsgResp>

    /**
     * The raw ResponseBody is returned unconverted, so reading and closing it is left to the
     * subscriber.
     */
    @POST("lk-patient/chat/messages/{messageId}/doc/")
    fun addFileToChatMessage(
        @Path("messageId") messageId: Long,
        @Body requestBody: RequestBody
    ): Observable<ResponseBody>

    /**
     * Response<Void> reports the status of any HTTP reply without converting a body.
     */
    @POST("lk-patient/chat/messages/{messageId}/push/")
    fun pushChatMessage(
        @Path("messageId") messageId: Long
    ): Observable<Response<Void>>

    /**
     * Wrapped in Response, so a non-2xx status reaches the subscriber as a value rather than as an
     * error.
     */
    @POST("lk-patient/melbevex/one-time-token/")
    fun getOneTimeToken(
            @Body body: MelbevexOneTimeTokenReq
    ): Observable<Response<TokenResp>>

    /**
     * Takes no parameters and returns the full news list in one response.
     */
    @GET("site/content/news")
    fun getNews(): Observable<List<NewsResp>>

    /**
     * newsId fills the path; a non-2xx reply errors as HttpException.
     */
    @GET("site/content/news/{newsId}/")
    fun getNewsDetail(
        @Path("newsId") newsId: Long
    ): Observable<NewsDetailResp>

    //endregion
}
