/*
 * Hosts the chat tab's own navigation stack: it supplies a DI module tied to the parent router, a
 * container layout binding, the root chat screen and a navigator over its child fragment manager.
 * When that navigator exits, the fragment sends Finish to the parent router. Feature news is
 * routed to the base news handler. Bindings and the navigator come from factories resolved through
 * kodein with this fragment as context.
 */
package ru.welratec.magerya.app.bottomnavhost.chattab

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import ru.welratec.magerya.app.bottomnavhost.chattab.di.chatTabDiModule
import ru.welratec.magerya.app.bottomnavhost.chattab.mvi.Bindings
import ru.welratec.magerya.app.bottomnavhost.chattab.mvi.ViewModel
import ru.welratec.magerya.app.bottomnavhost.chattab.mvi.UiEvent
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class ChatTabView :
    DiContainerFragment<ViewFragmentConatinerBinding, ViewModel, UiEvent, ChatTabFeature.News>() {

    /**
     * Param carries no data; writeToParcel writes one int and the private constructor reads it
     * back and discards it, so writes and reads stay balanced.
     */
    class Param(): Parcelable {
        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        private constructor(parcel: Parcel) : this() {
            parcel.readInt()
        }
        class Creator : Parcelable.Creator<Param> {
            override fun createFromParcel(source: Parcel): Param {
                return Param(source)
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


    // region CoordinatorEvents

    sealed class Events: CoordinatorEvent() {
        /**
         * Sent to the parent router from the navigator's onExit callback.
         */
        data object Finish: Events()
    }

    // endregion

    companion object {
        const val TAG = "Tab1View"
    }

    override fun provideDiModule(): DI.Module {
        // The module is built with the parent router from tryToGetParentRouter.
        return chatTabDiModule(parentCoordinatorEvent = tryToGetParentRouter())
    }

    override fun rootScreen(): Fragment {
        val screen = Screens.ChatTabs()
        return screen.fragment
    }

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewFragmentConatinerBinding {
        return ViewFragmentConatinerBinding.inflate(inflater, container, false)
    }

    override fun processNews(news: ChatTabFeature.News) {
        // Only one branch exists: Base news is unwrapped and handed to processBaseNews.
        when(news) {
            is ChatTabFeature.News.Base -> processBaseNews(news.news)
        }
    }

    // region UI bindings

    private val navigatorFactory: Function1<CustomNavigatorParam, CustomNavigator> by kodein.on(context = this).factory()
    private val bindingsFactory: Function1<Lifecycle, Bindings> by kodein.on(context = this).factory()

    override fun provideBindings(): Bindings {
        // Bindings are created against this fragment's lifecycle.
        return bindingsFactory(lifecycle)
    }

    override fun provideNavigator(): CustomNavigator {
        // The navigator works on childFragmentManager inside R.id.fragmentContainer, so tab
        // screens stay nested in this fragment. Exiting it sends Finish upward.
        val param = CustomNavigatorParam(
            activity = requireActivity(), fragmentManager = childFragmentManager, containerId = R.id.fragmentContainer, onExit = {
            tryToGetParentRouter().sendEvent(Events.Finish)
        })
        return navigatorFactory(param)
    }

    // endregion

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        // No watches are registered, so this watcher reacts to no model changes.
        return ModelWatcher.Builder<ViewModel>().build()
    }

    fun resetState() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent fragment
        // manager's back stack.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

}
