/*
 * Hosts the settings flow as a container fragment that shows the settings screen as its root and
 * routes nested screens through its own fragment container. Its navigator and MVI bindings come
 * from DI factories, and the DI module it supplies is built from the parent router and the Param
 * argument. News from SettingsFlowFeature is unwrapped and handed to base handling. Leaving the
 * flow is reported to the parent router as Events.Finish.
 */
package ru.welratec.magerya.app.settings

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import io.reactivex.functions.Consumer
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.settings.common.settings.SettingsView
import ru.welratec.magerya.app.settings.di.settingsFlowDiModule
import ru.welratec.magerya.app.settings.mvi.Bindings
import ru.welratec.magerya.app.settings.mvi.UiEvent
import ru.welratec.magerya.app.settings.mvi.ViewModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class SettingsFlowView : DiContainerFragment<ViewFragmentConatinerBinding,
        ViewModel,
        UiEvent,
        SettingsFlowFeature.News
        >(
) {

    // Carries no data of its own; the Parcelable form lets it travel in fragment arguments.
    class Param : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The single int is a placeholder that createFromParcel reads back, so the write and
            // the read must stay paired to keep parcel positions aligned.
            out.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = object : Parcelable.Creator<Param> {

                override fun createFromParcel(parcel: Parcel): Param {
                    parcel.readInt()
                    return Param()
                }

                override fun newArray(size: Int) = arrayOfNulls<Param?>(size)
            }
        }
    }

    // Reads the "param" fragment argument; there is no default, so a missing value fails on access
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get("param")
        if (value != null && value !is Param) {
            throw ClassCastException("Property param has different class type")
        }
        value as Param
    }

    // Both factories are resolved through kodein in this fragment's context and take their
    // argument only when called.
    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator
            by kodein.on(this).factory()

    private val bindingsFactory: (Lifecycle) -> Bindings
            by kodein.on(this).factory()

    override val viewModelConsumer =
        Consumer<ViewModel> { viewModelWatcher(it) }

    override fun rootScreen(): SettingsView =
        Screens.Settings().fragment

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewFragmentConatinerBinding.inflate(inflater, container, false)

    override fun provideBindings(): Bindings =
        bindingsFactory(lifecycle)

    // Using childFragmentManager keeps the flow's screens inside this fragment's
    // fragmentContainer, and on exit the parent router is told to finish instead of this fragment
    // popping itself.
    override fun provideNavigator(): CustomNavigator =
        navigatorFactory(
            CustomNavigatorParam(
                activity = requireActivity(),
                fragmentManager = childFragmentManager,
                containerId = R.id.fragmentContainer,
                onExit = {
                    tryToGetParentRouter().sendEvent(Events.Finish)
                }
            )
        )

    // Reading param here requires the "param" argument to be present when the module is built.
    override fun provideDiModule(): DI.Module = settingsFlowDiModule(
        parentCoordinatorEvent = tryToGetParentRouter(),
        param = param
    )

    // Base is the only News variant handled, and its wrapped news goes to the shared
    // processBaseNews.
    override fun processNews(news: SettingsFlowFeature.News) {
        when (news) {
            is SettingsFlowFeature.News.Base ->
                processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> =
        ModelWatcher.Builder<ViewModel>().build()

    sealed class Events : CoordinatorEvent() {
        data object Finish : Events()
    }
}
