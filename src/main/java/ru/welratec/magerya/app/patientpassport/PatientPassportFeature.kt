/*
 * Holds a passport-data form (series, number, issuer, issuer code, city) and turns user input and
 * button presses into effects through a BaseFeature pipeline. Each wish is wrapped in
 * Action.Execute and handed to ActorImpl with the current State. ReducerImpl then folds the
 * emitted effects back into State. Field edits emit an effect only when the value changes, while
 * the two button wishes call the server, store the returned account in preferences and send a
 * Finish event to the coordinator. The bootstrapper starts no actions and the post-processor never
 * chains one.
 */
package ru.welratec.magerya.app.patientpassport

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.app.loginflow.LoginFlowView
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.server.request.registration.PassportDataReq

/**
 * All constructor dependencies go only to ActorImpl, and the feature starts from a State whose
 * fields are all null.
 */
class PatientPassportFeature(
    coordinatorRouter: CoordinatorRouter,
    authInteractor: AuthInteractor,
    userManager: UserManager,
    prefsManager: PrefsManager,
    param: PatientPassportView.Param
) :
    BaseFeature<PatientPassportFeature.Wish, PatientPassportFeature.Action, PatientPassportFeature.Effect, PatientPassportFeature.State, PatientPassportFeature.News>
        (
            initialState = State(),
            bootstrapper = BootstrapperImpl(),
            wishToAction = { Action.Execute(it) },
            actor = ActorImpl(coordinatorRouter, authInteractor, userManager, prefsManager, param),
            reducer = ReducerImpl(),
            postProcessor = PostProcessorImpl(),
        ) {

    // The five Change wishes carry the raw text from an input. PassClicked and SaveClicked carry
    // no data and trigger a server request instead.
    sealed class Wish {
        class ChangePassSeries(val newValue: String) : Wish()
        class ChangePassNumber(val newValue: String) : Wish()
        class ChangePassGive(val newValue: String) : Wish()
        class ChangePassGiveCode(val newValue: String) : Wish()
        class ChangePassCity(val newValue: String) : Wish()

        data object PassClicked : Wish()
        data object SaveClicked : Wish()
    }

    // Only the five Changed effects alter State, each replacing one field. SendEvent and
    // AccountDataError pass through the reducer without changing anything.
    sealed class Effect {
        data object SendEvent : Effect()
        class PassSeriesChanged(val newValue: String) : Effect()
        class PassNumberChanged(val newValue: String) : Effect()
        class PassGiveChanged(val newValue: String) : Effect()
        class PassGiveCodeChanged(val newValue: String) : Effect()
        class PassCityChanged(val newValue: String) : Effect()
        data class AccountDataError(val throwable: RequestResult.Error) : Effect()
    }

    // Execute is the only subclass, and ActorImpl casts to it without checking.
    sealed class Action {
        data class Execute(val wish: Wish) : Action()
    }

    sealed class News

    // A field stays null until its first change effect arrives. SaveClicked sends null fields to
    // PassportDataReq as they are.
    data class State(
        val passSeries: String? = null,
        val passNumber: String? = null,
        val passGive: String? = null,
        val passGiveCode: String? = null,
        val passCity: String? = null,
    )

    class BootstrapperImpl : Function0<Observable<Action>> {

        /**
         * Merging an empty list yields an observable that completes at once without emitting, so
         * no action runs at startup.
         */
        override fun invoke(): Observable<Action> = Observable.merge(listOf<Observable<Action>>()).observeOnMainThread()
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {

        /**
         * Returns null for every combination, so no effect ever triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class ReducerImpl : Function2<State, Effect, State> {

        /**
         * Each Changed effect copies the state with one field replaced. For example,
         * State(passSeries = null, passCity = "abc") with PassSeriesChanged("1234") becomes
         * State(passSeries = "1234", passCity = "abc").
         */
        override fun invoke(state: State, effect: Effect): State =
            when (effect) {
                is Effect.PassSeriesChanged -> state.copy(passSeries = effect.newValue)
                is Effect.PassNumberChanged -> state.copy(passNumber = effect.newValue)
                is Effect.PassGiveChanged -> state.copy(passGive = effect.newValue)
                is Effect.PassGiveCodeChanged -> state.copy(passGiveCode = effect.newValue)
                is Effect.PassCityChanged -> state.copy(passCity = effect.newValue)

                is Effect.SendEvent -> state
                is Effect.AccountDataError -> state

            }
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor,
        private val userManager: UserManager,
        private val prefsManager: PrefsManager,
        private val param: PatientPassportView.Param
    ) : Function2<State, Action, Observable<Effect>> {

        /**
         * The cast throws ClassCastException if another Action subclass is added and reaches the
         * actor.
         */
        override fun invoke(state: State, action: Action): Observable<Effect> =
            when (val wish = (action as Action.Execute).wish) {
                is Wish.SaveClicked -> {
                    // The request body is built from the State passed in for this action, so it
                    // holds whatever the reducer had applied by the time of the click.
                    authInteractor.passportUpdate(
                        userManager.token, PassportDataReq(
                            passSeries = state.passSeries, passNumber = state.passNumber,
                            passGive = state.passGive, passGiveCode = state.passGiveCode,
                            passCity = state.passCity
                        )
                    )
                        .map { answer ->
                            when (answer) {
                                is RequestResult.Success -> {
                                    val account = answer.data
                                    // The account is written to preferences before the Finish
                                    // event is sent. Both writes run inside map, on the thread the
                                    // request emits on, because observeOnMainThread only moves
                                    // delivery of the resulting effect.
                                    prefsManager.profileWrapper().set(ProfileWrapperModel(account))
                                    // The Finish event is sent as a side effect of mapping. Only a
                                    // Success result reaches it, so an error never finishes the
                                    // login flow.
                                    coordinatorRouter.sendEvent(
                                        LoginFlowView.Events.Finish(
                                            reason = LoginFlowView.FinishReason.ConfirmRegisterAuthorization(account),
                                        )
                                    )
                                    // SendEvent leaves State unchanged and only marks that the
                                    // request succeeded.
                                    Effect.SendEvent
                                }
                                is RequestResult.Error -> Effect.AccountDataError(answer)
                            }
                        }.observeOnMainThread()
                }
                is Wish.PassClicked -> {
                    // Fetches the existing profile instead of sending form data. The success and
                    // error handling below matches SaveClicked line for line.
                    authInteractor.getProfile(userManager.token)
                        .map { answer: RequestResult<AccountModel> ->
                            when (answer) {
                                is RequestResult.Success -> {
                                    val account = answer.data
                                    prefsManager.profileWrapper().set(ProfileWrapperModel(account))
                                    coordinatorRouter.sendEvent(
                                        LoginFlowView.Events.Finish(
                                            reason = LoginFlowView.FinishReason.ConfirmRegisterAuthorization(account),
                                        )
                                    )
                                    Effect.SendEvent
                                }
                                is RequestResult.Error -> Effect.AccountDataError(answer)
                            }
                        }.observeOnMainThread()
                }
                is Wish.ChangePassSeries -> processValue(wish.newValue, state.passSeries, Effect.PassSeriesChanged(wish.newValue))
                is Wish.ChangePassNumber -> processValue(wish.newValue, state.passNumber, Effect.PassNumberChanged(wish.newValue))
                is Wish.ChangePassGive -> processValue(wish.newValue, state.passGive, Effect.PassGiveChanged(wish.newValue))
                is Wish.ChangePassGiveCode -> processValue(wish.newValue, state.passGiveCode, Effect.PassGiveCodeChanged(wish.newValue))
                is Wish.ChangePassCity -> processValue(wish.newValue, state.passCity, Effect.PassCityChanged(wish.newValue))
            }

        // Emits the effect only when the value actually differs from the current state
        private fun processValue(newValue: String, stateValue: String?, effect: Effect): Observable<Effect> {
            // Equal values produce an empty observable, so the reducer is not called. For example,
            // a state passCity of "abc" with new value "abc" emits nothing, while "abd" emits
            // PassCityChanged("abd"). An empty string still differs from a null state value, so
            // the first empty input is emitted.
            return if (newValue == stateValue) Observable.empty<Effect>().subscribeOn(Schedulers.io()).observeOnMainThread()
            else Observable.just<Effect>(effect).subscribeOn(Schedulers.io()).observeOnMainThread()
        }
    }

    sealed class Events : CoordinatorEvent()
}
