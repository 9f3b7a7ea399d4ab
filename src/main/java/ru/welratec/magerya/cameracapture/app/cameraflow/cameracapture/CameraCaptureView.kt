/*
 * Shows a live camera preview in a fragment with switch-camera, flash and shutter buttons, and
 * reports each saved photo's Uri to the MVI layer as a UI event. prepareUi wires the buttons and
 * builds a CameraHelper that drives the preview. Every button goes through bindSecuredClick, which
 * runs its action only while camera permission is held and otherwise asks for it. The helper
 * exists only between prepareUi and onDestroyView, so the cameraHelper getter must not be read
 * outside that span. Permission requests from onResume and from clicks share the
 * permissionDialogShowed flag, and a denial leads to a one-time rationale dialog or a toast.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.badoo.mvicore.modelWatcher
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import dev.chrisbanes.insetter.applyInsetter
import io.reactivex.functions.Consumer
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.on
import ru.mellevia.core.ext.argument
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.clickWithDebounce
import ru.mellevia.core.ext.getStrings
import ru.mellevia.core.ext.gone
import ru.mellevia.core.ext.visible
import ru.mellevia.core.ui.DiFragment
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureFeature.News
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.di.cameraCaptureDiModule
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi.Bindings
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi.UiEvent
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.mvi.ViewModel
import ru.welratec.magerya.cameracapture.databinding.ViewCameraCaptureBinding
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.eventbus.BusEvent
import ru.welratec.magerya.common.ext.aboveNavBarMargin
import ru.welratec.magerya.common.util.DialogUtils

class CameraCaptureView :
    DiFragment<ViewCameraCaptureBinding, ViewModel, UiEvent, News>() {

    @Parcelize
    data class Param(val mode: Mode) : Parcelable

    /**
     * Read from the fragment arguments under the key "param" and passed unchanged to
     * cameraCaptureDiModule.
     */
    private val param: Param by argument("param")

    companion object {
        // Bundle key for the mode's ordinal; restoring by ordinal assumes Mode keeps the same
        // constant order between save and restore.
        private const val CAMERA_MODE = "CameraCaptureView.CAMERA_MODE"

        private const val REQUIRED_PERMISSION = Manifest.permission.CAMERA
    }

    private val bindingsFactory by kodein.on(context = this).factory<Lifecycle, Bindings>()
    private val eventBus by kodein.instance<EventBus>()

    /**
     * Set in prepareUi and cleared in onDestroyView, so the helper, which holds the preview view,
     * does not outlive the view.
     */
    private var _cameraHelper: CameraHelper? = null

    private var cameraMode: Mode = Mode.PICTURE

    /**
     * Flipped by onResume and set by bindSecuredClick; while it is true, the next onResume skips
     * its request and resets it.
     */
    private var permissionDialogShowed: Boolean = false
    /**
     * Once set, it is never cleared, so the rationale dialog appears at most once per fragment
     * instance.
     */
    private var rationaleDialogShowed: Boolean = false

    private var toolbarLayoutTopMargin: Int = 0

    /**
     * Throws NullPointerException if read before prepareUi or after onDestroyView.
     */
    private val cameraHelper
        get() = _cameraHelper!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // A fresh start always uses PICTURE; with saved state, the value is restored in
        // onViewStateRestored.
        if (savedInstanceState == null) {
            cameraMode = Mode.PICTURE
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cameraPreview.setLifecycleOwner(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        _cameraHelper = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CAMERA_MODE, cameraMode.ordinal)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val mode = savedInstanceState.getInt(CAMERA_MODE, Mode.PICTURE.ordinal)
            cameraMode = Mode.entries[mode]
        }
        // This reads the helper, so prepareUi must already have built it when this callback runs,
        // or the getter throws.
        cameraHelper.cameraMode = cameraMode
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Пока разрешения нет, запрос повторяется через один onResume
        if (!isPermissionGranted()) {
            if (!permissionDialogShowed) {
                requestRequiredPermission()
            }
            // Trace while permission is denied: flag false, so request and set it true; the resume
            // after the system dialog sees true, so skip and set it false; the next resume
            // requests again.
            permissionDialogShowed = !permissionDialogShowed
        }
    }

    override fun prepareUi(savedInstanceState: Bundle?) {
        super.prepareUi(savedInstanceState)

        binding.toolbar.apply {
            toolbarLayoutTopMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            binding.toolbarBackBtn.bindClick { eventBus.post(BusEvent.BackPressedEvent) }

            // Отступ под статус-бар
            applyInsetter { type(statusBars = true) { padding() } }
        }

        binding.root.aboveNavBarMargin()

        // Привязываем события
        binding.btnSwitchCamera.bindSecuredClick {
            cameraHelper.toggleCamera()
        }

        binding.ivCameraStatus.bindSecuredClick {
            // The spinner stays up until one of the save callbacks hides it.
            binding.clProgress.visible()
            cameraHelper.capturePicture()
        }

        binding.btnFlash.bindSecuredClick {
            // Cycle: OFF to ON, ON to AUTO in picture mode or OFF in video mode, AUTO to OFF,
            // TORCH to OFF.
            val flashMode = when (cameraHelper.flashMode) {
                Flash.AUTO -> Flash.OFF
                Flash.ON -> if (cameraHelper.cameraMode == Mode.PICTURE) Flash.AUTO else Flash.OFF
                Flash.OFF -> Flash.ON
                Flash.TORCH -> Flash.OFF
            }

            updateFlashViewState(flashMode)
            // In video mode, ON is applied as TORCH while the icon shows flash_on; for example, in
            // video, OFF becomes ON, the helper gets TORCH, and the next click turns TORCH to OFF.
            cameraHelper.flashMode =
                if (cameraHelper.cameraMode == Mode.VIDEO && flashMode == Flash.ON) Flash.TORCH else flashMode
        }

        // Both save callbacks hide the spinner; success forwards the Uri as PhotoCaptured, and
        // failure shows the localized save error. The two positional lambdas ignore their input.
        _cameraHelper = CameraHelper(
            camera = binding.cameraPreview,
            onPictureSaved = { photoUri ->
                binding.clProgress.gone()
                sendUiEvent(UiEvent.PhotoCaptured(photoUri))
            },
            onPictureSaveError = {
                binding.clProgress.gone()
                showErrorMsg(getStrings().get(R.string.error_save_file))
            },
            { _: PictureResult -> },
            { },
            onCameraError = {
                it.printStackTrace()
            },
        )
        cameraHelper.disableAudio()
    }

    override fun provideViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ViewCameraCaptureBinding.inflate(inflater, container, false)

    /**
     * Bindings are created from the Kodein factory for this fragment's lifecycle.
     */
    override fun provideBindings(): Bindings = bindingsFactory(lifecycle)

    override val viewModelConsumer = Consumer<ViewModel> {
        viewModelWatcher(it)
    }

    override fun provideModelWatcher() = modelWatcher<ViewModel> {
    }

    override fun provideDiModule() = cameraCaptureDiModule(tryToGetParentRouter(), param)

    override fun processNews(news: News) {
        when (news) {
            is News.Base -> processBaseNews(news.news)
        }
    }

    private fun updateFlashViewState(flashMode: Flash) {
        binding.btnFlash.setImageResource(
            when (flashMode) {
                // TORCH shares the flash_on icon, so the torch in video mode looks the same as ON.
                Flash.ON, Flash.TORCH -> R.drawable.flash_on
                Flash.AUTO -> R.drawable.flash_auto
                else -> R.drawable.flash_off
            },
        )
    }

    private fun isPermissionGranted(): Boolean {
        val permissionCheckResult = ContextCompat.checkSelfPermission(
            requireContext(),
            REQUIRED_PERMISSION,
        )
        return permissionCheckResult == PackageManager.PERMISSION_GRANTED
    }

    internal fun requestRequiredPermission() {
        // The result arrives in handlePermissionResult; a grant needs no handling there because
        // clicks and onResume re-check the permission themselves.
        permission.launch(REQUIRED_PERMISSION)
    }

    /**
     * It is registered as a field initializer, so it exists before the fragment is created, which
     * the Activity Result API requires.
     */
    private val permission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        handlePermissionResult(isGranted)
    }

    private fun handlePermissionResult(isGranted: Boolean) {
        if (!isGranted) {
            // When Android reports that a rationale should be shown, an explanatory dialog offers
            // a retry; otherwise only a short toast is shown.
            when (shouldShowRequestPermissionRationale(REQUIRED_PERMISSION)) {
                true -> {
                    if (!rationaleDialogShowed) {
                        // The positive action launches the request again; the negative one does
                        // nothing.
                        val alert = DialogUtils.rationaleCameraDialog(
                            requireActivity(),
                            { requestRequiredPermission() },
                            { },
                        )
                        alert.show()
                        rationaleDialogShowed = true
                    }
                }
                false -> {
                    Toast.makeText(
                        requireContext(),
                        R.string.camera_permission_not_granted,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

    /**
     * A debounced click that runs the action only with camera permission; otherwise it requests
     * the permission and sets permissionDialogShowed, so the onResume after the system dialog does
     * not ask a second time.
     */
    private fun View.bindSecuredClick(action: () -> Unit) {
        clickWithDebounce {
            if (isPermissionGranted()) {
                action()
            } else {
                requestRequiredPermission()
                permissionDialogShowed = true
            }
        }
    }
}
