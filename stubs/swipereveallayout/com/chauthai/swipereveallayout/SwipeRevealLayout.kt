// Stands in for com.chauthai.swipereveallayout.SwipeRevealLayout (SwipeRevealLayout library, not
// served here), written from the app's callers: the root of the swipe rows of the drug list. Its
// first child is the secondary view (the edit and delete buttons), kept at the right edge; its last
// child is the main view, drawn over it. Dragging the main view to the left reveals the secondary
// view; on release it settles open or closed. No XML attributes are read (the right edge is used).
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max

open class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val mainView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val secondaryView: View? get() = if (childCount > 1) getChildAt(0) else null

    /** How far the main view is moved left of its closed place, 0 when closed. */
    private var openOffset = 0

    private val revealWidth: Int get() = secondaryView?.measuredWidth ?: 0

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === mainView && revealWidth > 0

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(paddingLeft - revealWidth, paddingLeft)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int = child.top

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            openOffset = paddingLeft - left
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val flingSpeed = ViewConfiguration.get(context).scaledMinimumFlingVelocity
            val open = when {
                xvel <= -flingSpeed -> true
                xvel >= flingSpeed -> false
                else -> openOffset > revealWidth / 2
            }
            dragHelper.settleCapturedViewAt(paddingLeft - if (open) revealWidth else 0, releasedChild.top)
            ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayout)
        }
    })

    private var downX = 0f
    private var downY = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            maxWidth = max(maxWidth, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            maxHeight = max(maxHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        maxWidth += paddingLeft + paddingRight
        maxHeight += paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(max(maxWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(maxHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
        // A child asking to match the parent gets the row's final height (for the buttons behind).
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            if (child.visibility != View.GONE && lp.height == LayoutParams.MATCH_PARENT) {
                val height = measuredHeight - paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin
                child.measure(
                    getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin, lp.width),
                    MeasureSpec.makeMeasureSpec(max(0, height), MeasureSpec.EXACTLY)
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        openOffset = openOffset.coerceIn(0, revealWidth)
        secondaryView?.let { child ->
            val lp = child.layoutParams as MarginLayoutParams
            val right = width - paddingRight - lp.rightMargin
            val top = paddingTop + lp.topMargin
            child.layout(right - child.measuredWidth, top, right, top + child.measuredHeight)
        }
        mainView?.let { child ->
            val lp = child.layoutParams as MarginLayoutParams
            val left = paddingLeft + lp.leftMargin - openOffset
            val top = paddingTop + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // A mostly horizontal move is ours: the list must not scroll or take it away.
                val dx = abs(ev.x - downX)
                if (dx > dragHelper.touchSlop && dx > abs(ev.y - downY)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
