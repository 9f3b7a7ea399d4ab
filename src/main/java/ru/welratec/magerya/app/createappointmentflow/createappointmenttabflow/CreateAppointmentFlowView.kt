/*
 * Hosts a nested navigation flow for creating an appointment, with child screens shown in its own
 * container through the child fragment manager. The Param passed in the arguments picks the first
 * screen: WithData fills the shared CreateReceptionManager with a patient built from the current
 * user's profile and opens doctor and branch selection, while WithoutData opens patient selection.
 * CreateReceptionManager state is saved and restored together with this fragment. When the child
 * navigator exits, the flow sends Finish to the parent router, and incoming News goes to the base
 * news handler.
 */
package ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

import kotlinx.parcelize.Parcelize

import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on

import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.BundleExtractorDelegate
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.R
import ru.welratec.magerya.Screens
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.CreateAppointmentFlowFeature.News
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.di.createAppointmentFlowDiModule
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi.Bindings
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi.UiEvent
import ru.welratec.magerya.app.createappointmentflow.createappointmenttabflow.mvi.ViewModel
import ru.welratec.magerya.common.data.managers.UserManager
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding
import ru.welratec.magerya.data.managers.CreateReceptionManager

class CreateAppointmentFlowView :
  DiContainerFragment<ViewFragmentConatinerBinding, ViewModel, UiEvent, News>(),
  TabInfoProvider {

  /**
   * Reads the "param" argument and throws ClassCastException if it holds another type; a missing
   * argument makes the final cast fail too, so the fragment must be created with a Param under
   * that key.
   */
  private val param: Param by BundleExtractorDelegate { thisRef: Fragment ->
    val value = thisRef.arguments?.get("param")
    if (value != null && value !is Param) {
      throw ClassCastException("Property param has different class type")
    }
    value as Param
  }
  private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by kodein.on(context = this).factory()
  private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(context = this).factory()
  private val createReceptionManager: CreateReceptionManager by kodein.instance()
  private val userManager: UserManager by kodein.instance()

  /**
   * The base state is written first, then the manager adds its own entries to the same bundle.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    createReceptionManager.onSaveInstanceState(outState)
  }

  /**
   * The manager restores its state before the base class handles restored view state.
   */
  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    createReceptionManager.onViewStateRestored(savedInstanceState)
    super.onViewStateRestored(savedInstanceState)
  }

  /**
   * For example, WithoutData(openedFromTab = true) opens patient selection and leaves the
   * manager's patient untouched, while WithData sets the patient before the first screen is built.
   */
  override fun rootScreen(): Fragment = when (param) {
    is Param.WithData -> {
      // The !! throws if no profile is loaded, so WithData must only be used after the user's
      // profile is available.
      val profile = userManager.getProfile()!!
      createReceptionManager.patient =
          PatientModel(
            id = profile.id,
            accountId = profile.userId,
            firstName = profile.firstName,
            lastName = profile.lastName,
            patronymic = profile.patronymic,
            birthdate = profile.birthdate,
            isChild = profile.isChild
          )
      Screens.DoctorBranchSelection().fragment
    }
    is Param.WithoutData -> Screens.PatientSelection().fragment
  }

  override fun provideViewBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): ViewFragmentConatinerBinding = ViewFragmentConatinerBinding.inflate(inflater, container, false)

  override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

  /**
   * The navigator works on childFragmentManager and R.id.fragmentContainer, so screens stay inside
   * this flow; exiting hands control to the parent router instead of closing anything here.
   */
  override fun provideNavigator(): CustomNavigator = navigatorFactory(
    CustomNavigatorParam(
      activity = requireActivity(),
      fragmentManager = childFragmentManager,
      containerId = R.id.fragmentContainer,
      onExit = {
        tryToGetParentRouter()
          .sendEvent(CreateAppointmentFlowView.Events.Finish)
      }
    )
  )

  /**
   * The DI module gets the parent router and the same param, so dependencies built in it can use
   * both.
   */
  override fun provideDiModule(): DI.Module = createAppointmentFlowDiModule(
    parentCoordinatorEvent = tryToGetParentRouter(),
    param = param,
  )

  override fun processNews(news: News) {
    when (news) {
      is News.Base -> processBaseNews(news.news)
    }
  }

  /**
   * Only WithoutData carries the tab flag; WithData always reports false.
   */
  override fun isOpenedFromTab(): Boolean {
    val currentParam = param
    return if (currentParam is Param.WithoutData) {
      currentParam.openedFromTab
    } else {
      false
    }
  }

  override fun provideModelWatcher(): ModelWatcher<ViewModel> = modelWatcher<ViewModel> { }

  /**
   * Coordinator events this flow posts to its parent; Finish is sent when the child navigator
   * exits.
   */
  sealed class Events : CoordinatorEvent() {
    data object OpenChatTab : Events()
    data object Finish : Events()
  }

  /**
   * Parcelable so it can be stored in the fragment arguments that the param delegate reads.
   */
  @Parcelize
  sealed class Param : Parcelable {
    data object WithData : Param()
    data class WithoutData(val openedFromTab: Boolean) : Param()
  }
}
