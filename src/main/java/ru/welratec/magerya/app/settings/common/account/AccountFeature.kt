/*
 * Runs the account settings screen: it loads the profile, lets the user edit and save the email,
 * and can delete the account. Each user Wish is wrapped unchanged in Action.Execute. The
 * bootstrapper adds Init and ValidateAllFields at start. The actor turns actions into Effects, and
 * the reducer folds those into State. The post processor then chains follow-up actions and the
 * news publisher reports the outcome. PrefsManager is shared by the initial state, the actor and
 * the post processor, which read the token and read or write the cached profile wrapper.
 */
package ru.welratec.magerya.app.settings.common.account

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import ru.mellevia.core.ext.flatMapResult
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingEffect
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.DataProcessingOperation
import ru.mellevia.core.unclassifiedcommonmodels.dataprocessing.OperationState
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.mellevia.core.util.Utils
import ru.mellevia.core.util.validation.MailValidator
import ru.mellevia.core.util.validation.ValidationResult
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel
import ru.welratec.magerya.common.server.request.EmailUpdateReq
import ru.welratec.magerya.common.util.CommonUtils

/**
 * Each collaborator goes only to the parts that use it; prefsManager feeds the initial state, the
 * actor's token lookups and the post processor's profile caching.
 */
class AccountFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    authInteractor: AuthInteractor,
    prefsManager: PrefsManager,
    userManager: UserManager,
) : BaseFeature<AccountFeature.Wish, AccountFeature.Action, AccountFeature.Effect, AccountFeature.State, AccountFeature.News>(
    initialState = createState(prefsManager),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish -> Action.Execute(wish) },
    actor = ActorImpl(context, authInteractor, prefsManager, coordinatorRouter, userManager),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(prefsManager),
    newsPublisher = NewsPublisherImpl(context),
) {
    // User intents; wishToAction passes every one of them through as Action.Execute.
    sealed class Wish {
        data object Save : Wish()
        data object DeleteAccount : Wish()
        data class EmailChanging(val text: String) : Wish()
    }

    // Init and ValidateAllFields come from the bootstrapper. ValidateAllFields comes again after
    // each EmailChanged, and Finish comes from the post processor after a successful email update.
    sealed class Action {
        data object Init : Action()
        data class Execute(val wish: Wish) : Action()
        data object Finish : Action()
        data object ValidateAllFields : Action()
    }

    sealed class Effect {
        data object ProfileLoading : Effect()
        data class ProfileLoaded(val data: AccountModel) : Effect()
        data class ProfileLoadedError(val throwable: RequestResult.Error) : Effect()
        data class EmailUpdating(val effect: DataProcessingEffect<AccountModel>) : Effect()
        data class EmailChanged(val text: String) : Effect()
        data class EmailFieldValidationResult(val result: ValidationResult) : Effect()
        data class FormValidated(val isValid: Boolean) : Effect()
        data object EventSend : Effect()
    }

    // email is the value being edited and profile is the last model received. isFormValid gates
    // Save, and emailUpdatingOp tracks the save request.
    data class State(
        val email: String,
        val emailError: String? = null,
        val loading: Boolean = true,
        val profile: AccountModel,
        val isFormValid: Boolean = false,
        val emailUpdatingOp: DataProcessingOperation = DataProcessingOperation.Idle
    )

    sealed class News {
        data object EmailUpdated : News()
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // ProfileExit is declared inside Events but extends CoordinatorEvent directly, so it is not an
    // Events subtype.
    sealed class Events : CoordinatorEvent() {
        data object Finish : Events()
        object ProfileExit : CoordinatorEvent()
    }

    // Emits Init and ValidateAllFields once at start, so the email taken from the cached profile
    // is validated before any user input.
    class BootstrapperImpl : () -> Observable<Action> {
        override fun invoke(): Observable<Action> = Observable.merge(
            listOf(
                Observable.just(Action.Init),
                Observable.just(Action.ValidateAllFields)
            )
        ).observeOnMainThread()
    }

    class ActorImpl(
        context: Context,
        private val authInteractor: AuthInteractor,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
        private val userManager: UserManager,
    ) : (State, Action) -> Observable<out Effect> {

        /**
         * Built once per actor, using the localized email error text from resources as its failure
         * message.
         */
        private val emailValidator: MailValidator =
            MailValidator(getStrings(context).get(R.string.field_error_email) as String)

        override fun invoke(state: State, action: Action): Observable<out Effect> {
            return when(action) {
                is Action.Execute -> when(val wish = action.wish) {
                    is Wish.Save -> {
                        // An invalid form makes Save emit nothing. Otherwise Processing is emitted
                        // first, then Processed with the returned model or ProcessingError.
                        if(!state.isFormValid) Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        else
                            authInteractor.emailUpdate(prefsManager.token().get() as String, EmailUpdateReq(state.email))
                                .mapResult (
                                    { Effect.EmailUpdating(DataProcessingEffect.Processed(it)) },
                                    { Effect.EmailUpdating(DataProcessingEffect.ProcessingError(it)) }
                                )
                                .startWith(Effect.EmailUpdating(DataProcessingEffect.Processing()))
                                .observeOnMainThread()
                    }
                    is Wish.EmailChanging -> {
                        // Typing that leaves the text unchanged emits nothing, which also skips
                        // the revalidation the post processor would trigger for EmailChanged.
                        if(wish.text == state.email) Observable.empty<Effect>()
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                        else Observable.just<Effect>(Effect.EmailChanged(wish.text))
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }

                    // On success the coordinator receives ProfileExit and the reducer gets the
                    // no-op EventSend; on failure the stream completes without effects.
                    Wish.DeleteAccount -> authInteractor.deleteAccount(prefsManager.token().get() as String)
                        // The exit event goes out only after the server confirms the deletion;
                        // on an error the user stays on the screen.
                        .flatMapResult(
                            {
                                Observable.fromCallable<Effect> {
                                    coordinatorRouter.sendEvent(Events.ProfileExit)
                                    Effect.EventSend
                                }
                            },
                            { Observable.empty<Effect>() },
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOnMainThread()
                }

                // ProfileLoading comes first so loading is true while the request runs. On success
                // the profile is cached in prefs before ProfileLoaded is emitted.
                Action.Init -> authInteractor.getProfile(prefsManager.token().get() as String)
                    .flatMapResult(
                        { profile ->
                            prefsManager.profileWrapper().set(ProfileWrapperModel(profile))
                            Observable.just<Effect>(Effect.ProfileLoaded(profile))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        },
                        { throwable ->
                            Observable.just<Effect>(Effect.ProfileLoadedError(throwable))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        },
                    )
                    .startWith(Effect.ProfileLoading)
                    .observeOnMainThread()

                is Action.ValidateAllFields -> {
                    // Effects are collected in order so emailError is set before isFormValid.
                    val effectsArray = arrayListOf<Effect>()

                    val emailValidation = Utils.validateField(
                        state.email.lowercase(Locale.getDefault()),
                        true,
                        emailValidator,
                    )
                    effectsArray.add(Effect.EmailFieldValidationResult(emailValidation))
                    // The form holds a single field, so its validity is exactly the email result.
                    val isValid = emailValidation.isOk
                    effectsArray.add(Effect.FormValidated(isValid))
                    Observable.fromArray(*(effectsArray.toTypedArray()))
                        .observeOnMainThread()
                }

                // The event is sent inside fromCallable, so it fires on subscription on the io
                // scheduler rather than when the Observable is built.
                Action.Finish -> Observable.fromCallable<Effect> {
                    coordinatorRouter.sendEvent(Events.Finish)
                    Effect.EventSend
                }
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }
    }

    // Pure state transitions. Side effects live in the actor and post processor.
    class ReducerImpl : (State, Effect) -> State {
        override fun invoke(state: State, effect: Effect): State {
            return when (effect) {
                // ProfileLoaded replaces profile but leaves the email field untouched, so a user's
                // edit survives a late profile response.
                Effect.ProfileLoading -> state.copy(loading = true)
                is Effect.ProfileLoaded -> state.copy(loading = false, profile = effect.data)
                is Effect.ProfileLoadedError -> state.copy(loading = false)
                is Effect.EmailUpdating -> when (effect.effect) {
                    is DataProcessingEffect.Processing -> state.copy(emailUpdatingOp = DataProcessingOperation.ProcessingData(
                        OperationState.PROGRESS))
                    is DataProcessingEffect.Processed -> state.copy(emailUpdatingOp = DataProcessingOperation.Idle)
                    is DataProcessingEffect.ProcessingError -> state.copy(emailUpdatingOp = DataProcessingOperation.ProcessingData(
                        OperationState.NETWORK_ERROR))
                }
                is Effect.EmailChanged -> state.copy(email = effect.text)
                is Effect.EmailFieldValidationResult -> state.copy(emailError = when(val result = effect.result) {
                    is ValidationResult.Ok -> null
                    is ValidationResult.Error -> result.errorMsg
                })
                // EventSend only signals that a coordinator event went out, so the state stays
                // equal.
                Effect.EventSend -> state.copy()
                is Effect.FormValidated -> state.copy(isFormValid = effect.isValid)
            }
        }
    }

    // Chains follow-up actions. It returns null when an effect needs nothing more.
    class PostProcessorImpl(
        private val prefsManager: PrefsManager
    ) : (Action, Effect, State) -> Action? {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return when (effect) {
                is Effect.EmailUpdating -> when (effect.effect) {
                    is DataProcessingEffect.Processed -> {
                        // The profile returned by the server replaces the cached wrapper before
                        // Finish closes the screen, so later readers of prefs see the new email.
                        prefsManager.profileWrapper().set(ProfileWrapperModel(effect.effect.payload))
                        Action.Finish
                    }
                    is DataProcessingEffect.Processing -> null
                    is DataProcessingEffect.ProcessingError -> null
                }
                is Effect.EmailChanged -> Action.ValidateAllFields
                else -> null
            }
        }
    }

    // Publishes EmailUpdated on a successful save and turns save errors into base news. Every
    // other effect yields no news.
    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        override fun invoke(action: Action, effect: Effect, state: State): News? = when(effect) {
            is Effect.EmailUpdating -> when(effect.effect) {
                is DataProcessingEffect.Processed -> News.EmailUpdated
                is DataProcessingEffect.Processing -> null
                is DataProcessingEffect.ProcessingError -> {
                    // processError may return null, and then no news is published for that error.
                    CommonUtils.processError(context, effect.effect.throwable)
                        ?.let { News.Base(news = it) }
                }
            }
            else -> null
        }
    }

    companion object {
        /**
         * Builds the first State from the profile cached in prefs, with loading true and the form
         * invalid until the bootstrapper's validation runs.
         */
        private fun createState(prefsManager: PrefsManager) : State {
            // Throws if no wrapper or no profile is cached, so the screen must only open after a
            // profile has been stored.
            val profile = (prefsManager.profileWrapper().get() as ProfileWrapperModel).profile!!
            // A profile without an email starts the field as an empty string.
            val email = profile.email ?: ""
            return State(
                email = email,
                emailError = null,
                loading = true,
                profile = profile,
                isFormValid = false,
            )
        }
    }
}
