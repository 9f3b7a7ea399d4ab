/*
 * Compound view that shows a title and a value, read from XML attributes and also settable in
 * code. Its state is kept in a custom SavedState carrying both strings, the LinearLayout
 * superstate and a separate map of child view states keyed by view id. Saving gathers each child's
 * hierarchy state into that map; restoring passes the map back to the children and then reapplies
 * the two strings.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.children

import ru.welratec.magerya.R
import ru.welratec.magerya.databinding.TitleValueFieldBinding

class TitleValueView(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    private var title: String? = null
    private var value: String? = null
    /**
     * Passing this as parent attaches the inflated views to this LinearLayout.
     */
    private val binding = TitleValueFieldBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Missing attributes give null, which leaves the TextViews empty.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleValueView, 0, 0)
        title = array.getString(R.styleable.TitleValueView_title)
        value = array.getString(R.styleable.TitleValueView_value)
        // Both strings are copied out before recycle, since the array must not be read afterwards.
        array.recycle()
        binding.tvTitle.text = title
        binding.tvValue.text = value
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(title, value, superState, saveChildViewStates(this))
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast throws if the state did not come from this class's onSaveInstanceState.
        val viewState = state as SavedState
        super.onRestoreInstanceState(viewState.superState)
        // Children are restored by id from this view's own map; children without an id were never
        // saved.
        viewState.childrenStates?.let { restoreChildViewStates(this, it) }
        // The text is set last, so the saved strings replace whatever child restoration put into
        // the TextViews.
        setTitle(viewState.title)
        setValue(viewState.value)
    }

    fun setTitle(title: String?) {
        this.title = title
        binding.tvTitle.text = title
    }

    fun setValue(value: String?) {
        this.value = value
        binding.tvValue.text = value
    }

    /**
     * Parcel order is title, value, superstate, presence flag, then size and key/parcel pairs;
     * createFromParcel must read in exactly this order.
     */
    private class SavedState: View.BaseSavedState {
        val title: String?
        val value: String?
        private val parcelable: Parcelable?
        val childrenStates: SparseArray<Parcelable>?

        constructor(title: String?, value: String?, parcelable: Parcelable?, childrenStates: SparseArray<Parcelable>?) : super(parcelable) {
            this.title = title
            this.value = value
            // Kept separately so writeToParcel can write the superstate itself.
            this.parcelable = parcelable
            this.childrenStates = childrenStates
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(value)
            out.writeParcelable(parcelable, flags)
            // A presence flag precedes the size and key/value pairs of the child states
            if (childrenStates == null) out.writeInt(0)
            else {
                out.writeInt(1)
                val size = childrenStates.size()
                out.writeInt(size)
                for (index in 0 until size) {
                    val key = childrenStates.keyAt(index)
                    val item = childrenStates.valueAt(index)
                    out.writeInt(key)
                    out.writeParcelable(item, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<SavedState> {

            override fun createFromParcel(parcel: Parcel): SavedState {
                val title = parcel.readString()
                val value = parcel.readString()
                val parcelable: Parcelable? = parcel.readParcelable(SavedState::class.java.classLoader)
                var sparseParcels: SparseArray<Parcelable>? = null
                // A zero flag means no child map was written, so the map stays null; for example
                // 1, 2, 7, A, 9, B rebuilds {7: A, 9: B}.
                if ( parcel.readInt() != 0 ) {
                    val size = parcel.readInt()
                    sparseParcels = SparseArray(size)
                    for (index in 0 until size) {
                        // The key is read before its parcel, matching writeToParcel.
                        sparseParcels.put(parcel.readInt(), parcel.readParcelable(SavedState::class.java.classLoader))
                    }
                }
                return SavedState(title, value, parcelable, sparseParcels)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Parcel looks up when rebuilding
             * the object.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }
    }

    private fun restoreChildViewStates(group: ViewGroup, childViewStates: SparseArray<Parcelable>) {
        group.children.forEach {
            it.restoreHierarchyState(childViewStates)
        }
    }

    /**
     * Each child writes its own state and its descendants' states into the shared array, keyed by
     * their ids.
     */
    private fun saveChildViewStates(group: ViewGroup): SparseArray<Parcelable> {
        val childViewStates = SparseArray<Parcelable>()
        group.children.forEach {
            it.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }
}
