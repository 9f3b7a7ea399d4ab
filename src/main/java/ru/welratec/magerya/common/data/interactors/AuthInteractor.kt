/*
 * Wraps the server Api's sign-in, registration and account calls as Observables of RequestResult.
 * Each method builds a request, calls Api, applies retryOnError, converts the reply with
 * retrofitResponseToResult using CommonUtils::mapServerErrors, and maps the value through one of
 * the injected mappers. Every mapResult or flatMapResult here gets a second lambda that hands its
 * argument on unchanged. Methods that receive a Retrofit Response check isSuccessful themselves
 * and turn a failed one into an error result. authAndGetProfile is the only chained flow: it logs
 * in, then fetches the profile with the returned token.
 */
package ru.welratec.magerya.common.data.interactors

import io.reactivex.Observable
import retrofit2.HttpException
import ru.mellevia.core.ext.asErrorResult
import ru.mellevia.core.ext.asResult
import ru.mellevia.core.ext.flatMapResult
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.retrofitResponseToResult
import ru.mellevia.core.ext.retryOnError
import ru.mellevia.core.server.base.RequestResult
import ru.welratec.magerya.common.data.mappers.interfaces.IAccountMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ISmsCodeMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenMapper
import ru.welratec.magerya.common.data.mappers.interfaces.ITokenNotRecognizedLoginMapper
import ru.welratec.magerya.common.data.mappers.interfaces.IWardCreationMapper
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.AuthModel
import ru.welratec.magerya.common.data.models.classes.SmsCodeModel
import ru.welratec.magerya.common.data.models.classes.TokenModel
import ru.welratec.magerya.common.data.models.classes.WardCreationModel
import ru.welratec.magerya.common.server.Api
import ru.welratec.magerya.common.server.request.AuthReq
import ru.welratec.magerya.common.server.request.EmailUpdateReq
import ru.welratec.magerya.common.server.request.PhoneReq
import ru.welratec.magerya.common.server.request.MelbevexOneTimeTokenReq
import ru.welratec.magerya.common.server.request.WardCreationReq
import ru.welratec.magerya.common.server.request.registration.PassportDataReq
import ru.welratec.magerya.common.server.request.registration.PassportFormReq
import ru.welratec.magerya.common.server.request.registration.RegistrationFormReq
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Holds no state beyond its constructor dependencies: Api performs the calls, and each mapper
 * turns one kind of server body into a model. tokenMapper serves login, getOneTimeToken and
 * registration, while tokenNotRecognizedLoginMapper serves only loginNotRecognized.
 */
