/*
 * Glide factory that returns one prebuilt crossfade transition from every build call, ignoring the
 * data source and the first-resource flag, so even memory cache hits fade in.
 */
package ru.welratec.magerya.common.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory

class DrawableAlwaysCrossFadeFactory(private val duration: Int) : TransitionFactory<Drawable> {

    private val resourceTransition = DrawableCrossFadeTransition(duration, true)

    override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
        return resourceTransition
    }

}
