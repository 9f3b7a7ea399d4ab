/*
 * Connects the profile screen to ProfileFeature. Each UI event becomes its matching wish, each
 * state is flattened into display strings with a loading flag, and news is forwarded unchanged.
 * Like the family bindings, the connections exist only while the lifecycle is started.
 */
package ru.welratec.magerya.app.profile.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.profile.ProfileFeature
import ru.welratec.magerya.common.util.DateUtils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ProfileFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, ProfileFeature.News>() {

    /**
     * Bindings connect on start and disconnect on stop of lifecycleOwner.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ProfileFeature.News>
    ) {
        // Each setup call adds these connections again, so setup should run once per instance.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class ViewModelTransformer : (ProfileFeature.State) -> ViewModel {
        override fun invoke(state: ProfileFeature.State): ViewModel {
            // A null email or birthdate becomes an empty string, so the view never sees null text.
            // A present birthdate is formatted with DateUtils.formatDate5.
            return ViewModel(
                loading = state.loading,
                fullName = state.profile.fullName,
                phone = state.profile.userPhone,
                email = state.profile.email ?: "",
                birthdate = state.profile.birthdate?.let { DateUtils.formatDate5(it) } ?: ""
            )
        }

    }

    private class UiEventTransformer : (UiEvent) -> ProfileFeature.Wish {
        override fun invoke(event: UiEvent): ProfileFeature.Wish {
            // The mapping is one-to-one and exhaustive over the sealed UiEvent, so each new event
            // needs its own wish branch.
            return when (event) {
                UiEvent.LogoutClicked -> ProfileFeature.Wish.LogoutClicked
                UiEvent.OpenDocumentsClicked -> ProfileFeature.Wish.OpenDocumentsClicked
                UiEvent.OpenFamilyClicked -> ProfileFeature.Wish.OpenFamilyClicked
                UiEvent.OpenSettingsClicked -> ProfileFeature.Wish.OpenSettingsClicked
                UiEvent.Refresh -> ProfileFeature.Wish.Refresh
            }
        }
    }
}
