/*
 * Shows a centered dialog with no title that lists the week day names from a string array, each
 * row carrying an on/off flag taken from the matching bit of state. Tapping a row flips that bit
 * and rebuilds the whole list through updateItems. The OK button passes the BitSet to the caller's
 * listener and closes the dialog.
 */
package ru.welratec.magerya.ui.views

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.BitSet
import kotlin.LazyThreadSafetyMode
import ru.mellevia.core.ext.bindClick
import ru.mellevia.core.ext.dpToPx
import ru.mellevia.core.ext.getStringArrays
import ru.mellevia.core.ui.adapters.base.BaseDelegateAdapter
import ru.mellevia.core.ui.views.VerticalListTopBottomSpaceDecoration
import ru.welratec.magerya.common.R
import ru.welratec.magerya.common.ext.getScreenWidth
import ru.welratec.magerya.databinding.DialogIntervalWeekBinding
import ru.welratec.magerya.ui.delegates.WeekIntervalDelegate
import ru.welratec.magerya.ui.delegates.WeekIntervalUIModel

class DialogWeekInterval(
    activity: FragmentActivity,
    okListener: ((BitSet) -> Unit)
) : Dialog(activity) {

    private val binding = DialogIntervalWeekBinding.inflate(LayoutInflater.from(activity))

    /**
     * The adapter is created on the first updateItems call inside init. The row click handler
     * toggles the bit at the clicked model's id, which is the row index set in updateItems, and
     * then redraws every row.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        BaseDelegateAdapter.create {
            delegate {
                WeekIntervalDelegate {
                    state.flip(it.id)
                    updateItems()
                }
            }
        }
    }

    /**
     * This is declared before the init block, so it is already set when init calls updateItems.
     * Bit i marks day i of the string array; for example, tapping row 2 twice leaves bit 2
     * cleared.
     */
    var state = BitSet(7) // 7 дней недели

    init {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                activity.getScreenWidth() - activity.resources.getDimensionPixelSize(R.dimen.margin_52),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        binding.recycler.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(VerticalListTopBottomSpaceDecoration(9.dpToPx(), false))
        }
        updateItems()
        binding.tvOk bindClick {
            okListener(state)
            dismiss()
        }
    }

    internal fun updateItems() {
        adapter.setItems(
            context.getStringArrays()[R.array.week_days_full]
                .mapIndexed { i, s ->
                    WeekIntervalUIModel(i, s, state[i])
                }
        )
        // Only the first call attaches the adapter; later calls only replace its items.
        if (binding.recycler.adapter == null)
            binding.recycler.swapAdapter(adapter, true)
    }
}
