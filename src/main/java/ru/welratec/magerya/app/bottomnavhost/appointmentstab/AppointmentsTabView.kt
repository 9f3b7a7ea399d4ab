/*
 * Hosts the appointments tab as a container fragment that shows the appointments root screen in
 * its own fragmentContainer view, using the child fragment manager. It overrides the
 * DiContainerFragment hooks. Its DI module is built from the parent router, and its navigator and
 * bindings come from Kodein factories bound to this fragment. When the tab's navigator exits, a
 * Finish event goes to the parent router, and feature news is unwrapped and passed to the base
 * news handling.
 */
package ru.welratec.magerya.app.bottomnavhost.appointmentstab

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on

import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.di.appointmentsTabDiModule
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi.UiEvent
import ru.welratec.magerya.app.bottomnavhost.appointmentstab.mvi.ViewModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class AppointmentsTabView :
    DiContainerFragment<
            ViewFragmentConatinerBinding,
            ViewModel,
            UiEvent,
            AppointmentsTabFeature.News>() {

    companion object {
        const val TAG = "Tab3View"
    }

    /**
     * Coordinator events this tab sends upward. Finish is sent from the navigator's onExit
     * callback.
     */
    sealed class Events : CoordinatorEvent() {
        data object Finish : Events()
    }

    /**
     * Kodein factories resolved in this fragment's context. Each call takes the argument the
     * dependency needs, such as the navigator parameters or the lifecycle.
     */
    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by kodein.on(this).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewFragmentConatinerBinding {
        return ViewFragmentConatinerBinding.inflate(inflater, container, false)
    }

    override fun rootScreen(): Fragment {
        return Screens.Appointments().fragment
    }

    override fun provideBindings(): Bindings {
        return bindingsFactory(lifecycle)
    }

    /**
     * The child fragment manager keeps the tab's back stack apart from the parent's.
     */
    override fun provideNavigator(): CustomNavigator {
        return navigatorFactory(
            CustomNavigatorParam(
            activity = requireActivity(),
            fragmentManager = childFragmentManager,
            containerId = R.id.fragmentContainer,
            onExit = {
                tryToGetParentRouter().sendEvent(Events.Finish)
            }
        ))
    }

    override fun provideDiModule(): DI.Module {
        return appointmentsTabDiModule(tryToGetParentRouter())
    }

    /**
     * Base is the only News case handled, and its wrapped news goes to processBaseNews.
     */
    override fun processNews(news: AppointmentsTabFeature.News) {
        when(news) {
            is AppointmentsTabFeature.News.Base ->
                processBaseNews(news.news)
        }
    }

    fun resetState() {
        // With a null name and flag 1 (POP_BACK_STACK_INCLUSIVE), the whole parent back stack is
        // popped, not just its top entry.
        parentFragmentManager.popBackStack(null, 1)
    }

    /**
     * No fields are watched, so model changes cause no view updates here.
     */
    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return ModelWatcher.Builder<ViewModel>().build()
    }

    /**
     * Param carries no data. It writes one int and reads it back so the parcel stays balanced.
     */
    class Param: Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class Creator : Parcelable.Creator<Param> {
            override fun createFromParcel(source: Parcel): Param {
                source.readInt()
                return Param()
            }

            override fun newArray(size: Int): Array<Param?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = Creator()
        }
    }
}
