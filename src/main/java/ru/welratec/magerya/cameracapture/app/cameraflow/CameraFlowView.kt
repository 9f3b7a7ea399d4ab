/*
 * Hosts a camera capture flow inside a fragment container, with a picture-mode capture screen as
 * its root. Its DI module is built from the parent router and the launch parameter. Child screens
 * navigate through this fragment's child fragment manager. When the flow exits, it sends the
 * parent router a cancelled result that carries the request code. Feature news goes to the base
 * news handler, and the model watcher watches no fields.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.ModelWatcher
import com.otaliastudios.cameraview.controls.Mode
import kotlinx.parcelize.Parcelize
import org.kodein.di.DI
import org.kodein.di.factory
import org.kodein.di.on
import ru.mellevia.core.di.CustomNavigatorParam
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ui.DiContainerFragment
import ru.mellevia.core.unclassifiedcommonmodels.CustomNavigator
import ru.mellevia.core.unclassifiedcommonmodels.navigation.coordinator.CoordinatorEvent
import ru.welratec.magerya.cameracapture.CameraCaptureScreens
import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowFeature.News
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureView
import ru.welratec.magerya.cameracapture.app.cameraflow.di.cameraFlowDiModule
import ru.welratec.magerya.cameracapture.app.cameraflow.mvi.Bindings
import ru.welratec.magerya.cameracapture.app.cameraflow.mvi.UiEvent
import ru.welratec.magerya.cameracapture.app.cameraflow.mvi.ViewModel
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.data.models.classes.ReturnResult
import ru.welratec.magerya.common.databinding.ViewFragmentConatinerBinding

class CameraFlowView : DiContainerFragment<ViewFragmentConatinerBinding, ViewModel, UiEvent, News>() {
    /**
     * Read lazily from the fragment arguments under the key "param"; both the exit callback and
     * the DI module depend on its request code.
     */
    private val param by argument<Param>("param")

    private val navigatorFactory: (CustomNavigatorParam) -> CustomNavigator by kodein.on(this).factory()
    private val bindingsFactory: (Lifecycle) -> Bindings by kodein.on(this).factory()

    /**
     * This class never assigns it, so isLightStatusBar() returns false here and never null.
     */
    private var isLightStatusBar: Boolean = false
    override fun isLightStatusBar(): Boolean? = isLightStatusBar

    /**
     * Picture mode is fixed here, so the flow always opens for still photos.
     */
    override fun rootScreen(): CameraCaptureView = CameraCaptureScreens.CameraCapture(Mode.PICTURE).fragment

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewFragmentConatinerBinding =
        ViewFragmentConatinerBinding.inflate(inflater, container, false)

    /**
     * The fragment's own lifecycle is passed so the bindings follow this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    /**
     * Navigation uses childFragmentManager, so the flow's screens live inside this container.
     * Leaving the flow reports Finish with Cancelled(requestCode) to the parent router.
     */
    override fun provideNavigator(): CustomNavigator {
        return navigatorFactory(
            CustomNavigatorParam(
                activity = requireActivity(),
                fragmentManager = childFragmentManager,
                containerId = R.id.fragmentContainer,
                onExit = { tryToGetParentRouter().sendEvent(CameraFlowView.Events.Finish(ReturnResult.Cancelled(param.requestCode))) }
            )
        )
    }

    override fun provideDiModule(): DI.Module {
        return cameraFlowDiModule(
            parentCoordinatorEvent = tryToGetParentRouter(),
            param = param,
        )
    }

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    override fun provideModelWatcher(): ModelWatcher<ViewModel> {
        return ModelWatcher.Builder<ViewModel>()
            .build()
    }

    /**
     * Parcelable so it can be stored in and restored from the fragment's argument bundle.
     */
    @Parcelize
    class Param(val requestCode: String) : Parcelable

    /**
     * Events sent upward to the parent coordinator. Finish wraps the flow's outcome as a
     * ReturnResult of CameraFlowResult.
     */
    sealed class Events : CoordinatorEvent() {
        data class Finish(val result: ReturnResult<CameraFlowResult>) : Events()
    }
}
