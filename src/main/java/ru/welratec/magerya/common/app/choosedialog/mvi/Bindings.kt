package ru.welratec.magerya.common.app.choosedialog.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.app.choosedialog.ChooseDialogFeature
import ru.welratec.magerya.common.ui.delegates.ChooseDialogUIModel

internal class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: ChooseDialogFeature,
    private val context: Context,
) : BindingsBase<ViewModel, UiEvent, ChooseDialogFeature.News>() {
    /**
     * Bindings are active only between the lifecycle's onStart and onStop, so events and news are
     * not delivered while the screen is stopped.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<ChooseDialogFeature.News>,
    ) {
        binder.run {
            bind(uiEventsObservableSource to feature using UiEventTransformer())
            bind(feature to viewModelConsumer using ViewModelTransformer(context))
            bind(feature.news to newsConsumer)
        }
    }

    private class UiEventTransformer : (UiEvent) -> ChooseDialogFeature.Wish {
        /**
         * Every click maps to exactly one Wish, and nothing is filtered out.
         */
        override fun invoke(event: UiEvent) = when (event) {
            is UiEvent.OptionClicked -> event.run {
                // The cancel option is identified by an empty id
                if (id.isEmpty()) ChooseDialogFeature.Wish.Cancel
                else ChooseDialogFeature.Wish.SelectItem(id)
            }
        }
    }

    private class ViewModelTransformer(
        private val context: Context,
    ) : (ChooseDialogFeature.State) -> ViewModel {
        override fun invoke(state: ChooseDialogFeature.State): ViewModel {
            val options = state.options.map { option ->
                ChooseDialogUIModel(option.id, option.label, false)
            }.toMutableList()
            // The cancel row is always appended last, unchecked options keep the state's order.
            // Its empty id is what UiEventTransformer turns back into Wish.Cancel, so any real
            // option with an empty id would also act as Cancel.
            options.add(
                ChooseDialogUIModel(
                    id = "",
                    name = context.getStrings().get(R.string.cancel2),
                    checked = true,
                )
            )
            return ViewModel(data = options)
        }
    }

}
