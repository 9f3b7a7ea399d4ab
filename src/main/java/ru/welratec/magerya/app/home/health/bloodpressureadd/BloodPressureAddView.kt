/*
 * Shows a bottom sheet where the user picks systolic and diastolic values on a wheel and saves
 * them. Wheel changes and the toolbar's right button become UiEvents passed through sendUiEvent
 * into the MVI pipeline. The back button instead posts a BackPressedEvent on the EventBus taken
 * from the parent DI. Bindings come from a Kodein factory keyed on the fragment lifecycle, and the
 * screen's DI module is built around the parent router.
 */
package ru.welratec.magerya.app.home.health.bloodpressureadd

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.greenrobot.eventbus.EventBus
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.app.home.health.bloodpressureadd.di.bloodPressureAddDiModule
import ru.welratec.magerya.app.home.health.bloodpressureadd.mvi.Bindings
import ru.welratec.magerya.app.home.health.bloodpressureadd.mvi.UiEvent
import ru.welratec.magerya.app.home.health.bloodpressureadd.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewBloodPressureAddBinding
import ru.welratec.magerya.ui.views.BloodPressurePickerView

class BloodPressureAddView: DiBottomSheetDialogFragment<ViewBloodPressureAddBinding, ViewModel, UiEvent, BloodPressureAddFeature.News>() {

    override val bottomSheetInitState: Int? = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed: Boolean? = true

    // Bindings are created per lifecycle, resolved in this view's own DI context
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()
    /**
     * Resolved from parentKodein rather than this view's own context, so the back event goes out
     * on the parent's bus.
     */
    private val eventBus: EventBus by parentKodein.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, ru.welratec.magerya.R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        with (binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            toolbarRightBtn.visible()
            toolbarRightBtn.bindClick {
                sendUiEvent(UiEvent.Save)
            }
            toolbarTitle.text = getString(ru.welratec.magerya.R.string.blood_pressure_current)
        }

        // Each wheel selection sends both values together, for example BloodPressureChanged(120,
        // 80).
        binding.wpBloodPressure.setWheelListener(object : BloodPressurePickerView.Listener {
            override fun didSelectData(sys: Int, dia: Int) {
                sendUiEvent(UiEvent.BloodPressureChanged(sys, dia))
            }
        })
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBloodPressureAddBinding =
        ViewBloodPressureAddBinding.inflate(inflater, container, false)

    /**
     * Each call builds a new Bindings tied to the lifecycle passed in.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module = bloodPressureAddDiModule(tryToGetParentRouter())

    override fun processNews(news: BloodPressureAddFeature.News) {
        // Only Base news reaches processBaseNews; every other news type is dropped.
        when(news) {
            is BloodPressureAddFeature.News.Base -> processBaseNews(news.news)
            else -> {}
        }
    }

    /**
     * The builder adds no watchers, so model updates cause no view changes here.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().build()

    /**
     * Param carries no data: writeToParcel writes the constant 1, and the Parcel constructor reads
     * that one int and discards it, so both sides must stay in step.
     */
    class Param(): Parcelable {
        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel) = Param(parcel)

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }
}
