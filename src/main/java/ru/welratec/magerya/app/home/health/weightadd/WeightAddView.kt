/*
 * Shows a bottom sheet where the user picks a current weight and turns taps into events for an MVI
 * feature. The wheel picker sends each selected weight as a WeightChanged UI event, the right
 * toolbar button sends Save, and the back button posts BackPressedEvent on the shared EventBus.
 * Bindings come from this fragment's own DI container, built from weightAddDiModule with the
 * parent router, while the EventBus comes from the parent container. Feature news is unwrapped and
 * handed to the base class's handler.
 */
package ru.welratec.magerya.app.home.health.weightadd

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
import ru.welratec.magerya.R
import ru.welratec.magerya.app.home.health.weightadd.di.weightAddDiModule
import ru.welratec.magerya.app.home.health.weightadd.mvi.Bindings
import ru.welratec.magerya.app.home.health.weightadd.mvi.UiEvent
import ru.welratec.magerya.app.home.health.weightadd.mvi.ViewModel
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.databinding.ViewWeightAddBinding
import ru.welratec.magerya.ui.views.WeightPickerView

class WeightAddView :
    DiBottomSheetDialogFragment<ViewWeightAddBinding, ViewModel, UiEvent, WeightAddFeature.News>() {

    class Param() : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Param carries no data, only a presence marker
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: Parcel): Param {
                // Reads back the marker that writeToParcel wrote, so the parcel position stays
                // aligned; the value itself is ignored.
                parcel.readInt()
                return Param()
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The sheet opens fully expanded, and with skipCollapsed it never stops at the collapsed
     * height.
     */
    override val bottomSheetInitState: Int = BottomSheetBehavior.STATE_EXPANDED
    override val skipCollapsed: Boolean = true
    /**
     * Resolved as a factory because the Bindings need the fragment's Lifecycle, which
     * provideBindings passes in.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    private val eventBus: EventBus by parentKodein.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        with(binding.toolbarLayout) {
            toolbarBackBtn.visible()
            toolbarBackBtn.bindClick {
                eventBus.post(BusEvent.BackPressedEvent)
            }
            toolbarRightBtn.visible()
            toolbarRightBtn.bindClick {
                sendUiEvent(UiEvent.Save)
            }
            toolbarTitle.text = getString(R.string.weight_current)
        }

        binding.wpWeight.setWheelListener(object : WeightPickerView.Listener {
            override fun didSelectData(weight: Double) {
                sendUiEvent(UiEvent.WeightChanged(weight))
            }
        })
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewWeightAddBinding {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        return ViewWeightAddBinding.inflate(inflater, container, false)
    }

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)
    override fun provideDiModule(): DI.Module = weightAddDiModule(parentCoordinatorEvent = tryToGetParentRouter())

    override fun processNews(news: WeightAddFeature.News) {
        // News.Base is the only case handled here; its wrapped news goes to processBaseNews.
        when (news) {
            is WeightAddFeature.News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>()
        .build()
}
