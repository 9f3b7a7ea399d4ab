/*
 * Connects the legal-info screen to LegalInfoFeature: UI events become feature wishes, feature
 * states become the view's ViewModel, and news pass through unchanged. setup creates these
 * connections on a binder that follows the lifecycle's start and stop.
 */
package ru.welratec.magerya.app.settings.common.legalinfo.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.Locale
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.app.settings.common.legalinfo.LegalInfoFeature
import ru.welratec.magerya.ui.delegates.LegalDocumentUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: LegalInfoFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, LegalInfoFeature.News>() {

    /**
     * Connections run only between onStart and onStop, and they reconnect on each later start.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<LegalInfoFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer())
        binder.bind(feature.news to newsConsumer)
    }

    private class UiEventTransformer : (UiEvent) -> LegalInfoFeature.Wish {
        override fun invoke(event: UiEvent) = when (event) {
            is UiEvent.ItemClicked -> LegalInfoFeature.Wish.ItemClicked(event.document)
        }
    }

    private class ViewModelTransformer : (LegalInfoFeature.State) -> ViewModel {
        /**
         * The loader shows exactly while agreementDocuments is empty, and each document keeps its
         * url as is.
         */
        override fun invoke(state: LegalInfoFeature.State) =
            ViewModel(
                isMainLoaderVisible = state.agreementDocuments.isEmpty(),
                data = state.agreementDocuments.map {
                    val url = it.url
                    // Only the first character is uppercased, using Locale.ROOT so the device
                    // language does not matter: "terms of use" becomes "Terms of use", and an
                    // empty name stays empty.
                    val name =
                        it.name.replaceFirstChar { text ->
                            text.uppercase(Locale.ROOT)
                        }

                    LegalDocumentUIModel(url, name)
                }
            )

    }
}
