/*
 * Connects the review screen to the review feature. The bindings are active only between the
 * lifecycle's start and stop. UI events become feature wishes, each feature state becomes a view
 * model, and news goes straight to the news consumer.
 */
package ru.welratec.magerya.app.review.mvi

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer


import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.review.ReviewFeature
import ru.welratec.magerya.common.data.managers.UserManager

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ReviewFeature,
    private val userManager: UserManager,
) : BindingsBase<ViewModel, UiEvent, ReviewFeature.News>() {
    /**
     * StartStopBinderLifecycle connects every binding on start and disconnects it on stop, so no
     * event, state or news flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ReviewFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(userManager))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, ReviewFeature.Wish>{
        override fun invoke(uiEvent: UiEvent): ReviewFeature.Wish {
            return when(uiEvent) {
                // The when is exhaustive over the sealed UiEvent, so adding a new event fails to
                // compile until it is mapped to a wish here.
                UiEvent.CloseClicked -> ReviewFeature.Wish.Cancel
            }
        }

    }
    private class ViewModelTransformer(
        private val userManager: UserManager,
    ) : Function1<ReviewFeature.State, ViewModel> {
        override fun invoke(state: ReviewFeature.State): ViewModel {

            return ViewModel()
        }
    }
}
