/*
 * Connects the home screen's MVI feature to its view while the given lifecycle is started. UI
 * events are mapped one-to-one to feature wishes, each feature state is turned into a ViewModel,
 * and the feature's news is passed to the view unchanged. ViewModelTransformer does most of the
 * work: it picks the next appointment, builds chart entries and a BMI figure, and lays out the
 * drug list from the state's fields.
 */
package ru.welratec.magerya.app.home.mvi

import android.content.Context

import androidx.lifecycle.Lifecycle

import com.badoo.binder.Binder
import com.badoo.binder.using
import com.badoo.mvicore.android.lifecycle.StartStopBinderLifecycle
import com.github.mikephil.charting.data.Entry

import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

import kotlin.math.pow
import kotlin.math.roundToInt

import org.joda.time.DateTime

import ru.mellevia.core.ext.formattedStrings
import ru.mellevia.core.ext.stringArrays
import ru.mellevia.core.ext.strings
import ru.mellevia.core.ui.BindingsBase
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.HomeFeature
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.db.models.DrugWithReceptionTime
import ru.welratec.magerya.common.util.DateUtils
import ru.welratec.magerya.common.util.DrugForms
import ru.welratec.magerya.ui.delegates.DrugHeaderUIModel
import ru.welratec.magerya.ui.delegates.DrugUIModel
import ru.welratec.magerya.util.PlotUtils

