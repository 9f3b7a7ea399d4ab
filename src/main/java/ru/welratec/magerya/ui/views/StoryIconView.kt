/*
 * Inflates a compound view that shows a title and a logo image, with both values read from XML
 * attributes and changeable through setTitle and setLogo. On save, it bundles the title, the logo,
 * the parent's saved state and every child's hierarchy state into SavedState. SavedState writes
 * each field to a parcel in a fixed order, which createFromParcel reads back in the same order. On
 * restore, it applies the parent state, then the child states, then reapplies the title and logo.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.StoryIconBinding

/**
 * - Параметры: [logo] для картинки, [title] для надписи
 */
class StoryIconView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(
    context,
    attrs
) {

    /**
     * Created as a property initializer, before init runs, because init writes into its views.
     */
    private val binding = StoryIconBinding.inflate(LayoutInflater.from(context), this)

    private var title: String?

    private var logo: Int

    init {
        context.obtainStyledAttributes(attrs, R.styleable.StoryIconView, 0, 0).also {
            title = it.getString(R.styleable.StoryIconView_title)
            // Falls back to the placeholder drawable when the logo attribute is absent. The typed
            // array is recycled once both values are read.
            logo = it.getResourceId(R.styleable.StoryIconView_logo, R.drawable.doc_placeholder)
            it.recycle()
        }
        binding.tvTitle.text = title
        binding.ivLogo.setImageResource(logo)
    }

    fun setTitle(text: String?) {
        title = text
        binding.tvTitle.text = text
    }

    fun setLogo(@DrawableRes resId: Int) {
        logo = resId
        binding.ivLogo.setImageResource(resId)
    }

    /**
     * Gathers all children's states into one SparseArray keyed by view id; a child without an id
     * stores nothing.
     */
    private fun saveChildViewStates(viewGroup: ViewGroup): SparseArray<Parcelable> {
        val childViewStates = SparseArray<Parcelable>()
        for (child in viewGroup.children)
            child.saveHierarchyState(childViewStates)
        return childViewStates
    }

    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(
            title,
            logo,
            super.onSaveInstanceState(),
            saveChildViewStates(this)
        )
    }

    private fun restoreChildViewStates(viewGroup: ViewGroup, childViewStates: SparseArray<Parcelable>) {
        for (child in viewGroup.children)
            child.restoreHierarchyState(childViewStates)
    }

    /**
     * Any state that is not a SavedState fails the cast with a ClassCastException. Title and logo
     * are set last, so they override whatever the restored child states put into the text and
     * image views.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        savedState.childrenStates?.let {
            restoreChildViewStates(this, it)
        }
        setTitle(savedState.title)
        setLogo(savedState.logo)
    }

    private class SavedState(
        val title: String?,
        val logo: Int,
        val parcelable: Parcelable?,
        val childrenStates: SparseArray<Parcelable>?
    ) : BaseSavedState(parcelable) {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.title)
            out.writeInt(this.logo)
            out.writeParcelable(parcelable, flags)
            // Writes a 0/1 flag before the map so that a null map can be told apart. For example,
            // two child states are written as 1, 2, key0, value0, key1, value1.
            val childrenStates = this.childrenStates
            if (childrenStates == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                val size = childrenStates.size()
                out.writeInt(size)
                for (i in 0 until size) {
                    out.writeInt(childrenStates.keyAt(i))
                    out.writeParcelable(childrenStates.valueAt(i), flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel): SavedState {
                val title = parcel.readString()
                val logo = parcel.readInt()
                val parcelable = parcel.readParcelable<Parcelable>(SavedState::class.java.classLoader)
                // Reads the flag, then reads size key/value pairs while counting size down to 0; a
                // flag of 0 yields null.
                val childrenStates = if (parcel.readInt() == 0) null else {
                    var size = parcel.readInt()
                    val result = SparseArray<Parcelable>(size)
                    while (size != 0) {
                        result.put(
                            parcel.readInt(),
                            parcel.readParcelable<Parcelable>(SavedState::class.java.classLoader)
                        )
                        size--
                    }
                    result
                }
                return SavedState(title, logo, parcelable, childrenStates)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }

}
