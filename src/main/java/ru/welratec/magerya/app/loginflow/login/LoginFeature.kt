/*
 * Runs the phone-login screen as a feature built from wishes, actions, effects, state and news,
 * which BaseFeature wires together. Each wish from the screen is wrapped in Action.Execute and
 * handed, with the current State, to ActorImpl. ActorImpl turns it into a stream of effects,
 * calling the interactors or sending coordinator events along the way, and ReducerImpl folds each
 * effect into a new State. PostProcessorImpl can feed one follow-up action back in, and
 * NewsPublisherImpl turns login errors into one-off news. BootstrapperImpl starts the flow by
 * requesting agreement documents and listening for results from the country picker.
 */
package ru.welratec.magerya.app.loginflow.login

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.phonepicker.data.managers.CountrySelectionResultManager
import ru.welratec.magerya.phonepicker.data.managers.PhoneCountryManager
import ru.welratec.magerya.phonepicker.data.models.classes.CountryObject

/**
 * The initial state takes its country from phoneCountryManager's default for the given context, so
 * the screen shows a country before the user picks one.
 */
class LoginFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    accountInteractor: AuthInteractor,
    agreementsInteractor: AgreementsInteractor,
    countryResultManager: CountrySelectionResultManager,
    phoneCountryManager: PhoneCountryManager
) : BaseFeature<
        LoginFeature.Wish,
        LoginFeature.Action,
        LoginFeature.Effect,
        LoginFeature.State,
        LoginFeature.News
        >(
    initialState = State(
        country = phoneCountryManager.getDefaultCountry(context)
    ),
    bootstrapper = BootstrapperImpl(countryResultManager),
    wishToAction = { Action.Execute(it) },
    actor = ActorImpl(
        coordinatorRouter = coordinatorRouter,
        authInteractor = accountInteractor,
        agreementsInteractor = agreementsInteractor,
        context = context,
        phoneCountryManager = phoneCountryManager
    ),
    newsPublisher = NewsPublisherImpl(context),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl()
) {

    sealed class Action {

        /**
         * wishToAction wraps every wish this way, so all user input reaches the actor through this
         * single action type.
         */
        data class Execute(val wish: Wish) : Action()

        /**
         * Issued only by the bootstrapper, once per subscription to its stream.
         */
        data object GetAgreementDocuments : Action()

        /**
         * Carries a result from the country picker, which is either Ok with a country or
         * Cancelled.
         */
        data class CountrySelected(val result: ReturnResult<CountryObject>) : Action()

    }

    sealed class Effect {

        data class AgreementDocumentsLoaded(val documents: List<DocumentViewModel>) : Effect()

        data object DocumentsLoadedError : Effect()

        data class CountrySelected(val country: CountryObject) : Effect()
        class PhoneChanged(val newPhone: String, val isValid: Boolean) : Effect()

        data object NextInProgress : Effect()
        /**
         * isRecognized is true for the normal SMS path and false only when the code was sent
         * through sendSmsCodeNotRecognized.
         */
        data class OpenNext(val isRecognized: Boolean = true) : Effect()

        /**
         * ReducerImpl leaves the state unchanged for this effect, and PostProcessorImpl turns it
         * into the not-recognized retry.
         */
        data object LoginNotRecognized : Effect()

        data class LoginError(val throwable: RequestResult.Error) : Effect()
        /**
         * Used as a no-op result when a stream must emit something but the state should stay as it
         * is.
         */
        data object EventSend : Effect()
        data class UserAgreementChecked(val isChecked: Boolean) : Effect()
        data class UserOfferChecked(val isChecked: Boolean) : Effect()
    }

    data class State(
        var isUserAgreementChecked: Boolean = false,
        var isUserOfferChecked: Boolean = false,
        var country: CountryObject,
        val agreementDocuments: List<DocumentViewModel> = listOf(),
        val offerAgreementDocument: DocumentViewModel? = null,
        val phone: String? = null,
        val isPhoneValid: Boolean = false,
        val loginInProgress: Boolean = false
    )

    sealed class Wish {
        class ChangePhone(val newValue: String, val isValid: Boolean) : Wish()
        data class UserAgreementChecked(val isChecked: Boolean) : Wish()

        data class UserOfferChecked(val isChecked: Boolean) : Wish()

        data object OpenCountryPicker : Wish()

        data class CountryChanged(val countryCode: Int) : Wish()

        data object LoginNotRecognized : Wish()

        data object OpenNext : Wish()

        data class OpenAgreementDocument(val document: DocumentViewModel) : Wish()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Events : CoordinatorEvent() {
        data class Next(val phone: String, val isRecognized: Boolean) : Events()
        data class OpenCountryPicker(val requestCode: String) : Events()
        data class OpenAgreementDocument(val link: String) : Events()
    }

    class ActorImpl(
        private val coordinatorRouter: CoordinatorRouter,
        private val authInteractor: AuthInteractor,
        private val agreementsInteractor: AgreementsInteractor,
        private val context: Context,
        private val phoneCountryManager: PhoneCountryManager
    ) : Function2<State, Action, Observable<out Effect>> {

        /**
         * Each branch returns a stream that delivers its effects on the main thread, whether the
         * work is a network call or a plain value.
         */
        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.GetAgreementDocuments -> agreementsInteractor.getAgreementDocuments()
                .mapResult({ docs ->
                    val list = docs.toMutableList()
                    // убираем соглашение об использовании сайта из списка документов
                    val document = docs.firstOrNull { it.key == "terms_of_use_site" }
                    // Only the first document with that key is dropped, because list.remove
                    // removes one matching element.
                    if (document != null)
                        list.remove(document)
                    Effect.AgreementDocumentsLoaded(list)
                }, {
                    // Any failed result collapses into this effect, and the reducer leaves the
                    // state unchanged for it.
                    Effect.DocumentsLoadedError
                })
                .observeOnMainThread()

            is Action.Execute -> {
                // Smart-cast into a val so each branch can read the wish's fields.
                when (val wish = action.wish) {
                    is Wish.OpenAgreementDocument -> Observable.fromCallable {
                        // Sends a navigation event with the document URL; the state stays the same
                        // because the effect is EventSend.
                        coordinatorRouter.sendEvent(Events.OpenAgreementDocument(wish.document.url))
                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.ChangePhone -> {
                        // If both the phone text and its validity are unchanged, no effect is
                        // emitted, which avoids a redundant state copy on every identical input.
                        if (wish.newValue == state.phone && wish.isValid == state.isPhoneValid) {
                            Observable.empty<Effect>()
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        } else {
                            Observable.just<Effect>(
                                Effect.PhoneChanged(wish.newValue, wish.isValid)
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    }

                    is Wish.CountryChanged -> Observable.fromCallable {
                        // A code the manager cannot resolve gives EventSend, so the current
                        // country is kept instead of being cleared.
                        val country = phoneCountryManager.findCountryByCode(context, wish.countryCode)
                        return@fromCallable if (country != null) {
                            Effect.CountrySelected(country)
                        } else {
                            Effect.EventSend
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.UserAgreementChecked -> Observable.just<Effect>(Effect.UserAgreementChecked(wish.isChecked))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.UserOfferChecked -> Observable.just<Effect>(Effect.UserOfferChecked(wish.isChecked))
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.OpenCountryPicker -> Observable.fromCallable {
                        // The request code sent here is the same one the bootstrapper listens on,
                        // which is how the picker's result comes back as Action.CountrySelected.
                        coordinatorRouter.sendEvent(Events.OpenCountryPicker(CHOOSE_COUNTRY_REQUEST_CODE))
                        Effect.EventSend
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()

                    is Wish.OpenNext -> if (state.loginInProgress || state.phone.isNullOrBlank() || !state.isPhoneValid) {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else authInteractor.sendSmsCode(CommonUtils.getUnmaskedPhone(state.phone))
                        .map {
                            // For example, a 400 response whose error list has no entry with code
                            // ERROR_PATIENT_BLOCKED becomes LoginNotRecognized, while one that
                            // does contain it, or any other error, becomes LoginError.
                            when (it) {
                                is RequestResult.Success -> Effect.OpenNext()
                                is RequestResult.Error -> {
                                    if (it is RequestResult.Error.HttpCode400) {
                                        if (it.errorList.filter { error -> ERROR_PATIENT_BLOCKED == error.code }.isEmpty()
                                        ) Effect.LoginNotRecognized
                                        else Effect.LoginError(it)
                                    } else
                                        Effect.LoginError(it)
                                }
                            }
                        }
                        .doOnNext {
                            // Navigation happens only on success, carrying the phone and the
                            // recognition flag; error effects only reset loginInProgress in the
                            // reducer.
                            if (it is Effect.OpenNext) {
                                coordinatorRouter.sendEvent(
                                    Events.Next(
                                        state.phone,
                                        it.isRecognized
                                    )
                                )
                            }
                        }
                        .startWith(Effect.NextInProgress)
                        .observeOnMainThread()

                    is Wish.LoginNotRecognized -> if (state.phone.isNullOrBlank() || !state.isPhoneValid) {
                        Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    } else authInteractor.sendSmsCodeNotRecognized(CommonUtils.getUnmaskedPhone(state.phone!!))
                        .map {
                            // Every error on this path is reported as LoginError, and success
                            // opens the next step marked as not recognized.
                            when (it) {
                                is RequestResult.Success -> Effect.OpenNext(false)
                                is RequestResult.Error -> Effect.LoginError(it)
                            }
                        }
                        .doOnNext {
                            if (it is Effect.OpenNext) {
                                // The non-null assertion relies on the guard above having rejected
                                // a null or blank phone.
                                coordinatorRouter.sendEvent(Events.Next(state.phone!!, it.isRecognized))
                            }
                        }
                        .startWith(Effect.NextInProgress)
                        .observeOnMainThread()
                }
            }

            is Action.CountrySelected -> Observable.fromCallable {
                // A cancelled pick maps to EventSend, so the previously chosen country stays.
                when (val result = action.result) {
                    is ReturnResult.Ok -> Effect.CountrySelected(result.res)
                    is ReturnResult.Cancelled -> Effect.EventSend
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
        }
    }

    // Builds each new state with copy, so the previous State value itself is not modified here.
    class ReducerImpl : Function2<State, Effect, State> {

        override fun invoke(state: State, effect: Effect): State = when (effect) {
            is Effect.AgreementDocumentsLoaded -> {
                // The offer document is split out of the list. For example, documents [A,
                // offer_agreement, B] give agreementDocuments [A, B] and offerAgreementDocument
                // set to the offer document; without a match, the list is kept whole and the offer
                // is null.
                val list = effect.documents.toMutableList()
                val offerDoc = effect.documents.firstOrNull { it.key == "offer_agreement" }
                if (offerDoc != null)
                    list.remove(offerDoc)
                state.copy(agreementDocuments = list, offerAgreementDocument = offerDoc)
            }
            is Effect.DocumentsLoadedError -> state.copy()
            is Effect.PhoneChanged -> state.copy(
                phone = effect.newPhone,
                isPhoneValid = effect.isValid
            )
            is Effect.UserAgreementChecked -> state.copy(
                isUserAgreementChecked = effect.isChecked
            )
            is Effect.UserOfferChecked -> state.copy(
                isUserOfferChecked = effect.isChecked
            )
            is Effect.CountrySelected -> state.copy(country = effect.country)
            is Effect.EventSend -> state.copy()
            is Effect.NextInProgress -> state.copy(loginInProgress = true)
            is Effect.OpenNext -> state.copy(loginInProgress = false)
            is Effect.LoginError -> state.copy(loginInProgress = false)
            else -> state
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        /**
         * Returns null for every effect except LoginNotRecognized, so only that case chains a
         * second action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = when (effect) {
            Effect.LoginNotRecognized -> Action.Execute(Wish.LoginNotRecognized)
            else -> null
        }
    }

    class NewsPublisherImpl(
        val context: Context
    ) : Function3<Action, Effect, State, News?> {

        override fun invoke(
            action: Action,
            effect: Effect,
            state: State
        ): News? {
            // Only login errors become news, and when processError returns null for an error, no
            // news is published.
            if (effect is Effect.LoginError) {
                return BaseFeature.processError(context, effect.throwable)?.let {
                    News.Base(it)
                }
            }
            return null
        }
    }

    class BootstrapperImpl(
        private val countryResultManager: CountrySelectionResultManager
    ) : Function0<Observable<out Action>> {
        /**
         * Merges two sources: a single GetAgreementDocuments action, and a stream of picker
         * results filtered by CHOOSE_COUNTRY_REQUEST_CODE that stays open for further selections.
         */
        override fun invoke(): Observable<Action> = listOf(
            Observable.just<Action>(Action.GetAgreementDocuments)
                .subscribeOn(Schedulers.io())
                .observeOnMainThread(),
            countryResultManager.countrySelection
                .resultObservable(CHOOSE_COUNTRY_REQUEST_CODE)
                .map<Action> {
                    Action.CountrySelected(it)
                }
        )
            .let {
                Observable.merge(it)
            }
            .observeOnMainThread()
    }

    companion object {
        /**
         * Compared against each error code of an HTTP 400 reply from sendSmsCode to choose between
         * LoginNotRecognized and LoginError.
         */
        const val ERROR_PATIENT_BLOCKED = "invalid"
        /**
         * Must match on both sides, the OpenCountryPicker event and the resultObservable
         * subscription, or picker results will not reach this feature.
         */
        private val CHOOSE_COUNTRY_REQUEST_CODE = TAG + ".ADD_MEDIA_REQUEST_CODE"
        private const val TAG = "LoginFeature"
    }
}
