/*
 * Rebuilds its children on each setNotifications call. fillWithViews adds one text view per
 * notification, plus an icon view where a drawable id is given, and returns two arrays indexed
 * like the input list. setupConstraints then clones the layout's current constraints, links the
 * labels top to bottom with a vertical gap between them, places each icon left of its label and
 * centred on it, and applies the result. Views must be added and given ids before the clone, since
 * ConstraintSet reads constraints from the existing children by id.
 */
package ru.welratec.magerya.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import ru.welratec.magerya.R

/**
 * Простой список нотификаций, выводимый с помощью ConstraintLayout.
 * Выводит надписи в столбец с иконкой, если такая передается первым параметром-ресурсом
 * в [setNotifications]
 */
class NotificationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val resourceProvider =
        NotificationsResourceProvider(context)

    /**
     * Обновляет представление в соответствии с переданным списком нотификаций.
     * Нотификации выводятся в прямом порядке, сверху вниз.
     * Для каждой нотификации можно передать идентификатор ресурса иконки
     */
    fun setNotifications(
        notifications: List<Pair<Int?, String>>
    ) {
        // Old rows are dropped on every call. An empty list returns here with no children, and any
        // padding set by an earlier call stays as it was.
        if (childCount > 0) removeAllViews()
        if (notifications.isEmpty()) return
        val (notificationsTitlesIds, notificationIconIds) = fillWithViews(notifications)
        setupConstraints(notificationsTitlesIds, notificationIconIds)
        setPadding(
            resourceProvider.horizontalPadding,
            resourceProvider.verticalPadding,
            resourceProvider.horizontalPadding,
            resourceProvider.verticalPadding
        )
    }

    private fun fillWithViews(
        notifications: List<Pair<Int?, String>>
    ): Pair<IntArray, IntArray> {
        val notificationsTitlesIds = IntArray(notifications.size)
        // Slots stay 0 for notifications without an icon. Generated view ids are never 0, so
        // setupConstraints treats 0 as "no icon".
        val notificationIconIds = IntArray(notifications.size)
        notifications.forEachIndexed { notificationIndex, notification ->
            val textView = AppCompatTextView(context).also {
                prepareTextView(it, notification.second)
                // Every child needs an id before ConstraintSet.clone, which throws for a
                // ConstraintLayout child without one.
                it.id = View.generateViewId()
            }
            addView(textView)
            notificationsTitlesIds[notificationIndex] = textView.id
            notification.first?.let {
                val iconId = View.generateViewId()
                val imageView = ImageView(context).also { iv ->
                    prepareImageView(iv, it)
                    iv.id = iconId
                }
                addView(imageView)
                notificationIconIds[notificationIndex] = imageView.id
            }
        }
        return notificationsTitlesIds to notificationIconIds
    }

    private fun setupConstraints(labelsIds: IntArray, iconIds: IntArray) {
        // Cloning starts from the layout params the new children already have, so only the
        // connections set below change.
        val constraints = ConstraintSet().also {
            it.clone(this)
        }
        labelsIds.forEachIndexed { labelIndex, labelId ->
            val hasIcon = iconIds[labelIndex] != 0
            val first = labelIndex == 0
            // dec() gives the last index. With one label, first and last are both true, and the
            // first branch below handles it.
            val last = labelIndex == labelsIds.size.dec()
            val inBetween = !first && !last
            val hasSingleLabel = labelsIds.size == 1
            // The icon's end is tied to the label's start with horizontalGap, and its top and
            // bottom are tied to the label's top and bottom. This centres the icon vertically on
            // its line of text.
            if (hasIcon) {
                constraints.let {
                    it.connect(
                        iconIds[labelIndex],
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START
                    )
                    it.connect(
                        iconIds[labelIndex],
                        ConstraintSet.END,
                        labelId,
                        ConstraintSet.START,
                        resourceProvider.horizontalGap
                    )
                    it.connect(
                        iconIds[labelIndex],
                        ConstraintSet.TOP,
                        labelId,
                        ConstraintSet.TOP
                    )
                    it.connect(
                        iconIds[labelIndex],
                        ConstraintSet.BOTTOM,
                        labelId,
                        ConstraintSet.BOTTOM
                    )
                }
            }
            constraints.let {
                // A label starts after its icon when it has one, otherwise at the parent's start,
                // and it always ends at the parent's end.
                it.connect(
                    labelId,
                    ConstraintSet.START,
                    if (hasIcon) iconIds[labelIndex] else ConstraintSet.PARENT_ID,
                    if (hasIcon) ConstraintSet.END else ConstraintSet.START
                )
                it.connect(
                    labelId,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                // Labels link to their neighbours in both directions, forming a vertical chain
                // from parent top to parent bottom, and verticalGap is the top margin of every
                // label after the first. With two labels, label 0 runs from parent top to label
                // 1's top, and label 1 runs from label 0's bottom plus the gap to parent bottom.
                if (first) {
                    it.connect(
                        labelId,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    // This is skipped for a single label, where index + 1 would run past the
                    // array; that label is then tied only to the parent top.
                    if (!hasSingleLabel) {
                        it.connect(
                            labelId,
                            ConstraintSet.BOTTOM,
                            labelsIds[labelIndex + 1],
                            ConstraintSet.TOP
                        )
                    }
                } else if (last) {
                    it.connect(
                        labelId,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    if (!hasSingleLabel) {
                        it.connect(
                            labelId,
                            ConstraintSet.TOP,
                            labelsIds[labelIndex - 1],
                            ConstraintSet.BOTTOM,
                            resourceProvider.verticalGap
                        )
                    }
                } else if (inBetween) {
                    it.connect(
                        labelId,
                        ConstraintSet.TOP,
                        labelsIds[labelIndex - 1],
                        ConstraintSet.BOTTOM,
                        resourceProvider.verticalGap
                    )
                    it.connect(
                        labelId,
                        ConstraintSet.BOTTOM,
                        labelsIds[labelIndex + 1],
                        ConstraintSet.TOP
                    )
                }
                // Packs the icon and label into one horizontal chain across the parent, so the
                // pair moves together instead of spreading apart.
                if (hasIcon) {
                    it.createHorizontalChain(
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        intArrayOf(
                            iconIds[labelIndex],
                            labelId
                        ),
                        null,
                        ConstraintSet.CHAIN_PACKED
                    )
                }
                // A bias of 0 on the chain head, or on the bare label, pushes the row to the left
                // edge.
                it.setHorizontalBias(if (hasIcon) iconIds[labelIndex] else labelId, 0f)
                // Lets a long label wrap inside its constraints instead of growing past the
                // parent's end.
                it.constrainedWidth(labelId, true)
            }
        }
        // Writes the collected constraints back onto the children's layout params in one pass.
        constraints.applyTo(this)
    }

    private fun prepareTextView(textView: AppCompatTextView, content: String) {
        textView.text = content
        textView.setTextAppearance(R.style.TextAppearance_Body3_VioletDark)
    }

    private fun prepareImageView(imageView: ImageView, res: Int) {
        imageView.setImageResource(res)
    }

    @Suppress("unused")
    private fun printLogs() {
        children.forEach {
            val layoutParams = it.layoutParams as LayoutParams
            Log.d(TAG, it.toString())
            Log.d(
                TAG,
                "startToEnd = ${layoutParams.startToEnd}, startToStart = ${layoutParams.startToStart}, endToStart = ${layoutParams.endToStart}, endToEnd = ${layoutParams.endToEnd}"
            )
        }
    }

    companion object {
        private val TAG = "NotificationsView"
    }
}
