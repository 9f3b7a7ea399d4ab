/*
 * Connects the user agreement screen to UserAgreementFeature through a Binder whose links follow
 * the lifecycle. setup makes three links: UI events are mapped to feature wishes, each feature
 * state is mapped to a ViewModel for the view, and feature news goes straight to the news
 * consumer.
 */
package ru.welratec.magerya.app.useragreement.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.useragreement.UserAgreementFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: UserAgreementFeature
) : BindingsBase<ViewModel, UiEvent, UserAgreementFeature.News>() {

    /**
     * StartStopBinderLifecycle keeps the bound connections active only between the lifecycle's
     * start and stop events.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<UserAgreementFeature.News>
    ) {
        binder.bind(
            (uiEventsObservableSource to feature using UiEventTransformer())
        )

        binder.bind(
            feature to viewModelConsumer using ViewModelTransformer()
        )

        binder.bind(
            feature.news to newsConsumer
        )
    }

    private class ViewModelTransformer : Function1<UserAgreementFeature.State, ViewModel> {

        /**
         * A null pdfFilePath stays null through the safe call, and the loader's visibility follows
         * dataOp.isLoading.
         */
        override fun invoke(state: UserAgreementFeature.State): ViewModel = ViewModel(
            pdfFilePath = state.pdfFilePath?.toString(),
            isMainLoaderVisible = state.dataOp.isLoading
        )

    }

    private class UiEventTransformer : Function1<UiEvent, UserAgreementFeature.Wish?> {
        /**
         * Returns null for every event, and no UiEvent subtype is declared next to it.
         */
        override fun invoke(event: UiEvent): UserAgreementFeature.Wish? {
            return null
        }
    }
}
