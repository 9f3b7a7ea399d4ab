/*
 * Runs the profile screen as an MVICore-style feature. The bootstrapper merges profile updates
 * from UserManager with a single Init action. The actor turns Init and Refresh into a server fetch
 * with loading, success and error effects, turns the navigation and logout wishes into coordinator
 * events, and turns profile updates into ProfileUpdated. The reducer folds every effect into
 * State, and the post processor and news publisher always return null. The starting State comes
 * from the TimeCapsule when it holds one, otherwise from UserManager's profile, and init registers
 * the current state back into the capsule.
 */
package ru.welratec.magerya.app.profile

import android.content.Context
import android.os.Parcelable

import com.badoo.mvicore.element.TimeCapsule

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import kotlinx.parcelize.Parcelize

import ru.mellevia.core.ext.flatMapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.server.base.RequestResult
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.interactors.AuthInteractor
import ru.welratec.magerya.common.data.managers.PrefsManager
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.PageModel
import ru.welratec.magerya.common.data.models.classes.ProfileWrapperModel

/**
 * Each Wish is wrapped into Action.Execute, so user input and bootstrapper actions reach the
 * single actor by the same path; createState is evaluated before the base constructor runs, so the
 * initial State exists before any action is handled.
 */
class ProfileFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    param: ProfileView.Param,
    authInteractor: AuthInteractor,
    agreementsInteractor: AgreementsInteractor,
    userManager: UserManager,
    prefsManager: PrefsManager,
    timeCapsule: TimeCapsule<Parcelable>?
) :
    BaseFeature<ProfileFeature.Wish, ProfileFeature.Action, ProfileFeature.Effect, ProfileFeature.State, ProfileFeature.News>(
        createState(timeCapsule, userManager),
        BootstrapperImpl(userManager),
        { wish -> Action.Execute(wish) },
        ActorImpl(
            context,
            authInteractor,
            agreementsInteractor,
            prefsManager,
            coordinatorRouter,
            param
        ),
        ReducerImpl(), PostProcessorImpl(), NewsPublisherImpl(context)
    ) {

    // loading starts as true, so the screen shows loading until the first ProfileLoaded or
    // ProfileLoadedError effect; the reducer never changes pageList, so it keeps whatever value
    // the state was built or restored with.
    @Parcelize
    data class State(
        val loading: Boolean = true,
        val profile: AccountModel,
        val pageList: List<PageModel> = emptyList()
    ) : Parcelable

    // Init comes once from the bootstrapper, UpdateProfile comes from each emission of
    // UserManager's profile stream, and Execute carries user wishes.
    sealed class Action {
        object Init : Action()
        data class Execute(val wish: Wish) : Action()
        data class UpdateProfile(val profile: AccountModel) : Action()
    }

    sealed class Effect {
        object ProfileLoading : Effect()
        data class ProfileLoaded(val data: AccountModel) : Effect()
        data class ProfileLoadedError(val throwable: RequestResult.Error) : Effect()
        data class ProfileUpdated(val data: AccountModel) : Effect()
        object EventSend : Effect()
    }

    sealed class News {
        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    sealed class Wish {
        object Refresh : Wish()
        object OpenSettingsClicked : Wish()
        object OpenDocumentsClicked : Wish()
        object OpenFamilyClicked : Wish()
        object LogoutClicked : Wish()
    }

    // Navigation leaves the feature through coordinatorRouter.sendEvent rather than through News.
    sealed class Events : CoordinatorEvent() {
        object ProfileExit : Events()
        object OpenSettings : Events()
        object OpenDocuments : Events()
        object OpenFamily : Events()
    }

    class BootstrapperImpl(
        private val userManager: UserManager
    ) : () -> Observable<Action> {

        /**
         * Each profile emitted by UserManager becomes UpdateProfile, while Init is emitted once
         * after a hop through the io scheduler; the trailing observeOnMainThread applies to both
         * merged streams before they reach the actor.
         */
        override fun invoke(): Observable<Action> {
            return Observable.merge(
                listOf(
                    userManager.profileObservable.map<Action> { Action.UpdateProfile(it) },
                    Observable.just<Action>(Action.Init).subscribeOn(Schedulers.io()).observeOnMainThread()
                )
            )
                .observeOnMainThread()
        }
    }

    class ActorImpl(
        context: Context,
        private val authInteractor: AuthInteractor,
        private val agreementsInteractor: AgreementsInteractor,
        private val prefsManager: PrefsManager,
        private val coordinatorRouter: CoordinatorRouter,
        private val param: ProfileView.Param
    ) : Function2<State, Action, Observable<out Effect>> {

        override fun invoke(state: State, action: Action): Observable<out Effect> = when (action) {
            is Action.Init -> {
                // The stored token must be a non-null String, because the cast to String fails
                // otherwise. On success, flatMapResult saves the profile into prefs as a
                // ProfileWrapperModel before emitting ProfileLoaded, and on failure it emits
                // ProfileLoadedError. startWith puts ProfileLoading first, so the state goes
                // loading=true, then loading=false on either result.
                authInteractor.getProfile(prefsManager.token().get() as String)
                    .flatMapResult(
                        onSuccess = {
                            prefsManager.profileWrapper().set(ProfileWrapperModel(it))
                            Observable.just<Effect>(Effect.ProfileLoaded(it))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        },
                        onFailure = {
                            Observable.just<Effect>(Effect.ProfileLoadedError(it))
                                .subscribeOn(Schedulers.io())
                                .observeOnMainThread()
                        }
                    )
                    .startWith(Effect.ProfileLoading)
                    .observeOnMainThread()
            }
            is Action.Execute -> {
                when (action.wish) {
                    Wish.Refresh -> {
                        // Refresh repeats the Init fetch step for step, including writing the
                        // wrapper to prefs and emitting ProfileLoading first.
                        authInteractor.getProfile(prefsManager.token().get() as String)
                            .flatMapResult(
                                onSuccess = {
                                    prefsManager.profileWrapper().set(ProfileWrapperModel(it))
                                    Observable.just<Effect>(Effect.ProfileLoaded(it))
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                },
                                onFailure = {
                                    Observable.just<Effect>(Effect.ProfileLoadedError(it))
                                        .subscribeOn(Schedulers.io())
                                        .observeOnMainThread()
                                }
                            )
                            .startWith(Effect.ProfileLoading)
                            .observeOnMainThread()
                    }
                    Wish.OpenSettingsClicked -> {
                        // fromCallable defers sendEvent until subscription on the io scheduler;
                        // EventSend is emitted only because the actor must return an effect, and
                        // the reducer returns an unchanged copy for it.
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenSettings)
                            return@fromCallable Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.OpenDocumentsClicked -> {
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenDocuments)
                            return@fromCallable Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.OpenFamilyClicked -> {
                        Observable.fromCallable {
                            coordinatorRouter.sendEvent(Events.OpenFamily)
                            return@fromCallable Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                    Wish.LogoutClicked -> {
                        Observable.fromCallable {
                            // The logout request is subscribed to without waiting for its result,
                            // so ProfileExit is sent immediately, whether the server call succeeds
                            // or fails.
                            val token = prefsManager.token().get()
                            authInteractor.logout(token as String).subscribe()
                            coordinatorRouter.sendEvent(Events.ProfileExit)
                            return@fromCallable Effect.EventSend
                        }
                            .subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }
            }
            is Action.UpdateProfile -> {
                // Profiles pushed by UserManager replace state.profile without touching loading,
                // so an update arriving during a fetch leaves the spinner as it is.
                Observable.just<Effect>(Effect.ProfileUpdated(action.profile))
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            }
        }

    }

    class ReducerImpl : Function2<State, Effect, State> {
        /**
         * Example: after Init the effects ProfileLoading, then ProfileLoaded(p) produce
         * loading=true, then loading=false with profile=p; ProfileLoading, then ProfileLoadedError
         * produce loading=true, then loading=false with the previous profile.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {
            Effect.EventSend -> {
                state.copy()
            }
            Effect.ProfileLoading -> {
                state.copy(loading = true)
            }
            is Effect.ProfileLoaded -> {
                state.copy(loading = false, profile = effect.data)
            }
            is Effect.ProfileLoadedError -> {
                // On error the previously shown profile stays, and only the loading flag is
                // cleared.
                state.copy(loading = false)
            }
            is Effect.ProfileUpdated -> {
                state.copy(profile = effect.data)
            }
        }
    }

    class PostProcessorImpl : Function3<Action, Effect, State, Action?> {
        override fun invoke(action: Action, effect: Effect, state: State): Action? {
            return null
        }
    }

    class NewsPublisherImpl(val context: Context) : Function3<Action, Effect, State, News?> {
        override fun invoke(action: Action, effect: Effect, state: State): News? {
            return null
        }
    }

    companion object {

        private fun createState(
            timeCapsule: TimeCapsule<Parcelable>?,
            userManager: UserManager
        ): State {
            return timeCapsule?.let {
                // A value saved under this class key is reused as the whole State; when there is
                // no capsule or no saved value, UserManager.getProfile() must return non-null, or
                // the !! throws during construction.
                it[ProfileFeature::class.java] as State?
            } ?: State(profile = userManager.getProfile()!!)
        }
    }

    init {
        // The capsule stores a copy of the state current at save time, which createState later
        // reads back under the same class key.
        timeCapsule?.register(ProfileFeature::class.java) {
            state.copy()
        }
    }
}
