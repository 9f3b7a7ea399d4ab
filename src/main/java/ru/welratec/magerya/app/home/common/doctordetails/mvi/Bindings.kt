/*
 * Connects the doctor details screen to DoctorDetailsFeature in three streams: UI events become
 * wishes, feature state becomes a ViewModel, and news pass through unchanged. All three are bound
 * on one Binder, so they connect and disconnect together with the lifecycle.
 */
package ru.welratec.magerya.app.home.common.doctordetails.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature.News
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature.State
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsFeature.Wish
import ru.welratec.magerya.app.home.common.doctordetails.DoctorDetailsView

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DoctorDetailsFeature,
    private val context: Context,
    private val param: DoctorDetailsView.Param
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle keeps the bindings connected only between start and stop of the
     * given lifecycle, so no events or states flow while the screen is stopped.
     */
    private val binder = Binder(
        lifecycle = StartStopBinderLifecycle(lifecycleOwner)
    )

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        // Each UI event is converted into a Wish by UiEventTransformer before the feature receives
        // it.
        binder.bind(using(uiEventsObservableSource to feature, UiEventTransformer()))
        // Every state the feature emits is rebuilt into a fresh ViewModel for the view consumer.
        binder.bind(using(feature to viewModelConsumer, ViewModelTransformer(context, param)))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : Function1<UiEvent, Wish> {
        /**
         * The when is exhaustive over sealed UiEvent, so adding an event without mapping it here
         * fails compilation.
         */
        override fun invoke(event: UiEvent): Wish = when (event) {
            UiEvent.CreateReceptionClicked -> Wish.CreateAppointmentRequest
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
        private val param: DoctorDetailsView.Param
    ) : Function1<State, ViewModel> {
        /**
         * The loader is visible whenever dataOp reports progress, and doctor is passed through
         * as-is, possibly null.
         */
        override fun invoke(state: State): ViewModel = state.run {
            ViewModel(
                isMainLoaderVisible = dataOp.isInProgress(),
                doctor = doctor
            )
        }
    }

}
