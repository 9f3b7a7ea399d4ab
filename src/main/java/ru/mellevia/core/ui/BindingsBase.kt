/*
 * Declares the one method through which a screen hands its channels to the code that binds them to
 * a feature.
 */
package ru.mellevia.core.ui

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/**
 * Joins a feature to its screen: the screen hands over where view models and news go and where its
 * UI events come from; the subclass binds them to the feature (through a Binder that follows the
 * screen's start and stop).
 */
abstract class BindingsBase<ViewModel : Any, UiEvent : Any, News : Any> {

    /**
     * Called from onCreate of DiActivity, DiFragment and DiBottomSheetDialogFragment, once per
     * screen instance.
     */
    abstract fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    )
}
