/*
 * Hosts the login flow as a container fragment whose child screens go into R.id.fragmentContainer
 * via childFragmentManager, starting from the login screen. Bindings and the navigator come from
 * DI factories, fed this fragment's lifecycle and its activity. The parent router receives the DI
 * module at setup and later gets the flow's outcome as Events.Finish with a FinishReason. Feature
 * news is unwrapped and passed to the base news handler.
 */
package ru.welratec.magerya.app.loginflow

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher

import kotlinx.parcelize.Parcelize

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
import ru.welratec.magerya.app.loginflow.di.loginFlowDiModule
import ru.welratec.magerya.app.loginflow.login.LoginView
import ru.welratec.magerya.app.loginflow.mvi.Bindings
import ru.welratec.magerya.app.loginflow.mvi.UiEvent
import ru.welratec.magerya.app.loginflow.mvi.ViewModel
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class LoginFlowView : DiContainerFragment<
    ViewFragmentConatinerBinding,
    ViewModel,
    UiEvent,
    LoginFlowFeature.News
>() {

    // аргумент фрагмента по ключу "param"
    private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
        val key = "param"
        // Reads the raw "param" argument; a value of another type is rejected with
        // ClassCastException before the cast.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is Param) {
            throw ClassCastException("Property $key has different class type")
        }
        value as Param
    }
    // вьюха которая будет встраиваться
    override fun rootScreen(): LoginView = Screens.Login().fragment

    // Both factories are resolved lazily in this fragment's DI context, so each call builds a
    // fresh instance from the given argument.
    private val bindingsFactory by kodein.on(this).factory<Lifecycle, Bindings>()
    private val navigatorFactory by kodein.on(this).factory<CustomNavigatorParam, CustomNavigator>()

    override fun provideViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewFragmentConatinerBinding = ViewFragmentConatinerBinding.inflate(inflater, container, false)

    // Bindings are tied to this fragment's lifecycle rather than the view's.
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override fun provideNavigator(): CustomNavigator {
        return navigatorFactory(
            CustomNavigatorParam(
                requireActivity(),
                childFragmentManager,
                R.id.fragmentContainer,
                {
                    // When the navigator has no more screens to leave, the flow tells the parent
                    // router it finished as Closed.
                    tryToGetParentRouter().sendEvent(Events.Finish(FinishReason.Closed))
                }
            )
        )
    }

    // The module gets the parent router so flow parts can send their results upward.
    override fun provideDiModule(): DI.Module = loginFlowDiModule(tryToGetParentRouter())

    // News has only the Base variant, so the when needs no else branch.
    override fun processNews(news: LoginFlowFeature.News) = when (news) {
        is LoginFlowFeature.News.Base -> processBaseNews(news.news)
    }

    // The watcher is built with no watched fields.
    override fun provideModelWatcher(): ModelWatcher<ViewModel> = ModelWatcher.Builder<ViewModel>().build()

    @Parcelize
    class Param : Parcelable

    sealed class Events : CoordinatorEvent() {
        data class Finish(val reason: FinishReason) : Events()
    }

    // Each outcome carries only the data the parent needs: a profile, a registration token, or
    // nothing.
    sealed class FinishReason {
        data class ConfirmRegisterAuthorization(val profile: AccountModel) : FinishReason()

        data object AuthorizationConfirmed : FinishReason()

        data class RegistrationConfirmed(val registrationToken: String) : FinishReason()

        data object Closed : FinishReason()
    }
}
