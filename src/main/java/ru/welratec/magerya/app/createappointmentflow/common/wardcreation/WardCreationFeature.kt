/*
 * Runs a ward-creation form as a wish/action/effect/state feature. Each UI wish is wrapped in an
 * action, and the actor turns it into a stream of effects delivered on the main thread. The
 * reducer folds those effects into an immutable State, and the post-processor and news publisher
 * react to chosen effects. Field wishes fill State; CreateWard builds a request from State and
 * calls authInteractor.createWard. On success the post-processor reports to commonResultManager
 * and returns a SelectWard action, which maps the new ward to a PatientModel and sends it to the
 * coordinator; on failure the news publisher turns the error into news.
 */
package ru.welratec.magerya.app.createappointmentflow.common.wardcreation

import android.content.Context

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.CommonResultManager
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.data.models.classes.WardCreationModel
import ru.welratec.magerya.common.data.models.enums.DocumentType
import ru.welratec.magerya.common.server.request.WardCreationReq
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils

/**
 * The bootstrapper emits nothing, so the feature moves only on wishes, and each wish reaches the
 * actor unchanged inside Action.Execute.
 */
class WardCreationFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: WardCreationView.Param,
    authInteractor: AuthInteractor,
    commonResultManager: CommonResultManager
) : BaseFeature<
        WardCreationFeature.Wish,
        WardCreationFeature.Action,
        WardCreationFeature.Effect,
        WardCreationFeature.State,
        WardCreationFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(context, param, coordinatorRouter, authInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(commonResultManager),
    newsPublisher = NewsPublisherImpl(context)
) {
    // Events leave the feature through coordinatorRouter.sendEvent: WardCreated carries the
    // created ward as a PatientModel, and Close is sent for the Close wish.
    sealed class Events : CoordinatorEvent() {
        data class WardCreated(val patient: PatientModel) : Events()

        data object Close : Events()
    }

    // Text wishes carry raw input; the two date wishes carry the displayed text, which the actor
    // converts to a server date string.
    sealed class Wish {
        data object CreateWard : Wish()
        data object Close : Wish()

        data class ChangeLastName(val newValue: String) : Wish()
        data class ChangeFirstName(val newValue: String) : Wish()
        data class ChangePatronymic(val newValue: String) : Wish()
        data class ChangeBirth(val newValue: String) : Wish()
        data class ChangeSex(val newValue: Int) : Wish()
        data class ChangeDocumentType(val newValue: DocumentType) : Wish()
        data class ChangeBirthCertNumber(val newValue: String) : Wish()
        data class ChangePassSeries(val newValue: String) : Wish()
        data class ChangePassNumber(val newValue: String) : Wish()
        data class ChangePassGive(val newValue: String) : Wish()
        data class ChangePassGiveCode(val newValue: String) : Wish()
        data class ChangePassGiveDate(val newValue: String) : Wish()
    }

    // Execute carries user wishes; SelectWard is produced only by PostProcessorImpl after a
    // successful creation and is then handled by the actor like any other action.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
        data class SelectWard(val ward: WardCreationModel) : Action()
    }

    // Each change effect maps to one reducer branch that replaces its field or fields; EventSend,
    // WardCreated and WardCreationFailed leave the field values as they were.
    sealed class Effect {
        data object EventSend : Effect()
        data class LastNameChanged(val newValue: String) : Effect()
        data class FirstNameChanged(val newValue: String) : Effect()
        data class PatronymicChanged(val newValue: String) : Effect()
        /**
         * newServerValue is the reformatted date kept for the request, and newViewValue is the
         * text as entered, kept for display and comparison.
         */
        data class BirthChanged(val newServerValue: String, val newViewValue: String) : Effect()
        data class SexChanged(val newValue: Int) : Effect()
        data class DocumentTypeChanged(val newValue: DocumentType) : Effect()
        data class BirthCertNumberChanged(val newValue: String) : Effect()
        data class PassSeriesChanged(val newValue: String) : Effect()
        data class PassNumberChanged(val newValue: String) : Effect()
        data class PassGiveChanged(val newValue: String) : Effect()
        data class PassGiveCodeChanged(val newValue: String) : Effect()
        data class PassGiveDateChanged(val newServerValue: String, val newViewValue: String) : Effect()
        data class ValidationResults(val results: Map<WardCreationFieldTypes, String>) : Effect()
        data class WardCreated(val ward: WardCreationModel) : Effect()
        data class WardCreationFailed(val throwable: RequestResult.Error) : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // Dates are kept twice: the server form goes into the request and the view form is what the
    // actor compares new input with. sex stays -1 until a ChangeSex wish arrives. documentType
    // starts as PASSPORT, so CreateWard builds a passport request unless the type is changed. A
    // null validationResults means no results have been set.
    data class State(
        val firstName: String = "",
        val lastName: String = "",
        val patronymic: String = "",
        val birthServer: String = "",
        val birthView: String = "",
        val sex: Int = -1,
        val documentType: DocumentType = DocumentType.PASSPORT,
        val birthCertNumber: String = "",
        val passSeries: String = "",
        val passNumber: String = "",
        val passGive: String = "",
        val passGiveCode: String = "",
        val passGiveDateServer: String = "",
        val passGiveDateView: String = "",
        val validationResults: Map<WardCreationFieldTypes, String>? = null
    )

    // Merging an empty list gives an Observable that completes at once without emitting any
    // action.
    class BootstrapperImpl : () -> Observable<out Action> {
        override fun invoke(): Observable<Action> {
            return Observable.merge(listOf<Observable<Action>>())
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        private val context: Context,
        private val param: WardCreationView.Param,
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Every branch returns an Observable observed on the main thread; most also subscribe on
         * the io scheduler, so their callables and just-values are produced off the main thread.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when (action) {
                is Action.Execute -> {
                    when (val wish = action.wish) {
                        is Wish.Close -> {
                            Observable.fromCallable {
                                coordinatorRouter.sendEvent(Events.Close)
                                Effect.EventSend as Effect
                            }
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        Wish.CreateWard -> {
                            // The request is built from State as it is when the wish is handled.
                            // Only the fields of the chosen document are passed: PASSPORT sends
                            // series, number, issue date, issuer and division code, and any other
                            // type sends only birthCertificate.
                            val request = if (state.documentType == DocumentType.PASSPORT) {
                                WardCreationReq(
                                    lastName = state.lastName,
                                    firstName = state.firstName,
                                    patronymic = state.patronymic,
                                    birthDate = state.birthServer,
                                    sex = state.sex,
                                    passportSeries = state.passSeries,
                                    passportNumber = state.passNumber,
                                    passportIssuedDate = state.passGiveDateServer,
                                    passportIssuedBy = state.passGive,
                                    passportDivisionCode = state.passGiveCode
                                )
                            } else {
                                WardCreationReq(
                                    lastName = state.lastName,
                                    firstName = state.firstName,
                                    patronymic = state.patronymic,
                                    birthDate = state.birthServer,
                                    sex = state.sex,
                                    birthCertificate = state.birthCertNumber
                                )
                            }

                            // mapResult splits the request result: a success becomes WardCreated
                            // with the returned model, which triggers the post-processor, and an
                            // error becomes WardCreationFailed, which the news publisher turns
                            // into news.
                            authInteractor.createWard(request)
                                .mapResult(
                                    { Effect.WardCreated(it) },
                                    { Effect.WardCreationFailed(it) }
                                )
                                .observeOnMainThread()
                        }
                        is Wish.ChangeLastName -> {
                            // processValue emits nothing when the new text equals the stored one,
                            // so re-sending the same last name leaves State untouched.
                            processValue(wish.newValue, state.lastName, Effect.LastNameChanged(wish.newValue))
                        }
                        is Wish.ChangeFirstName -> {
                            processValue(wish.newValue, state.firstName, Effect.FirstNameChanged(wish.newValue))
                        }
                        is Wish.ChangePatronymic -> {
                            processValue(wish.newValue, state.patronymic, Effect.PatronymicChanged(wish.newValue))
                        }
                        is Wish.ChangeBirth -> {
                            // Empty input emits nothing, so clearing the birth field keeps the
                            // previous birthServer and birthView in State.
                            if (wish.newValue.isEmpty()) {
                                return Observable
                                    .empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }

                            // The typed text is parsed by getServerDate and formatted again by
                            // toServerDateString; only the formatted string reaches birthServer
                            // and the request.
                            val serverVersion = DateUtils.getServerDate(wish.newValue)
                            processValue(
                                newValue = wish.newValue,
                                oldValue = state.birthView,
                                effect = Effect.BirthChanged(
                                    newServerValue = DateUtils.toServerDateString(serverVersion),
                                    newViewValue = wish.newValue
                                )
                            )
                        }
                        is Wish.ChangeSex -> {
                            // Unlike the name fields, this and the following change wishes skip
                            // the comparison, so an equal value still yields an effect and a new
                            // State copy.
                            Observable
                                .just<Effect>(Effect.SexChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangeDocumentType -> {
                            Observable
                                .just<Effect>(Effect.DocumentTypeChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangeBirthCertNumber -> {
                            Observable
                                .just<Effect>(Effect.BirthCertNumberChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangePassSeries -> {
                            Observable
                                .just<Effect>(Effect.PassSeriesChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangePassNumber -> {
                            Observable
                                .just<Effect>(Effect.PassNumberChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangePassGive -> {
                            Observable
                                .just<Effect>(Effect.PassGiveChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangePassGiveCode -> {
                            Observable
                                .just<Effect>(Effect.PassGiveCodeChanged(wish.newValue))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                        is Wish.ChangePassGiveDate -> {
                            // As with the birth date, empty input emits nothing and the stored
                            // issue date stays as it was.
                            if (wish.newValue.isEmpty()) {
                                return Observable
                                    .empty<Effect>()
                                    .subscribeOn(Schedulers.io())
                                    .observeOnMainThread()
                            }

                            // The typed issue date is parsed and reformatted the same way as the
                            // birth date before it is stored in passGiveDateServer.
                            val serverVersion = DateUtils.getServerDate(wish.newValue)
                            processValue(
                                newValue = wish.newValue,
                                oldValue = state.birthView,
                                effect = Effect.PassGiveDateChanged(
                                    newServerValue = DateUtils.toServerDateString(serverVersion),
                                    newViewValue = wish.newValue
                                )
                            )
                        }
                    }
                }
                is Action.SelectWard -> {
                    // The ward's server birth date is parsed once and used both for the age check
                    // and as the PatientModel birthdate.
                    Observable.fromCallable {
                        val dateOfBirth = DateUtils.fromServerDateString(action.ward.birthDate)
                        // born on or after the date eighteen years ago
                        val isChild = DateUtils.getTodayDate().minusYears(18).let {
                            // isChild is true when the birth date is not before the date eighteen
                            // years before today: born exactly on that date gives true, born one
                            // day earlier gives false.
                            !dateOfBirth.isBefore(it)
                        }

                        coordinatorRouter.sendEvent(
                            Events.WardCreated(
                                patient = PatientModel(
                                    id = action.ward.id,
                                    firstName = action.ward.firstName,
                                    lastName = action.ward.lastName,
                                    patronymic = action.ward.patronymic,
                                    birthdate = dateOfBirth,
                                    isChild = isChild
                                )
                            )
                        )

                        // EventSend only gives the stream an effect to emit after the event has
                        // been sent; the reducer keeps State as it was.
                        Effect.EventSend as Effect
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }
            }
        }

        /**
         * Shared by the name and date branches: equal values give an empty stream, so nothing
         * reaches the reducer, and different values give one effect, subscribed on io and observed
         * on the main thread.
         */
        private fun processValue(newValue: String, oldValue: String, effect: Effect): Observable<Effect> {
            return if (newValue == oldValue) {
                Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
            } else {
                Observable.just(effect).subscribeOn(Schedulers.io()).observeOnMainThread()
            }
        }
    }

    // Pure function: each branch returns a copy of State, replacing only the fields named by the
    // effect, and both date effects set their server and view fields together.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                Effect.EventSend -> {
                    state.copy()
                }
                is Effect.LastNameChanged -> {
                    state.copy(lastName = effect.newValue)
                }
                is Effect.FirstNameChanged -> {
                    state.copy(firstName = effect.newValue)
                }
                is Effect.PatronymicChanged -> {
                    state.copy(patronymic = effect.newValue)
                }
                is Effect.BirthChanged -> {
                    state.copy(
                        birthServer = effect.newServerValue,
                        birthView = effect.newViewValue
                    )
                }
                is Effect.SexChanged -> {
                    state.copy(sex = effect.newValue)
                }
                is Effect.DocumentTypeChanged -> {
                    state.copy(documentType = effect.newValue)
                }
                is Effect.BirthCertNumberChanged -> {
                    state.copy(birthCertNumber = effect.newValue)
                }
                is Effect.PassSeriesChanged -> {
                    state.copy(passSeries = effect.newValue)
                }
                is Effect.PassNumberChanged -> {
                    state.copy(passNumber = effect.newValue)
                }
                is Effect.PassGiveChanged -> {
                    state.copy(passGive = effect.newValue)
                }
                is Effect.PassGiveCodeChanged -> {
                    state.copy(passGiveCode = effect.newValue)
                }
                is Effect.PassGiveDateChanged -> {
                    state.copy(
                        passGiveDateServer = effect.newServerValue,
                        passGiveDateView = effect.newViewValue
                    )
                }
                is Effect.ValidationResults -> {
                    state.copy(validationResults = effect.results)
                }
                is Effect.WardCreated -> {
                    state.copy()
                }
                is Effect.WardCreationFailed -> {
                    state.copy()
                }
            }
        }
    }

    class PostProcessorImpl(
        private val commonResultManager: CommonResultManager
    ) : (Action, Effect, State) -> Action? {

        /**
         * Runs after the reducer for each effect; only WardCreated leads to a follow-up action,
         * and every other effect returns null so nothing more happens.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.WardCreated -> {
                    // The success result goes to the wardAdded channel with a fixed request-code
                    // string before SelectWard is returned, so that channel gets it before the
                    // coordinator receives WardCreated.
                    commonResultManager.wardAdded.sendResult(
                        ReturnResult.Ok("ProvidersFeature.CREATE_WARD_REQUEST_CODE", Unit)
                    )

                    // The returned SelectWard goes back to the actor, which builds the
                    // PatientModel and sends Events.WardCreated.
                    Action.SelectWard(effect.ward)
                }
                else -> null
            }
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return when (effect) {
                is Effect.WardCreationFailed -> {
                    // processError may return null, and then no news is published for this
                    // failure.
                    CommonUtils.processError(context, effect.throwable)?.let { News.Base(it) }
                }
                else -> null
            }
        }
    }
}
