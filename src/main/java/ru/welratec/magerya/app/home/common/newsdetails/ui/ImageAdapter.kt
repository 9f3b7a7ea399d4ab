/*
 * Shows a fixed list of news images in a RecyclerView. Each holder inflates its row binding once,
 * and binding a position loads that image's source into the row's image view with Glide.
 */
package ru.welratec.magerya.app.home.common.newsdetails.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import ru.welratec.magerya.R
import ru.welratec.magerya.common.data.models.classes.NewsImageModel
import ru.welratec.magerya.common.util.DrawableNonCachedCrossFadeFactory
import ru.welratec.magerya.databinding.ItemNewsImageBinding

class ImageAdapter(private val images: List<NewsImageModel>) :
    RecyclerView.Adapter<ImageAdapter.ImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return ImageHolder(
            ItemNewsImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
        )
    }

    override fun getItemCount(): Int = images.size

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // The request is tied to the row's view and shows the placeholder until the image arrives.
        // It cross-fades through the custom factory given 500 and rounds corners with a 24-pixel
        // radius. Calling into() on a recycled holder replaces that holder's earlier request.
        Glide
            .with(holder.binding.root)
            .asDrawable()
            .load(images[position].image)
            .placeholder(R.drawable.ic_placeholder)
            .transition(DrawableTransitionOptions.withCrossFade(DrawableNonCachedCrossFadeFactory(500)))
            .transform(RoundedCorners(24))
            .into(DrawableImageViewTarget(holder.binding.ivLogo))
    }

    class ImageHolder(val binding: ItemNewsImageBinding) : RecyclerView.ViewHolder(binding.root)

}
