/*
 * Connects the appointment result screen to its feature in an MVI loop: UI events become feature
 * wishes, feature state becomes a display-ready view model, and feature news go straight to the
 * news consumer. All three bindings share one binder tied to the start/stop cycle of the given
 * lifecycle. Nothing is connected until setup is called.
 */
package ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.R
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultFeature
import ru.welratec.magerya.app.createappointmentflow.common.appointmentresult.AppointmentResultView
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.util.CommonUtils
import ru.welratec.magerya.common.util.DateUtils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: AppointmentResultFeature,
    private val context: Context,
    private val param: AppointmentResultView.Param
) : BindingsBase<ViewModel, UiEvent, AppointmentResultFeature.News>() {
    /**
     * StartStopBinderLifecycle connects the bindings when the lifecycle starts and disconnects
     * them when it stops, so state, news and UI events do not flow while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<AppointmentResultFeature.News>
    ) {
        // UiEventTransformer maps each UiEvent to exactly one Wish. Its when is exhaustive over
        // the sealed class, so a new UiEvent will not compile until it is mapped there.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, param))
        // News are passed through unchanged, with no transformer.
        binder.bind(feature.news to newsConsumer)
    }

    // UI Event -> Wish
    private class UiEventTransformer : (UiEvent) -> AppointmentResultFeature.Wish {
        override fun invoke(event: UiEvent): AppointmentResultFeature.Wish {
            return when (event) {
                UiEvent.OkClicked -> AppointmentResultFeature.Wish.Finish
                UiEvent.CloseClicked -> AppointmentResultFeature.Wish.Close
                UiEvent.NavigateToClicked -> AppointmentResultFeature.Wish.NavigateToClicked
                UiEvent.AddEventToCalendarClicked -> AppointmentResultFeature.Wish.AddEventToCalendarClicked
            }
        }
    }

    // State -> View model
    private class ViewModelTransformer(
        private val context: Context,
        private val param: AppointmentResultView.Param
    ) :
        (AppointmentResultFeature.State) -> ViewModel {
        /**
         * Fallbacks come from string resources. If startTime is null, the start time shows the
         * nearest-free-time text and isNearestTime is true. If amount is null, the price shows the
         * determined-in-clinic text; otherwise it is formatted without a fractional part.
         * isNavigateToAvailable is true only for AT_CLINIC.
         */
        override fun invoke(state: AppointmentResultFeature.State): ViewModel {
            return ViewModel(
                state.dataOp.inProgress,
                state.appointment.doctor,
                state.appointment.patient.fullName,
                state.appointment.startTime?.let(DateUtils::formatDate8)
                    ?: context.getStrings()[R.string.nearest_free_time],
                state.appointment.startTime == null,
                state.appointment.amount?.let { CommonUtils.formatPrice(context, it, includeFractionalPart = false) }
                    ?: context.getStrings()[R.string.determined_in_the_clinic],
                when (state.appointment.type) {
                    // This when is used as an expression, so it must be exhaustive: any new
                    // request type must get a label here.
                    AppointmentRequestType.AT_CLINIC -> context.getStrings()[R.string.offline_appointment]
                    AppointmentRequestType.ONLINE -> context.getStrings()[R.string.online_appointment]
                    AppointmentRequestType.WRITTEN -> context.getStrings()[R.string.written_appointment2]
                    AppointmentRequestType.MANIPULATION -> context.getStrings()[R.string.manipulation]
                    AppointmentRequestType.SECOND_OPINION -> context.getStrings()[R.string.remote_consultation]
                },
                state.appointment.manipulation,
                state.email,
                state.appointment.type == AppointmentRequestType.AT_CLINIC
            )
        }
    }
}
