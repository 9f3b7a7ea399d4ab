/*
 * Wires a country picker screen to its feature while the given lifecycle is started. UI events
 * become feature wishes, feature states become view models that list country rows, and feature
 * news go straight to the news consumer. The setup call registers all three bindings on one
 * binder, and two nested mapping classes do the conversions.
 */
package ru.welratec.magerya.phonepicker.app.phonepickerflow.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.phonepicker.app.phonepickerflow.CountryPickerFeature
import ru.welratec.magerya.phonepicker.ui.delegates.CountryUIModel
import ru.welratec.magerya.phonepicker.util.CountryUtils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: CountryPickerFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, CountryPickerFeature.News>() {

    /**
     * Bindings connect on start and disconnect on stop of the lifecycle, so events and states flow
     * only while the screen is started.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<CountryPickerFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> CountryPickerFeature.Wish {
        /**
         * Each event type maps one to one onto the wish of the same name and passes its payload
         * unchanged. This includes a null search text.
         */
        override fun invoke(uiEvent: UiEvent): CountryPickerFeature.Wish =
            when (uiEvent) {
                is UiEvent.ItemClicked -> {
                    CountryPickerFeature.Wish.ItemClicked(uiEvent.name)
                }
                is UiEvent.CountrySearched -> {
                    CountryPickerFeature.Wish.CountrySearched(uiEvent.text)
                }
            }
    }

    private class ViewModelTransformer(private val context: Context) :
        (CountryPickerFeature.State) -> ViewModel {
        override fun invoke(state: CountryPickerFeature.State): ViewModel {
            val countries: MutableList<DiffItem> = mutableListOf()
            // A row whose flag icon cannot be found gets 0 as its image.
            countries.addAll(
                state.filteredCountries.map { country ->
                    CountryUIModel(
                        country = country.name,
                        code = country.fullCode,
                        image = CountryUtils.getFlagIcon(context, country.iso2) ?: 0
                    )
                }
            )
            // The loader shows whenever the filtered list is empty, so a search that matches no
            // country also shows the loader.
            return ViewModel(
                isMainLoaderVisible = state.filteredCountries.isEmpty(),
                countries = countries
            )
        }
    }

}