class AuthInteractor(
    private val api: Api,
    private val tokenNotRecognizedLoginMapper: ITokenNotRecognizedLoginMapper,
    private val tokenMapper: ITokenMapper,
    private val smsCodeMapper: ISmsCodeMapper,
    private val accountMapper: IAccountMapper,
    private val wardCreationMapper: IWardCreationMapper
) {

    /**
     * The value reaching mapResult here is a Retrofit Response, so a non-2xx status is handled at
     * this point. Wrapping it in HttpException lets the same CommonUtils::mapServerErrors that
     * converts transport errors build the error result.
     */
    fun sendSmsCode(phone: String): Observable<RequestResult<SmsCodeModel>> =
        api.sendSmsCode(PhoneReq.create(phone)).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<SmsCodeModel>(CommonUtils::mapServerErrors)
                    } else {
                        // A successful response must carry a body, because !! throws a
                        // NullPointerException when body() is null.
                        smsCodeMapper.mapFrom(isOk.body()!!).asResult()
                    }
                }, { it })

    /**
     * Follows the same flow as sendSmsCode but calls sendSmsCodeNotRecognized. Both use
     * smsCodeMapper, so both yield the same SmsCodeModel shape.
     */
    fun sendSmsCodeNotRecognized(phone: String): Observable<RequestResult<SmsCodeModel>> =
        api.sendSmsCodeNotRecognized(PhoneReq.create(phone)).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<SmsCodeModel>(CommonUtils::mapServerErrors)
                    } else {
                        smsCodeMapper.mapFrom(isOk.body()!!).asResult()
                    }
                }, { it })

    /**
     * Chains two requests: getProfile starts only from the token inside login's value, and the
     * AuthModel pairs that token with the mapped account. login's other branch is wrapped in
     * Observable.just unchanged, so no profile request is made for it.
     */
    fun authAndGetProfile(phone: String, code: String): Observable<RequestResult<AuthModel>> =
        login(AuthReq(phone, code))
            .flatMapResult({ user ->
                getProfile(user.token)
                    .mapResult({ AuthModel(user.token, it).asResult() }, { it })
            }, { Observable.just(it) })

    /**
     * Differs from login only in its endpoint, getTokenNotRecognized, and its mapper,
     * tokenNotRecognizedLoginMapper. It is public, whereas login is reached only through
     * authAndGetProfile.
     */
    fun loginNotRecognized(phone: String, code: String): Observable<RequestResult<TokenModel>> =
        api.getTokenNotRecognized(AuthReq(phone, code)).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<TokenModel>(CommonUtils::mapServerErrors)
                    } else {
                        tokenNotRecognizedLoginMapper.mapFrom(isOk.body()!!).asResult()
                    }
                }, { it })

    /**
     * Private and used only by authAndGetProfile, which reads TokenModel.token from its result to
     * authorize the profile request.
     */
    private fun login(model: AuthReq): Observable<RequestResult<TokenModel>> =
        api.getToken(model).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<TokenModel>(CommonUtils::mapServerErrors)
                    } else {
                        tokenMapper.mapFrom(isOk.body()!!).asResult()
                    }
                }, { it })

    /**
     * Wraps the key in MelbevexOneTimeTokenReq and maps with tokenMapper, so the result has the
     * same TokenModel shape as a regular login.
     */
    fun getOneTimeToken(key: String): Observable<RequestResult<TokenModel>> =
        api.getOneTimeToken(MelbevexOneTimeTokenReq(key)).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ isOk ->
                if (!isOk.isSuccessful) {
                    HttpException(isOk).asErrorResult<TokenModel>(CommonUtils::mapServerErrors)
                } else {
                    tokenMapper.mapFrom(isOk.body()!!).asResult()
                }
            }, { it })

    /**
     * A non-null token becomes a header value with a Token prefix, so abc123 gives "Token abc123",
     * while a null token passes null to Api. accountMapper receives the converted value directly,
     * with no isSuccessful check in this method.
     */
    fun getProfile(token: String?): Observable<RequestResult<AccountModel>> =
        api.getAccount(token?.let { "Token $token" }).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ accountMapper.mapFrom(it).asResult() }, { it })

    /**
     * Builds the header by the same rule as getProfile and maps the returned account with
     * accountMapper.
     */
    fun emailUpdate(token: String?, model: EmailUpdateReq): Observable<RequestResult<AccountModel>> =
        api.emailUpdate(token?.let { "Token $token" }, model).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ accountMapper.mapFrom(it).asResult() }, { it })

    /**
     * token is non-null here, so the header is always "Token " followed by the token. A successful
     * response without a body still becomes a success, because the Elvis operator substitutes
     * Unit.
     */
    fun logout(token: String): Observable<RequestResult<Unit>> =
        api.logout("Token $token").retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<Unit>(CommonUtils::mapServerErrors)
                    } else {
                        (isOk.body() ?: Unit).asResult()
                    }
                }, { it })

    /**
     * Uses the same header rule as logout and the same Unit fallback when a successful response
     * has no body.
     */
    fun deleteAccount(token: String): Observable<RequestResult<Unit>> =
        api.deleteAccount("Token $token").retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<Unit>(CommonUtils::mapServerErrors)
                    } else {
                        (isOk.body() ?: Unit).asResult()
                    }
                }, { it })

    /**
     * A successful registration is mapped by tokenMapper, like login. Because of !!, a successful
     * response must carry a body.
     */
    fun registration(model: RegistrationFormReq): Observable<RequestResult<TokenModel>> =
        api.register(model).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { isOk ->
                    if (!isOk.isSuccessful) {
                        HttpException(isOk).asErrorResult<TokenModel>(CommonUtils::mapServerErrors)
                    } else {
                        tokenMapper.mapFrom(isOk.body()!!).asResult()
                    }
                }, { it })

    /**
     * The request body is model wrapped in PassportFormReq, and the reply maps through
     * accountMapper just as in getProfile.
     */
    fun passportUpdate(token: String?, model: PassportDataReq): Observable<RequestResult<AccountModel>> =
        api.passportUpdate(PassportFormReq(model)).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult(
                { accountMapper.mapFrom(it).asResult() }, { it })

    /**
     * Sends model as given and maps the converted value with wardCreationMapper. As in getProfile,
     * this method has no isSuccessful check.
     */
    fun createWard(
        model: WardCreationReq
    ): Observable<RequestResult<WardCreationModel>> =
        api.createWard(model).retryOnError()
            .retrofitResponseToResult(CommonUtils::mapServerErrors)
            .mapResult({ wardCreationMapper.mapFrom(it).asResult() }, { it })
}
