/*
 * Supplies six fixed onboarding pages to a RecyclerView, all inflated from one item layout. Each
 * page's description, screenshot and background come from resource arrays, indexed by position.
 * Later pages get extra blocks and a shorter screenshot. Every array needs at least six entries.
 */
package ru.welratec.magerya.app.drugonboarding.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.mellevia.core.ext.stringArrays
import ru.mellevia.core.ext.toggleVisibility
import ru.mellevia.core.ext.typedArrays
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.ItemDrugOnboardingBinding

class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {

    override fun getItemCount(): Int = 6

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : PageHolder {
        val binding = ItemDrugOnboardingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageHolder(binding)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) = with(holder) {
        // The last pages show extra blocks and a smaller screenshot.
        binding.llMain.toggleVisibility(position == 4)
        binding.llSecondary.toggleVisibility(position == 5)
        // Positions 3 to 5 show the deletion group, and positions 0 to 2 hide it.
        binding.tvDrugDeletionGroup.toggleVisibility(position > 2)
        (binding.ivDrugScreenshot.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The screenshot takes 50% of the parent height on pages 3 to 5 and 70% on pages 0 to
            // 2. Assigning the params back makes the view apply the new height.
            matchConstraintPercentHeight = if (position > 2) 0.5f else 0.7f
            binding.ivDrugScreenshot.layoutParams = this
        }
        with(itemView.context) {
            binding.tvDrugNewDesc.text = stringArrays[R.array.drug_onboarding_descs][position]
            binding.ivDrugScreenshot.setImageResource(typedArrays[R.array.drug_onboarding_images].run {
                // A missing entry gives 0. The typed array is recycled once the ID is read.
                getResourceId(position, 0).also { recycle() }
            })
            binding.llOnboarding.setBackgroundResource(typedArrays[R.array.drug_onboarding_backgrounds].run {
                getResourceId(position, 0).also { recycle() }
            })
        }
    }

    class PageHolder(val binding: ItemDrugOnboardingBinding) : RecyclerView.ViewHolder(binding.root)
}
