/*
 * Draws a round badge whose number rolls vertically, like an odometer, when the count changes. The
 * text of every number from 0 to 99 is kept as a vertical offset in animationInfo. The count sets
 * a scroll offset that puts the matching number at the centre, and a clip band one row tall hides
 * the rest. Setting badgeCount animates that offset with a ValueAnimator whose updates rewrite
 * every offset and redraw. Hiding the view, losing window focus or calling finishAnimations jumps
 * to the final count, and SavedState carries the count across state save and restore.
 */
package ru.welratec.magerya.common.ui.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import ru.mellevia.core.ext.dpToPx
import ru.welratec.magerya.common.R

class AnimatedBadgeView : View {

    private val defaultSize = 22.dpToPx()
    private val badgePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.set_birusse)
    }
    private val badgeCenterPoint: PointF = PointF()
    private val badgeRect: RectF = RectF()
    private val textPaint: TextPaint = TextPaint()
    private val textBoundsRect = Rect()
    private val textPadding = 5.dpToPx()
    private val textClipRect = RectF()
    /**
     * One entry per number 0..99. Entry i is the vertical offset from the badge centre at which
     * the text of i is drawn, and 0 means the number sits in the visible band.
     */
    private val animationInfo = AnimationInfo(FloatArray(100))

    private var badgeRadius: Float = 0f
    private var textHeight: Int = 0
    private var calculatedSize: Int = 0
    private var _badgeCount: Int = 0
    var anim: ValueAnimator? = null

    /**
     * Each row is textHeight + textPadding tall, so number i sits i rows down the column, shifted
     * up by the scroll offset. With a 45 px row and count 3 (offset 135), number 3 gets 0, number
     * 2 gets -45 and number 4 gets 45.
     */
    private fun calculateOffsetForPosition(position: Int, animOffset: Float) =
        (position * (textHeight + textPadding)) - animOffset

    /**
     * Assigning animates from the current count. Use setBadgeCount with skipAnimation true to jump
     * straight to the new count.
     */
    var badgeCount: Int
        get() = _badgeCount
        set(value) = setBadgeCount(value, false)

    constructor(context: Context) : super(context, null, R.attr.animatedBadgeViewStyle) {
        init(null, R.attr.animatedBadgeViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.animatedBadgeViewStyle) {
        init(attrs, R.attr.animatedBadgeViewStyle)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs, defStyleAttr)
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        isSaveEnabled = true
        setLayerType(LAYER_TYPE_HARDWARE, null)
        val a = context.obtainStyledAttributes(attrs, R.styleable.AnimatedBadgeView, defStyleAttr, R.style.Widget_AppTheme_AnimatedBadgeView)
        val textAppearanceId = a.getResourceId(R.styleable.AnimatedBadgeView_badgeTextAppearance, -1)
        val badgeCount = a.getInt(R.styleable.AnimatedBadgeView_badgeCount, 0)
        // The text view is only a helper that turns the text appearance style into the colour,
        // size and typeface copied into textPaint.
        val textView = AppCompatTextView(context)
        textView.setTextAppearance(textAppearanceId)
        textPaint.apply {
            color = textView.currentTextColor
            textSize = textView.textSize
            typeface = textView.typeface
        }
        // The height of "1" is used as the row height for every number. It must be measured before
        // changeBadgeCountInternal, because every offset is a multiple of it.
        textPaint.getTextBounds("1", 0, 1, textBoundsRect)
        textHeight = textBoundsRect.height()
        changeBadgeCountInternal(badgeCount)
        a.recycle()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            finishAnimations()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            finishAnimations()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var width: Int
        var height: Int
        when (widthMode) {
            MeasureSpec.EXACTLY -> width = widthSize
            MeasureSpec.AT_MOST -> width = Math.min(widthSize, defaultSize)
            MeasureSpec.UNSPECIFIED ->
                width = defaultSize
            else -> width = 0
        }
        when (heightMode) {
            MeasureSpec.EXACTLY -> height = heightSize
            // Under AT_MOST the height is also capped by the chosen width, keeping the box near
            // square. For example, width 40, limit 100 and defaultSize 66 give a height of 40.
            MeasureSpec.AT_MOST -> height = Math.min(heightSize, Math.min(defaultSize, width))
            MeasureSpec.UNSPECIFIED -> height = defaultSize
            else -> height = 0
        }
        // The circle diameter is the smaller side, so the badge fits inside both dimensions.
        calculatedSize = Math.min(width, height)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        badgeCenterPoint.set((width / 2f), height / 2f)
        badgeRadius = calculatedSize / 2f
        // The circle is centred in the view. The text clip band below it spans the full width and
        // is one row (textHeight + textPadding) tall around the centre, so only the number at
        // offset 0 shows whole and its neighbours appear only while scrolling past.
        badgeRect.set(badgeCenterPoint.x - badgeRadius,
                badgeCenterPoint.y - badgeRadius,
                badgeCenterPoint.x + badgeRadius,
                badgeCenterPoint.y + badgeRadius)
        // Text positioning
        textClipRect.set(0f, badgeCenterPoint.y - (textHeight / 2f) - (textPadding / 2f), w.toFloat(), badgeCenterPoint.y + (textHeight / 2f) + (textPadding / 2f))
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(badgeCenterPoint.x, badgeCenterPoint.y, badgeRadius, badgePaint)
        canvas.clipRect(textClipRect)
        // Every number is drawn on every frame, and those outside the clip band are cut away.
        // Adding half the glyph height centres each number vertically on its offset. A count below
        // 0 or above 99 puts no number at offset 0, so only the circle shows.
        for (i in animationInfo.positions.indices) {
            val badgeText = i.toString()
            textPaint.getTextBounds(badgeText, 0, badgeText.length, textBoundsRect)
            canvas.drawText(badgeText,
                    badgeCenterPoint.x - textBoundsRect.width() / 2f,
                    animationInfo.positions[i] + badgeCenterPoint.y + textBoundsRect.height() / 2f,
                    textPaint)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        return SavedState(badgeCount, parcelable)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Restores the count without animation. The cast expects the state produced by
        // onSaveInstanceState of this view.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.getSuperState())
        changeBadgeCountInternal(ss.badgeCount)
    }

    /**
     * _badgeCount already holds the target set by setBadgeCount, so recomputing the offsets from
     * it shows the last frame of any interrupted roll.
     */
    fun finishAnimations() {
        anim?.cancel()
        anim = null
        changeBadgeCountInternal(badgeCount)
        invalidate()
    }

    fun setBadgeCount(count: Int, skipAnimation: Boolean) {
        // The cancelled animator stays in anim, so an interrupted roll restarts from the last
        // value it reached rather than from the old count's offset. Only after finishAnimations
        // has cleared anim does the start fall back to oldBadgeCount's offset.
        anim?.cancel()
        if (skipAnimation) {
            changeBadgeCountInternal(count)
            invalidate()
        } else {
            val oldBadgeCount: Int = badgeCount
            // The target is stored at once, so badgeCount and the saved state already report the
            // new count while it is still rolling.
            _badgeCount = count
            val animOldOffset: Float = anim?.animatedValue as? Float
                    ?: (oldBadgeCount * (textHeight + textPadding)).toFloat()
            val animNewOffset: Float = (count * (textHeight + textPadding)).toFloat()
            val animator: ValueAnimator = ValueAnimator.ofFloat(animOldOffset, animNewOffset)
            animator.duration = 500
            animator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            // On each frame, all 100 offsets are recomputed from the animated scroll value and a
            // redraw is scheduled for the next display frame.
            animator.addUpdateListener {
                val value: Float = it.animatedValue as Float
                val size: Int = animationInfo.positions.size
                for (i in 0..size - 1) {
                    animationInfo.positions[i] = calculateOffsetForPosition(i, value)
                }
                postInvalidateOnAnimation()
            }
            anim = animator
            animator.start()
        }
    }

    /**
     * Updates the count and the offsets but does not redraw, so callers invalidate when needed.
     */
    private fun changeBadgeCountInternal(badgeCount: Int) {
        _badgeCount = badgeCount
        val absoluteOffset = (badgeCount * (textHeight + textPadding)).toFloat()
        val size: Int = animationInfo.positions.size
        for (i in 0..size - 1) {
            animationInfo.positions[i] = calculateOffsetForPosition(i, absoluteOffset)
        }
    }


    private class AnimationInfo(val positions: FloatArray)

    /**
     * Holds the count and the parent view state. writeToParcel writes the count first and then the
     * parent state, and Creator reads them back in that order, so the two must change together.
     */
    private class SavedState : View.BaseSavedState {

        val badgeCount: Int
        val parcelable: Parcelable?

        constructor(badgeCount: Int, parcelable: Parcelable?) : super(parcelable) {
            this.badgeCount = badgeCount
            this.parcelable = parcelable
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(badgeCount)
            out.writeParcelable(parcelable, flags)
        }


        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = Creator()
        }

        class Creator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel.readInt(), parcel.readParcelable(SavedState::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

    }

}
