/*
 * A fragment screen for entering passport fields. Each of five text inputs sends its own change
 * event with the new text after a delayed text change. Two buttons close the keyboard and then
 * send a save event or a pass-click event. Dependencies come from a Kodein module built from the
 * parent router and the Param argument, and Bindings are made per lifecycle by a factory. The
 * model watcher and the news handler have empty bodies, so this view neither renders model state
 * nor reacts to news.
 */
package ru.welratec.magerya.app.patientpassport

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import dev.chrisbanes.insetter.applyInsetter
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.closeKeyboard
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.app.patientpassport.di.patientPassportDiModule
import ru.welratec.magerya.app.patientpassport.mvi.Bindings
import ru.welratec.magerya.app.patientpassport.mvi.UiEvent
import ru.welratec.magerya.app.patientpassport.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewPatientPasswordBinding

class PatientPassportView :
    DiFragment<ViewPatientPasswordBinding, ViewModel, UiEvent, PatientPassportFeature.News>() {

    /**
     * Read from the fragment arguments under the key "param" and handed to the DI module in
     * provideDiModule.
     */
    private val param: Param by argument("param")
    /**
     * A factory rather than a single instance, because provideBindings creates Bindings for this
     * fragment's lifecycle.
     */
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewPatientPasswordBinding = ViewPatientPasswordBinding.inflate(inflater, container, false)

    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module =
        patientPassportDiModule(tryToGetParentRouter(), param)

    override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher { }

    override fun processNews(news: PatientPassportFeature.News) {}

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        // The first callback is left empty. Only the second one, which receives the text, sends an
        // event.
        binding.ifvPassSeries.editText.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.PassSeriesChanging(it))
        }
        binding.ifvPassNum.editText.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.PassNumberChanging(it))
        }
        binding.ifvPassGive.editText.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.PassGiveChanging(it))
        }
        binding.ifvPassGiveCode.editText.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.PassGiveCodeChanging(it))
        }
        binding.ifvPassCity.editText.addDelayedTextChangedListener({}) {
            sendUiEvent(UiEvent.PassCityChanging(it))
        }
        // Pads the root by the keyboard, navigation bar and status bar insets so the fields are
        // not covered.
        binding.root.applyInsetter {
            type(
                ime = true,
                navigationBars = true,
                statusBars = true
            ) { padding() }
        }

        // The lambda closes the keyboard first and then returns the event that bindEvent sends.
        binding.tvSave.bindEvent {
            closeKeyboard()
            UiEvent.SaveClicked
        }
        binding.tvPass.bindEvent {
            closeKeyboard()
            UiEvent.PassClicked
        }
    }

    /**
     * Param holds no fields: writeToParcel writes one int and the parcel constructor reads one int
     * back and discards it, so these two must stay paired.
     */
    class Param() : Parcelable {

        constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        companion object {
            /**
             * Exposes CREATOR as a static field, where the Parcelable machinery looks for it.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Param> {
                override fun createFromParcel(parcel: Parcel): Param {
                    return Param(parcel)
                }

                override fun newArray(size: Int): Array<Param?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
