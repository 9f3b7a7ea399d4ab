/*
 * Wraps a CameraView so the screen can take pictures and record videos and receive the results
 * through optional lambda callbacks. The init block registers one CameraListener that forwards
 * camera events to those lambdas. Each captured picture is written as a random-UUID file under the
 * app's external "image" files folder and registered with the media store. Each video is recorded
 * straight to a UUID .mp4 file under the "video" folder, capped at MAX_VIDEO_TIME seconds. The
 * capture methods read the view's mode and busy flags first, so calls made in the wrong mode or
 * during an ongoing capture are ignored.
 */
package ru.welratec.magerya.cameracapture.app.cameraflow.cameracapture

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraOptions
import com.otaliastudios.cameraview.CameraUtils
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.AudioCodec
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.controls.PictureFormat
import com.otaliastudios.cameraview.controls.VideoCodec
import java.io.File
import java.util.UUID

class CameraHelper(private val camera: CameraView,
                   var onPictureSaved: ((uri: Uri) -> Unit)? = null,
                   var onPictureSaveError: (() -> Unit)? = null,
                   var onPictureTaken: ((result: PictureResult) -> Unit)? = null,
                   var onVideoRecordingStart: (() -> Unit)? = null,
                   var onVideoRecordingEnd: (() -> Unit)? = null,
                   var onVideoTaken: ((result: VideoResult) -> Unit)? = null,
                   var onCameraOpened: ((options: CameraOptions) -> Unit)? = null,
                   var onCameraError: ((exception: CameraException) -> Unit)? = null) {
    companion object {
        /**
         * Maximum recording length in seconds; takeVideo multiplies it by 1000, so 30 becomes a
         * 30000 ms limit.
         */
        const val MAX_VIDEO_TIME = 30

        private const val TAG = "CameraHelper"
    }

    val isTakingPicture: Boolean
        get() = camera.isTakingPicture

    val isTakingVideo: Boolean
        get() = camera.isTakingVideo

    var cameraMode: Mode
        get() = camera.mode
        set(value) {
            // Assigns only when the mode differs, so setting the current mode again passes nothing
            // to CameraView.
            if (camera.mode != value)
                camera.mode = value
        }

    var flashMode: Flash
        get() = camera.flash
        set(value) {
            camera.flash = value
        }

    init {
        // A single listener forwards every camera event; any callback that is null is skipped by
        // the safe call.
        camera.addCameraListener(object : CameraListener() {
            override fun onCameraOpened(options: CameraOptions) {
                Log.d(TAG, "onCameraOpened")

                onCameraOpened?.invoke(options)
            }

            override fun onCameraError(exception: CameraException) {
                Log.d(TAG, "onCameraError")

                onCameraError?.invoke(exception)
            }

            override fun onPictureTaken(result: PictureResult) {
                // Pictures delivered while a video is recording are only logged, never saved or
                // forwarded.
                if (camera.isTakingVideo) {
                    Log.d(TAG, "Captured while taking video. Size=" + result.size)
                    return
                }

                Log.d(TAG, "onPictureTaken called!")

                // Only JPEG and DNG get an extension; any other format throws instead of writing a
                // file.
                val extension = when (result.format) {
                    PictureFormat.JPEG -> "jpg"
                    PictureFormat.DNG -> "dng"
                    else -> throw RuntimeException("Unknown format.")
                }

                val baseFolder = camera.context.getExternalFilesDir("image")
                val subFolder = "Magerya Images"

                var folder = File(baseFolder, subFolder)

                if (!folder.exists()) {
                    // mkdir creates only the last folder level, so it relies on baseFolder already
                    // existing.
                    folder.mkdir()
                }

                val uuid = UUID.randomUUID().toString()
                // A random UUID name makes a clash with earlier captures practically impossible,
                // so no existence check is done.
                val file = createFile(folder, "$uuid.$extension")

                // The write result comes back through this callback; a null file means the write
                // failed and goes to the error branch.
                CameraUtils.writeToFile(result.data, file) { file ->
                    if (file != null) {
                        val uri = Uri.fromFile(file)
                        Log.d(TAG, "Picture saved $uri")

                        // Need to refresh media store for newly added picture
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            val newPictureIntent = Intent("android.hardware.action.NEW_PICTURE", uri)

                            camera.context.sendBroadcast(newPictureIntent)
                        }

                        // The MIME type comes from the file's own extension, for example "jpg"
                        // gives image/jpeg.
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.toFile().extension)

                        MediaScannerConnection.scanFile(
                            camera.context,
                            arrayOf(uri.toFile().absolutePath),
                            arrayOf(mimeType)
                        ) { _, uri ->
                            Log.d(TAG, "Image capture scanned into media store: $uri")
                        }

                        onPictureSaved?.invoke(uri)
                    } else {
                        Log.d(TAG, "Error while writing file")

                        onPictureSaveError?.invoke()
                    }
                }

                // This fires once the write has been handed to CameraUtils. It does not depend on
                // the save's outcome, so it is not ordered against onPictureSaved or
                // onPictureSaveError.
                onPictureTaken?.invoke(result)
            }

            override fun onVideoTaken(result: VideoResult) {
                Log.d(TAG, "onVideoTaken called!")

                // result.file is the file that takeVideo passed to the camera.
                val uri = Uri.fromFile(result.file)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val newVideoIntent = Intent("android.hardware.action.NEW_VIDEO", uri)

                    camera.context.sendBroadcast(newVideoIntent)
                }

                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uri.toFile().extension)

                MediaScannerConnection.scanFile(
                    camera.context,
                    arrayOf(uri.toFile().absolutePath),
                    arrayOf(mimeType)
                ) { _, uri ->
                    Log.d(TAG, "Video capture scanned into media store: $uri")
                }

                onVideoTaken?.invoke(result)
            }

            override fun onVideoRecordingStart() {
                Log.d(TAG, "onVideoRecordingStart")

                onVideoRecordingStart?.invoke()
            }

            override fun onVideoRecordingEnd() {
                Log.d(TAG, "onVideoRecordingEnd")

                onVideoRecordingEnd?.invoke()
            }
        })

        // The codecs are set once at construction, so every recording uses H.264 video and AAC
        // audio.
        camera.videoCodec = VideoCodec.H_264
        camera.setAudioCodec(AudioCodec.AAC)
    }

    /**
     * Turns off audio capture for the recordings that follow.
     */
    fun disableAudio() {
        camera.setAudio(Audio.OFF)
    }

    // Switches camera between FROM (back) TO (front) positions
    // 1. If taking pictures or videos -> do nothing (avoid crash)
    // 2. Camera may be BACK (initial) or FRONT (after initial)
    // 3. Camera toggles state after couple of ms
    fun toggleCamera() {
        if (camera.isTakingPicture || camera.isTakingVideo) {
            return
        }

        // toggleFacing returns the new facing, which is only logged here.
        when (camera.toggleFacing()) {
            Facing.BACK -> Log.d(TAG, "Switched to back camera!")
            Facing.FRONT -> Log.d(TAG, "Switched to front camera!")
        }
    }

    fun capturePicture() {
        // Full pictures are refused in VIDEO mode; the picture listener also drops any image that
        // arrives while a video is recording.
        if (camera.mode === Mode.VIDEO) {
            Log.d(TAG, "Can't take HQ pictures while in VIDEO mode.")
            return
        }

        // A second request while a picture is in progress is ignored.
        if (camera.isTakingPicture) {
            return
        }

        Log.d(TAG, "Capturing picture...")

        camera.takePicture()
    }

    fun takeVideo() {
        // Mirrors capturePicture: videos need a mode other than PICTURE and an idle camera.
        if (camera.mode === Mode.PICTURE) {
            Log.d(TAG, "Can't record HQ videos while in PICTURE mode.")
            return
        }
        if (camera.isTakingPicture || camera.isTakingVideo) {
            return
        }

        Log.d(TAG, "Recording video")

        // The same folder pattern as pictures, under the "video" type folder with its own
        // subfolder.
        val baseFolder = camera.context.getExternalFilesDir("video")
        val subFolder = "Magerya Videos"

        var folder = File(baseFolder, subFolder)

        if (!folder.exists()) {
            folder.mkdir()
        }

        val uuid = UUID.randomUUID().toString()
        val file = createFile(folder, "$uuid.mp4")

        // The camera stops recording by itself after MAX_VIDEO_TIME * 1000 milliseconds, unless
        // stopVideo ends it sooner.
        camera.takeVideo(file, MAX_VIDEO_TIME * 1000)
    }

    fun stopVideo() {
        // Ends a recording early; the finished file still arrives through onVideoTaken.
        camera.stopVideo()
    }

    /**
     * Builds only the File path; the camera or writer creates the file itself.
     */
    private fun createFile(baseFolder: File, name: String) = File(baseFolder, name)

    /** Use external media if it is available, our app's file directory otherwise */
    private fun getOutputDirectory(context: Context): File {
        val appContext = context.applicationContext
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, "images").apply { mkdirs() } }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else appContext.filesDir
    }

    private fun getOutputVideoDirectory(context: Context): File {
        val appContext = context.applicationContext
        val videoDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, "videos").apply { mkdirs() } }
        return if (videoDir != null && videoDir.exists())
            videoDir else appContext.filesDir
    }
}
