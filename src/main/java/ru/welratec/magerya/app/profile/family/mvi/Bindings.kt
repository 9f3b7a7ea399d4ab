/*
 * Wires the family screen's MVI loop to FamilyFeature. UI events become feature wishes, each
 * feature state becomes a ViewModel listing the user from state.data first and then each ward, and
 * news passes to the view unchanged. The three connections are made once in setup and follow the
 * given lifecycle: active between start and stop, inactive otherwise.
 */
package ru.welratec.magerya.app.profile.family.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.app.profile.family.FamilyFeature
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.ui.delegates.PatientUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: FamilyFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, FamilyFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * nothing flows while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    /**
     * Each call adds three more connections to the same binder, so calling it twice would deliver
     * every event and state twice.
     */
    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<FamilyFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // The feature serves as the state source here and as the wish consumer on the previous
        // line.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer : (FamilyFeature.State) -> ViewModel {
        override fun invoke(state: FamilyFeature.State): ViewModel {
            val data = state.data
            // A null state.data gives an empty list and a hidden content container.
            // Pull-to-refresh shows during a refresh, or during a load over existing data. For
            // example, isLoading true with data present shows the main loader and pull-to-refresh,
            // while isLoading true with data null shows only the main loader.
            return ViewModel(
                data = data?.let { data ->
                    arrayListOf<DiffItem>().apply {
                        // The user from data is always the first row, and a missing birthdate is
                        // rendered as an empty string.
                        add(
                            PatientUIModel(
                                id = data.userId,
                                fullName = data.fullName,
                                birthDate = data.birthdate?.let { DateUtils.formatDate5(it) } ?: ""
                            )
                        )
                        // Wards follow in the order of data.wards, so two wards give three rows in
                        // total.
                        addAll(
                            data.wards.map {
                                PatientUIModel(
                                    id = it.id,
                                    fullName = it.fullName,
                                    birthDate = it.birthdate?.let { DateUtils.formatDate5(it) } ?: ""
                                )
                            }
                        )
                    }
                } ?: emptyList(),
                isMainLoaderVisible = state.dataOp.isLoading,
                isContentContainerVisible = data != null,
                isPullToRefreshVisible = state.dataOp.isRefreshing || (state.dataOp.isLoading && data != null)
            )
        }

    }

    private class UiEventTransformer : (UiEvent) -> FamilyFeature.Wish {
        override fun invoke(event: UiEvent): FamilyFeature.Wish {
            // This when is exhaustive over the sealed UiEvent, so adding an event subclass forces
            // a new branch here.
            return when (event) {
                is UiEvent.ItemClicked -> FamilyFeature.Wish.ItemClicked(event.patient)
                UiEvent.RefreshData -> FamilyFeature.Wish.RefreshData
            }
        }
    }
}
