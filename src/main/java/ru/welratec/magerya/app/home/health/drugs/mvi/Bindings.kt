/*
 * Connects the drugs screen to DrugsFeature through a binder that only runs while the given
 * lifecycle is started. UI events become wishes for the feature, each feature state becomes a
 * ViewModel of adapter items and statuses, and news passes to the consumer unchanged. Drug form,
 * unit and frequency values are used as indexes into DrugForms entries and context string arrays,
 * so they must fall within those ranges or the mapping throws.
 */
package ru.welratec.magerya.app.home.health.drugs.mvi

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ext.stringArrays
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.adapters.base.DiffItem
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature.News
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature.State
import ru.welratec.magerya.app.home.health.drugs.DrugsFeature.Wish
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent.AddDrugClicked
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent.CloseClicked
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent.DeleteDrugClicked
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent.DrugClicked
import ru.welratec.magerya.app.home.health.drugs.mvi.UiEvent.EditDrugClicked
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DrugForms
import ru.welratec.magerya.ui.delegates.DrugInactiveUIModel
import ru.welratec.magerya.ui.delegates.DrugUIModel

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: DrugsFeature,
    private val context: Context
) : BindingsBase<ViewModel, UiEvent, News>() {

    /**
     * StartStopBinderLifecycle connects every binding on start and disconnects it on stop, so
     * nothing emitted while the screen is stopped is delivered through these bindings.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<News>
    ) {
        // Clicks reach the feature only as the wishes that UiEventTransformer produces.
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        // Each state the feature emits is rebuilt into a complete ViewModel, including a fresh
        // item list.
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context))

        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The when is an expression over the sealed UiEvent, so a new event subclass will not compile
     * until a branch for it is added here.
     */
    private class UiEventTransformer : (UiEvent) -> Wish {
        override fun invoke(event: UiEvent): Wish =
            when (event) {
                CloseClicked -> Wish.Close
                AddDrugClicked -> Wish.AddDrug
                is DrugClicked -> Wish.DrugUpdated(event.id)
                is EditDrugClicked -> Wish.EditDrug(event.id)
                is DeleteDrugClicked -> Wish.DeleteDrug(event.id)
            }
    }

    private class ViewModelTransformer(private val context: Context) : (State) -> ViewModel {
        /**
         * Items are added in the order actual, then taken, then inactive. Actual and taken drugs
         * both become DrugUIModel and differ only in the active flag. For example, 2 actual, 1
         * taken and 1 inactive drug give 4 items: the third has active set to false and the fourth
         * is a DrugInactiveUIModel. A null state.data gives an empty list.
         */
        override fun invoke(state: State): ViewModel =
            ViewModel(
                data = state.data?.run {
                    ArrayList<DiffItem>().apply {
                        actual.forEach {
                            add(
                                createDrugModel(
                                    it,
                                    DrugForms.entries[it.drug.form].titlePluralRes,
                                    true
                                )
                            )
                        }

                        if (taken.isNotEmpty()) {
                            taken.forEach {
                                add(
                                    createDrugModel(
                                        it,
                                        DrugForms.entries[it.drug.form].titlePluralRes,
                                        false
                                    )
                                )
                            }
                        }

                        if (inactive.isNotEmpty()) {
                            inactive.forEach {
                                add(
                                    DrugInactiveUIModel(
                                        it.drug.id,
                                        DrugForms.entries[it.drug.form].drawableRes,
                                        it.drug.getFullName(context.stringArrays[R.array.drug_units][it.drug.unit])
                                    )
                                )
                            }
                        }
                    }
                }.orEmpty(),
                status = state.status
            )

        /**
         * The dose comes from the form's plural resource, with the amount passed as both formatter
         * arguments. The time stays null when getDisplayTime returns null. The frequency is looked
         * up in the drug_frequencies array.
         */
        private fun createDrugModel(
            drug: DrugWithReceptionTime,
            amountId: Int,
            active: Boolean
        ): DrugUIModel =
            DrugUIModel(
                id = drug.drug.id,
                image = DrugForms.entries[drug.drug.form].drawableRes,
                name = drug.drug.getFullName(context.stringArrays[R.array.drug_units][drug.drug.unit]),
                dose = context.formattedStrings[amountId](drug.drug.amount, drug.drug.amount),
                time = drug.getDisplayTime()?.let { DateUtils.formatTime(it) },
                frequency = context.stringArrays[R.array.drug_frequencies][drug.drug.frequency],
                active = active
            )
    }
}
