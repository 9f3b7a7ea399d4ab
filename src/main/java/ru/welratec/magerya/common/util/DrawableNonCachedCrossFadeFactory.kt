/*
 * Glide crossfade factory that animates only images fetched from the network. Every other data
 * source, including cache or local sources and null, gets NoTransition, so those images appear at
 * once.
 */
package ru.welratec.magerya.common.util

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition

class DrawableNonCachedCrossFadeFactory(duration: Int) :
    DrawableCrossFadeFactory(duration, true) {

    override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
        return if (dataSource == DataSource.REMOTE) super.build(dataSource, isFirstResource)
        else NoTransition.get()
    }

}
