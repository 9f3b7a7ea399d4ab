/*
 * Connects the my-doctors screen to its feature: UI events are mapped to feature wishes, each
 * feature state is mapped to a view model, and feature news goes unchanged to the news consumer.
 * All three bindings share one binder tied to the lifecycle's start and stop, so they are active
 * only between those two events.
 */
package ru.welratec.magerya.app.home.common.mydoctors.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.home.common.mydoctors.MyDoctorsFeature
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.MyDoctorUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: MyDoctorsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, MyDoctorsFeature.News>() {

    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<MyDoctorsFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when is exhaustive over the sealed UiEvent, so adding an event will not compile until it
     * gets a matching wish here.
     */
    private class UiEventTransformer : (UiEvent) -> MyDoctorsFeature.Wish {
        override fun invoke(event: UiEvent): MyDoctorsFeature.Wish = when (event) {
            is UiEvent.RefreshData -> MyDoctorsFeature.Wish.RefreshData
            is UiEvent.CloseClicked -> MyDoctorsFeature.Wish.Close
            is UiEvent.CreateReceptionClicked -> MyDoctorsFeature.Wish.CreateAppointmentRequest(event.myDoctor)
        }
    }

    private class ViewModelTransformer(
        private val context: Context
    ) : (MyDoctorsFeature.State) -> ViewModel {
        override fun invoke(state: MyDoctorsFeature.State): ViewModel {
            // Null data gives an empty list; a missing patient or next work day becomes an empty
            // string, and isChild is false when there is no patient.
            val items: List<DiffItem> = state.data?.map { item ->
                MyDoctorUIModel(
                    logo = item.doctor.image,
                    doctorName = item.doctor.fullName,
                    patientName = item.patient?.fullName ?: "",
                    speciality = item.doctor.specialty,
                    nextWorkTime = item.nextWorkDay?.let { DateUtils.formatDate(it) } ?: "",
                    type = item.type,
                    isChild = item.patient?.isChild == true,
                    isOnlinePayment = item.paymentType == PaymentType.CARD_ONLINE
                )
            } ?: emptyList()

            // Example: loading with null or empty data shows the full-screen loader, while loading
            // with three items already listed shows the pull-to-refresh indicator instead, so
            // loading alone never shows both at once.
            val isMainLoaderVisible = state.dataOp.isLoading && (state.data == null || state.data.isEmpty())

            return ViewModel(
                isMainLoaderVisible = isMainLoaderVisible,
                isPullToRefreshVisible = state.dataOp.isRefreshing || (state.dataOp.isLoading && !state.data.isNullOrEmpty()),
                data = items
            )
        }
    }
}
