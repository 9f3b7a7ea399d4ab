/*
 * Defines the navigation screens for camera capture: each screen builds its fragment by reflection
 * and stores a Param object in the fragment's arguments under the key "param", carrying either the
 * capture mode or the request code.
 */
package ru.welratec.magerya.cameracapture

import androidx.core.os.bundleOf

import com.otaliastudios.cameraview.controls.Mode

import ru.welratec.magerya.cameracapture.app.cameraflow.CameraFlowView
import ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture.CameraCaptureView
import ru.terrakok.cicerone.android.support.SupportAppScreen

object CameraCaptureScreens {

    class CameraCapture(private val mode: Mode) : SupportAppScreen() {
        override fun getFragment(): CameraCaptureView {
            // newInstance needs a public no-argument constructor on the fragment class.
            val fragment = CameraCaptureView::class.java.newInstance()
            fragment.arguments = bundleOf("param" to CameraCaptureView.Param(mode))
            return fragment
        }
    }

    class CameraFlow(private val requestCode: String) : SupportAppScreen() {
        override fun getFragment(): CameraFlowView {
            val fragment = CameraFlowView::class.java.newInstance()
            fragment.arguments = bundleOf("param" to CameraFlowView.Param(requestCode))
            return fragment
        }
    }

}