class Bindings(
    lifecycleOwner: Lifecycle,
    private val feature: HomeFeature,
    private val context: Context,
    private val userManager: UserManager
) : BindingsBase<ViewModel, UiEvent, HomeFeature.News>() {

    /**
     * StartStopBinderLifecycle connects the bindings on start and disconnects them on stop, so
     * events and states flow only while the screen is started.
     */
    private val binder = Binder(StartStopBinderLifecycle(lifecycleOwner))

    /**
     * Three bindings: view events go into the feature as wishes, feature states come out as view
     * models, and news goes straight to the view. The binder's lifecycle governs all three.
     */
    override fun setup(
        viewModelConsumer: Consumer<ViewModel>,
        uiEventsObservableSource: ObservableSource<UiEvent>,
        newsConsumer: Consumer<HomeFeature.News>
    ) {
        binder.bind(uiEventsObservableSource to feature using UiEventTransformer())
        binder.bind(feature to viewModelConsumer using ViewModelTransformer(context, userManager))
        binder.bind(feature.news to newsConsumer)
    }

    /**
     * The `when` is used as an expression with no else branch, so it must be exhaustive. Adding a
     * UiEvent subtype will not compile until it is given a wish here. BMIChanged is the only event
     * that carries data through to its wish.
     */
    private class UiEventTransformer : (UiEvent) -> HomeFeature.Wish {
        override fun invoke(event: UiEvent): HomeFeature.Wish =
            when (event) {
                is UiEvent.RefreshData -> HomeFeature.Wish.RefreshData
                is UiEvent.DrugClicked -> HomeFeature.Wish.DrugUpdated(event.id)
                is UiEvent.DrugsManageClicked -> HomeFeature.Wish.OpenDrugs
                is UiEvent.NewsClicked -> HomeFeature.Wish.OpenNews
                is UiEvent.ChangeLogClicked -> HomeFeature.Wish.OpenChangelog
                is UiEvent.UltrasoundTipsClicked -> HomeFeature.Wish.OpenUltrasoundTips
                is UiEvent.OnlineTipsClicked -> HomeFeature.Wish.OpenOnlineTips
                is UiEvent.DoctorsClicked -> HomeFeature.Wish.OpenDoctors
                is UiEvent.MyDoctorsClicked -> HomeFeature.Wish.OpenMyDoctors
                is UiEvent.ServicesClicked -> HomeFeature.Wish.OpenServices
                is UiEvent.BloodPressureClicked -> HomeFeature.Wish.OpenBloodPressure
                is UiEvent.WeightClicked -> HomeFeature.Wish.OpenWeight
                is UiEvent.BMIChanged -> HomeFeature.Wish.BMIChanged(
                    height = event.height,
                    weight = event.weight
                )
                is UiEvent.SwitchAppointmentsClicked -> HomeFeature.Wish.SwitchAppointments
                is UiEvent.SwitchAnalysisClicked -> HomeFeature.Wish.SwitchAnalysis
                is UiEvent.RemoteConsultationClicked -> HomeFeature.Wish.OpenRemoteConsultation
            }
    }

    /**
     * Holds the Context used to resolve strings and string arrays. The userManager it receives is
     * not read by any of the code here.
     */
    private class ViewModelTransformer(
        private val context: Context,
        private val userManager: UserManager
    ) : (HomeFeature.State) -> ViewModel {

        override fun invoke(state: HomeFeature.State): ViewModel = with(state) {
            // Nearest upcoming appointment; appointments without a start time are kept
            val appointment =
                appointments?.let { appointments ->
                    when {
                        // A null appointments list becomes null through the ?.let, and an empty
                        // list also gives null.
                        appointments.isEmpty() -> null
                        else -> appointments.filter {
                            // `!= true` keeps entries whose startTime is null as well as future
                            // ones. Because sortedBy places null keys first, an entry without a
                            // start time wins over any dated one.
                            it.startTime?.isBefore(DateTime.now()) != true
                        }
                            .run { if (isEmpty()) null else sortedBy { it.startTime }[0] }
                    }
                }
            // Each chart falls back to the PlotUtils placeholder series when its data is null or
            // has fewer than two points. X values are list indices, not dates. The value labels
            // use the first element of the paged lists and become empty when those lists are empty
            // or null.
            ViewModel(
                false,
                false,
                fullName = profile.fullName,
                analysisStats = analysisStats,
                appointment = appointment,
                isMyDoctorsVisible = !isMyDoctorsEmpty,
                bloodPressureStats = (bloodPressureData.takeIf { (it?.size ?: 0) >= 2 } ?: PlotUtils.fakeBloodPressure)
                    .mapIndexed { index, pressure -> Entry(index.toFloat(), pressure.sys.toFloat()) },
                weightStats = (weightData.takeIf { (it?.size ?: 0) >= 2 } ?: PlotUtils.fakeWeight)
                    .mapIndexed { index, item -> Entry(index.toFloat(), item.value.toFloat()) },
                bloodPressureValue = pagedBloodPressureData?.firstOrNull()?.shortDesc.orEmpty(),
                weightValue = pagedWeightData?.firstOrNull()?.let { weight ->
                    context.formattedStrings[R.string.weight_title].invoke(weight.value.toString())
                } ?: "",
                bmiValue = when {
                    // A height of 0 yields an empty BMI instead of a division by zero.
                    height == 0 -> ""
                    else -> {
                        // The first paged weight is preferred over state.weight. Height is in
                        // centimetres, so for 70 kg at 175 cm the result is 70 / 1.75² ≈ 22.86,
                        // which rounds to "23".
                        val value = pagedWeightData?.takeIf { it.isNotEmpty() }?.get(0)?.value
                            ?.toFloat() ?: weight.toFloat()
                        (value / (height / 100f).pow(2)).roundToInt().toString()
                    }
                },
                bmiStats = (weightData.takeIf { (it?.size ?: 0) >= 2 } ?: PlotUtils.fakeWeight)
                    .mapIndexed { index, s ->
                        Entry(
                            index.toFloat(),
                            s.value.toFloat() / (height / 100f).toDouble().pow(2).toFloat()
                        )
                    },
                drugs = drugs?.let { drugs ->
                    buildList {
                        // Current drugs come first and are marked active. Each drug's form is used
                        // as an index into DrugForms.entries, so a form outside that range throws.
                        drugs.actual.forEach {
                            add(createDrugModel(it, DrugForms.entries[it.drug.form].titlePluralRes, true))
                        }
                        // The "taken" header and the inactive taken drugs are added only when at
                        // least one taken drug exists, so no header appears above an empty group.
                        if (!drugs.taken.isEmpty()) {
                            add(DrugHeaderUIModel(context.strings[R.string.drugs_taken]))
                            drugs.taken.forEach {
                                add(createDrugModel(it, DrugForms.entries[it.drug.form].titlePluralRes, false))
                            }
                        }
                    }
                } ?: emptyList()
            )
        }

        /**
         * The unit and frequency values are indices into string-array resources and must lie
         * within those arrays. The amount is passed twice to the formatter found through amountId,
         * and time stays null when getDisplayTime returns null.
         */
        private fun createDrugModel(
            drug: DrugWithReceptionTime,
            amountId: Int,
            isActual: Boolean
        ): DrugUIModel =
            DrugUIModel(
                id = drug.drug.id,
                image = DrugForms.entries[drug.drug.form].drawableRes,
                name = drug.drug.run { getFullName(context.stringArrays[R.array.drug_units][drug.drug.unit]) },
                dose = context.formattedStrings[amountId](
                    drug.drug.amount,
                    drug.drug.amount
                ),
                time = drug.getDisplayTime()?.run(DateUtils::formatTime),
                frequency = context.stringArrays[R.array.drug_frequencies][drug.drug.frequency],
                active = isActual
            )
    }
}
