/*
 * Connects the online payment screen to OnlinePaymentFeature through a Binder tied to the
 * lifecycle's start and stop. UI events become feature wishes, feature state becomes a ViewModel,
 * and feature news goes straight to the news consumer. The three bindings are declared once in
 * setup and carry data only while the lifecycle is started.
 */
package ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.mvi

import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.createappointmentflow.common.onlinepayment.OnlinePaymentFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: OnlinePaymentFeature
) : BindingsBase<ViewModel, UiEvent, OnlinePaymentFeature.News>() {
    /**
     * StartStopBinderLifecycle connects these bindings on start and disconnects them on stop, so
     * nothing flows to or from the feature while the screen is stopped.
     */
    private val binder =
        Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<OnlinePaymentFeature.News>
    ) {
        // Bind UiEvents to feature
        binder.bind(
            (uiEventsObservableSource to feature).using(
                UiEventTransformer()
            )
        )

        // Bind feature state changes to ViewModel
        binder.bind(
            (feature to viewModelConsumer).using(
                ViewModelTransformer()
            )
        )

        // News needs no transformer because the consumer takes OnlinePaymentFeature.News itself.
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> OnlinePaymentFeature.Wish {
        /**
         * The when is exhaustive over the sealed UiEvent, so a new event fails to compile until it
         * is mapped here; payment ids pass through unchanged.
         */
        override fun invoke(event: UiEvent): OnlinePaymentFeature.Wish =
            when (event) {
                is UiEvent.ConfirmPayment -> OnlinePaymentFeature.Wish.ConfirmPayment(event.paymentId)
                is UiEvent.FailPayment -> OnlinePaymentFeature.Wish.FailPayment(event.paymentId)
                UiEvent.CloseClicked -> OnlinePaymentFeature.Wish.Close
            }
    }

    private class ViewModelTransformer : (OnlinePaymentFeature.State) -> ViewModel {
        /**
         * The loader shows only while the payment-checking operation is in progress; paymentUrls
         * may be null.
         */
        override fun invoke(state: OnlinePaymentFeature.State): ViewModel =
            ViewModel(
                paymentUrls = state.paymentUrlsModel,
                isMainLoaderVisible = state.orderPaymentCheckingOperation.inProgress
            )
    }
}
