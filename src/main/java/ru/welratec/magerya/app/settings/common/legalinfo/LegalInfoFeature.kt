/*
 * Drives a legal information screen that loads agreement documents when it starts and opens the
 * one the user picks. The bootstrapper emits one GetAgreementDocuments action. The actor turns it
 * into a filtered document list or an error effect, and the reducer stores that list in State. A
 * clicked item arrives as a Wish wrapped in Action.Execute, and the actor answers it by sending an
 * OpenAgreementDocument coordinator event with the document's URL. The news publisher and
 * post-processor add nothing.
 */
package ru.welratec.magerya.app.settings.common.legalinfo

import android.content.Context
import android.os.Parcelable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.parcelize.Parcelize
import ru.mellevia.core.ext.mapResult
import ru.mellevia.core.ext.observeOnMainThread
import ru.mellevia.core.ui.BaseFeature
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorRouter
import ru.welratec.magerya.common.data.interactors.AgreementsInteractor
import ru.welratec.magerya.common.data.models.classes.DocumentViewModel
import ru.welratec.magerya.ui.delegates.LegalDocumentUIModel

class LegalInfoFeature(
    coordinatorRouter: CoordinatorRouter,
    context: Context,
    agreementsInteractor: AgreementsInteractor,
) : BaseFeature<LegalInfoFeature.Wish, LegalInfoFeature.Action, LegalInfoFeature.Effect, LegalInfoFeature.State, LegalInfoFeature.News>(
    initialState = State(),
    bootstrapper = BootstrapperImpl(),
    wishToAction = { wish: Wish -> Action.Execute(wish) },
    actor = ActorImpl(context, coordinatorRouter, agreementsInteractor),
    reducer = ReducerImpl(),
    postProcessor = PostProcessorImpl(),
    newsPublisher = NewsPublisherImpl(context),
) {

    sealed class Wish {

        data class ItemClicked(val document: LegalDocumentUIModel) : Wish()
    }

    sealed class Action {

        data object GetAgreementDocuments : Action()

        data class Execute(val wish: Wish) : Action()
    }


    sealed class Effect {

        data class AgreementDocumentsLoaded(
            val documents: List<DocumentViewModel>
        ) : Effect()

        data object EventSend: Effect()

        data object DocumentsLoadedError : Effect()
    }

    sealed class News {

        data class Base(val news: BaseFeature.BaseNews) : News()
    }

    // State is Parcelable through @Parcelize and holds only the filtered list. The list stays
    // empty until the first successful load.
    @Parcelize
    data class State(
        val agreementDocuments: List<DocumentViewModel> = emptyList(),
    ) : Parcelable

    class ReducerImpl : (State, Effect) -> State {
        /**
         * Only AgreementDocumentsLoaded changes the state. The error and EventSend effects return
         * an unchanged copy, so the last loaded list stays, or the list stays empty if nothing has
         * loaded.
         */
        override fun invoke(state: State, effect: Effect): State = when (effect) {

            is Effect.AgreementDocumentsLoaded -> {
                state.copy(
                    agreementDocuments = effect.documents
                )
            }

            is Effect.DocumentsLoadedError -> {
                state.copy()
            }

            is Effect.EventSend -> {
                state.copy()
            }
        }
    }

    class ActorImpl(private val context: Context,
        private val coordinatorRouter: CoordinatorRouter,
        private val agreementsInteractor: AgreementsInteractor,
    ) : (State, Action) -> Observable<out Effect> {
        override fun invoke(state: State, action: Action): Observable<Effect> = when (action) {

            is Action.Execute -> {
                when (val wish = action.wish) {
                    is Wish.ItemClicked -> {
                        // fromCallable delays sendEvent until subscription. The event is sent on
                        // the io scheduler, and the single EventSend effect is then delivered on
                        // the main thread.
                        Observable.fromCallable<Effect> {
                            coordinatorRouter.sendEvent(Events.OpenAgreementDocument(link = wish.document.url))
                            Effect.EventSend
                        }.subscribeOn(Schedulers.io())
                            .observeOnMainThread()
                    }
                }
            }

            is Action.GetAgreementDocuments -> {
                // mapResult gets a success mapper and a failure mapper. Both of them produce an
                // Effect, so the stream never carries raw documents.
                val documents = agreementsInteractor.getAgreementDocuments()

                documents
                    .mapResult(
                        { docs ->
                            // The site terms of use document is not listed here
                            val listOfDocs = docs.toMutableList()
                            // Only the first entry with this key is removed. For example, [a,
                            // terms_of_use_site, b] becomes [a, b]. A second entry with the same
                            // key would stay, and if the key is absent the list is unchanged.
                            listOfDocs.firstOrNull { it.key == "terms_of_use_site" }
                                ?.let { listOfDocs.remove(it) }
                            Effect.AgreementDocumentsLoaded(documents = listOfDocs)
                        },
                        {
                            // A failure becomes DocumentsLoadedError, which carries no detail. The
                            // reducer keeps the current list.
                            Effect.DocumentsLoadedError
                        },
                    )
                    .observeOnMainThread()
            }
        }
    }

    class NewsPublisherImpl(val context: Context) : (Action, Effect, State) -> News? {
        /**
         * This always returns null, so the feature publishes no News.
         */
        override fun invoke(action: Action, effect: Effect, state: State): News? = null
    }

    class PostProcessorImpl : (Action, Effect, State) -> Action? {
        /**
         * This always returns null, so no effect triggers a follow-up action.
         */
        override fun invoke(action: Action, effect: Effect, state: State): Action? = null
    }

    class BootstrapperImpl : () -> Observable<out Action> {
        /**
         * The merge covers a one-element list, so bootstrapping yields exactly one
         * GetAgreementDocuments action.
         */
        override fun invoke(): Observable<Action> = Observable.merge(
            listOf(
                Observable.just<Action>(Action.GetAgreementDocuments)
                    .subscribeOn(Schedulers.io())
                    .observeOnMainThread()
            )
        ).observeOnMainThread()
    }

    sealed class Events : CoordinatorEvent() {

        /**
         * link is the url of the clicked LegalDocumentUIModel, passed as it is.
         */
        data class OpenAgreementDocument(val link: String) : Events()
    }
}
