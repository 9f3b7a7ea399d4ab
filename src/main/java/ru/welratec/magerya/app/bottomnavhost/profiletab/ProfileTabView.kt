/*
 * Fragment that hosts the profile tab's own navigation stack, with the Profile screen as its root.
 * Its navigator places screens into R.id.fragmentContainer through childFragmentManager.
 * Dependencies come from a Kodein module built around the parent router, and the navigator and
 * bindings are obtained from Kodein factories. When the navigator exits, the tab sends
 * Events.Finish to the parent router. News from ProfileTabFeature goes to the base news handler.
 */
package ru.welratec.magerya.app.bottomnavhost.profiletab

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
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
import ru.welratec.magerya.app.bottomnavhost.profiletab.di.profileTabDiModule
import ru.welratec.magerya.app.bottomnavhost.profiletab.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.profiletab.mvi.UiEvent
import ru.welratec.magerya.app.bottomnavhost.profiletab.mvi.ViewModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class ProfileTabView : DiContainerFragment<ViewFragmentConatinerBinding, ViewModel, UiEvent, ProfileTabFeature.News>() {

    /**
     * Events this tab sends upward; Finish is sent from the navigator's onExit callback.
     */
    sealed class Events : CoordinatorEvent(){
        data object Finish : Events()
    }

    /**
     * Kodein factory functions are resolved with this fragment as the context and are called with
     * the argument types shown.
     */
    private val navigatorFactory by kodein.on(this).factory<CustomNavigatorParam, CustomNavigator>()
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()

    companion object{
        const val TAG="Tab5View"
    }

    override fun rootScreen(): Fragment {
        return Screens.Profile().fragment
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewFragmentConatinerBinding {
        return ViewFragmentConatinerBinding.inflate(inflater, container, false)
    }

    /**
     * The bindings are tied to the fragment's own lifecycle, not to the view lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideNavigator(): CustomNavigator = navigatorFactory(CustomNavigatorParam(
            activity = requireActivity(),
            fragmentManager = childFragmentManager,
            containerId = R.id.fragmentContainer,
            onExit = { tryToGetParentRouter().sendEvent(Events.Finish) }
        ))

    override fun provideDiModule(): DI.Module = profileTabDiModule(tryToGetParentRouter())

    override fun processNews(news: ProfileTabFeature.News) {
       // Base is the only News subtype, so every news item is sent to processBaseNews.
       when(news){
           is ProfileTabFeature.News.Base ->{
               processBaseNews(news.news)
           }
       }
    }

    fun resetState() {
        // A null name combined with POP_BACK_STACK_INCLUSIVE pops every entry on the parent
        // fragment manager's back stack; the pop is queued rather than run immediately.
        parentFragmentManager.popBackStack(null, POP_BACK_STACK_INCLUSIVE)
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No watchers are registered, so no ViewModel change triggers a UI update through this
        // watcher.
        return ModelWatcher.Builder<ViewModel>()
            .build()
    }

    /**
     * Param holds no fields; its parcel form is a single int.
     */
    class Param 
        : android.os.Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class Creator : android.os.Parcelable.Creator<Param> {
            override fun createFromParcel(parcel: android.os.Parcel): Param {
                // This reads back the int written by writeToParcel and discards it, then returns a
                // fresh Param.
                parcel.readInt()
                return Param()
            }

            override fun newArray(size: Int) = arrayOfNulls<Param?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<Param> = Creator()
        }
    }


}
