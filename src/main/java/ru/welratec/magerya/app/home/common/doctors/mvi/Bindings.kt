/*
 * Connects the doctors feature to its screen through three streams: UI events become feature
 * wishes, each feature state becomes a ViewModel for the view, and feature news goes straight to
 * the news consumer. All connections live in one binder that is tied to the host lifecycle.
 */
package ru.welratec.magerya.app.home.common.doctors.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.home.common.doctors.DoctorsFeature

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DoctorsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, DoctorsFeature.News>() {

    /**
     * The binder connects on start and disconnects on stop, so nothing flows while the screen is
     * stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<DoctorsFeature.News>
    ) {
        // Each UI event is turned into a wish by UiEventTransformer before it reaches the feature.
        binder += uiEventsObservableSource to feature using UiEventTransformer()
        binder += feature to viewModelConsumer using ViewModelTransformer(context)
        // News needs no transformer because the consumer takes DoctorsFeature.News as it is.
        binder += feature.news to newsConsumer
    }

    private class UiEventTransformer : Function1<UiEvent, DoctorsFeature.Wish?> {
        /**
         * Every event maps to null.
         */
        override fun invoke(event: UiEvent): DoctorsFeature.Wish? = null
    }

    private class ViewModelTransformer(private val context: Context) :
        Function1<DoctorsFeature.State, ViewModel> {

        /**
         * The loader shows only on a first load: loading with count 0 gives true, while loading
         * with count 3 gives false, so the existing count stays on screen.
         */
        override fun invoke(state: DoctorsFeature.State): ViewModel {
            return ViewModel(
                isMainLoaderVisible = state.dataOp.isLoading && state.count == 0,
                count = state.count
            )
        }
    }
}
