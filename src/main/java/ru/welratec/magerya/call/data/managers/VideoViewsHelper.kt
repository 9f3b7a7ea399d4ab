/*
 * Tracks which call endpoints have a video view and lays the remote ones out in a container.
 * Adding or removing a view updates remoteViews and the container together, then placeRemoteViews
 * restacks the remaining views from the top. The local renderer is never added to or removed from
 * the layout; it is only flagged by isLocalViewAdded. getRendererForEndpoint reads this state, and
 * removeAllVideoViews resets it.
 */
package ru.welratec.magerya.call.data.managers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melbevex.webrtc.SurfaceViewRenderer
import ru.welratec.magerya.call.databinding.VideoViewBinding

/**
 * Keeps one video view per call endpoint. The local one ("self") is the renderer CallView already
 * shows in its corner; each remote endpoint gets a video_view (a PercentFrameLayout holding a
 * SurfaceViewRenderer) added to [container], and the remote views share the container's height
 * in equal strips.
 */
class VideoViewsHelper(
    private val context: Context,
    private val container: RelativeLayout,
    private val localView: SurfaceViewRenderer
) {

    /** Remote endpoint id to its view, in the order the views were added. */
    private val remoteViews = LinkedHashMap<String, VideoViewBinding>()

    /**
     * Gates getRendererForEndpoint for SELF: the local renderer is returned only between an add
     * and a remove of SELF.
     */
    private var isLocalViewAdded = false

    fun addVideoView(endpointId: String) {
        if (endpointId == SELF) {
            isLocalViewAdded = true
            return
        }
        // A repeated add for the same id keeps the existing view and does not relayout.
        if (remoteViews.containsKey(endpointId)) return
        val videoView = VideoViewBinding.inflate(LayoutInflater.from(context), container, false)
        // Full-size params let each view span the container. Its actual strip comes from
        // setPosition in placeRemoteViews.
        videoView.root.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(videoView.root)
        remoteViews[endpointId] = videoView
        placeRemoteViews()
    }

    fun removeVideoView(endpointId: String) {
        if (endpointId == SELF) {
            isLocalViewAdded = false
            return
        }
        // An unknown id returns here, leaving the container and layout untouched.
        val videoView = remoteViews.remove(endpointId) ?: return
        container.removeView(videoView.root)
        placeRemoteViews()
    }

    /** The renderer the endpoint's video stream is drawn on, or null if it has no view. */
    fun getRendererForEndpoint(endpointId: String): SurfaceViewRenderer? =
        if (endpointId == SELF) {
            localView.takeIf { isLocalViewAdded }
        } else {
            remoteViews[endpointId]?.videoView
        }

    fun removeAllVideoViews() {
        remoteViews.values.forEach { container.removeView(it.root) }
        remoteViews.clear()
        isLocalViewAdded = false
    }

    /** One remote view fills the container; n views get n strips of 100 / n percent each. */
    private fun placeRemoteViews() {
        val count = remoteViews.size
        if (count == 0) return
        // Integer division: with 3 views each strip is 33 percent, at tops 0, 33 and 66, so 1
        // percent at the bottom stays empty.
        val heightPercent = 100 / count
        remoteViews.values.forEachIndexed { index, videoView ->
            videoView.videoViewRoot.setPosition(0, index * heightPercent, 100, heightPercent)
            videoView.videoViewRoot.requestLayout()
        }
    }

    private companion object {
        /** The key CallView uses for the local camera's stream. */
        const val SELF = "self"
    }
}
