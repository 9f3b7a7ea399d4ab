/*
 * Shows a bottom sheet whose title, description and button text come from the parcelable Param
 * passed as the "param" argument. The DI module built from that Param and the parent router
 * supplies a factory, which is called with this fragment's lifecycle to create the Bindings that
 * connect the view to the feature. Pressing the button sends ActionClicked and then closes the
 * sheet, and any dismissal sends Dismissed. No model fields or news are handled.
 */
package ru.welratec.magerya.app.inform

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ui.BindingsBase
import ru.mellevia.core.ui.DiBottomSheetDialogFragment
import ru.welratec.magerya.R
import ru.welratec.magerya.app.inform.di.informDiModule
import ru.welratec.magerya.app.inform.mvi.Bindings
import ru.welratec.magerya.app.inform.mvi.UiEvent
import ru.welratec.magerya.app.inform.mvi.ViewModel
import ru.welratec.magerya.databinding.ViewInformBinding

class InformView : DiBottomSheetDialogFragment<ViewInformBinding, ViewModel, UiEvent, InformFeature.News>() {

    /**
     * Read from the fragment arguments under the "param" key, so it must be set when the fragment
     * is created.
     */
    private val param: Param by argument("param")

    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that it is in place when the dialog is built
        // later.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog_Corner14dp)
        super.onCreate(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Sent before super.onDismiss, while the fragment's bindings are still connected.
        sendUiEvent(UiEvent.Dismissed)
        super.onDismiss(dialog)
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewInformBinding = ViewInformBinding.inflate(inflater, container, false)

    override fun provideBindings(): BindingsBase<ViewModel, UiEvent, InformFeature.News> =
        bindingsFactory(lifecycle)

    override fun provideDiModule(): DI.Module =
        informDiModule(tryToGetParentRouter(), param)

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)
        binding.tvTitle.text = param.title
        binding.tvDescription.text = param.description
        binding.btnAction.text = param.action
        // ActionClicked is sent before dismiss(), so it reaches the feature ahead of the Dismissed
        // event that dismissing produces.
        binding.btnAction.bindClick {
            sendUiEvent(UiEvent.ActionClicked)
            dismiss()
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        modelWatcher {}

    override fun processNews(news: InformFeature.News) = Unit

    class Param(
        val requestCode: String,
        val title: String,
        val description: String,
        val action: String,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            out: Parcel,
            flags: Int,
        ) {
            // The write order here must match the read order in createFromParcel, because the
            // fields are read back by position.
            out.writeString(requestCode)
            out.writeString(title)
            out.writeString(description)
            out.writeString(action)
        }

        companion object CREATOR : Parcelable.Creator<Param> {
            /**
             * Each readString() is asserted non-null, so a parcel holding a null string throws
             * here.
             */
            override fun createFromParcel(parcel: Parcel): Param = Param(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }
}
