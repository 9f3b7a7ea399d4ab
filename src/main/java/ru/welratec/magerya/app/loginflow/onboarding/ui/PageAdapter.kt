/*
 * Supplies a fixed count of onboarding pages to a RecyclerView. Each page is filled from title,
 * description and image resource arrays, indexed by its position.
 */
package ru.welratec.magerya.app.loginflow.onboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ext.getTypedArrays
import ru.mellevia.core.ext.toggleVisibility
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemOnboardingBinding

class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

    class PageHolder(val binding: ItemOnboardingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val binding = ItemOnboardingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageHolder(binding)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Page 0 shows llMain and pages 1 to 4 show llSecondary. Both views are set on every bind
        // because holders are reused across positions.
        holder.binding.llMain.toggleVisibility(position == 0)
        holder.binding.llSecondary.toggleVisibility(position != 0)
        val context = holder.itemView.context
        // The title and description arrays need an entry for every position below getItemCount.
        holder.binding.tvTitle.text = context.getStringArrays()[R.array.onboarding_titles][position]
        holder.binding.tvSubTitle.text = context.getStringArrays()[R.array.onboarding_descriptions][position]
        val images = context.getTypedArrays()[R.array.onboarding_images]
        // getResourceId falls back to 0 when the entry holds no resource.
        holder.binding.ivLogo.setImageResource(images.getResourceId(position, 0))
        // The typed array is fetched again on each bind, so it is released here.
        images.recycle()
    }

    override fun getItemCount(): Int {
        // This count must not exceed the length of any of the three arrays.
        return 5
    }
}
