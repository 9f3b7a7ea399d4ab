// Stands in for pt.tornelas.segmentedprogressbar.SegmentedProgressBar (SegmentedProgressBar
// library, not served here), written from the app's caller (DoctorsView, a stories-like pager):
// a row of segments, one per page. Once started, the current segment fills over a fixed time and
// the bar moves on to the next one; next() and previous() move at once. Segments before the
// current one are full, those after it empty. No XML attributes are read.
package pt.tornelas.segmentedprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import kotlin.math.max
import kotlin.math.min

class SegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val segmentDurationMs = 5000L
    private val gap = 4 * density
    private val corner = 2 * density
    private val defaultHeight = (3 * density).toInt()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x66, 0xFF, 0xFF, 0xFF) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    private var segmentCount = 0
    private var position = 0
    /** Time already spent on the current segment, in ms. */
    private var elapsedMs = 0L
    private var running = false
    private var lastTick = 0L
    private var listener: SegmentedProgressBarListener? = null
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val now = SystemClock.uptimeMillis()
            elapsedMs += now - lastTick
            lastTick = now
            if (elapsedMs >= segmentDurationMs) {
                next()
            }
            invalidate()
            if (running) handler.postDelayed(this, FRAME_MS)
        }
    }

    fun setSegmentCount(count: Int) {
        segmentCount = max(0, count)
        position = position.coerceIn(0, max(0, segmentCount - 1))
        invalidate()
    }

    /** Shows the given segment as the current one, from its start. */
    fun setPosition(position: Int) {
        this.position = position.coerceIn(0, max(0, segmentCount - 1))
        elapsedMs = 0
        invalidate()
    }

    fun setListener(listener: SegmentedProgressBarListener) {
        this.listener = listener
    }

    /** Starts or resumes the timer of the current segment. */
    fun start() {
        if (running || segmentCount == 0) return
        running = true
        lastTick = SystemClock.uptimeMillis()
        handler.postDelayed(tick, FRAME_MS)
    }

    /** Stops the timer; the current segment keeps what it has filled. */
    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun next() {
        if (segmentCount == 0) return
        if (position < segmentCount - 1) {
            moveTo(position + 1)
        } else {
            elapsedMs = segmentDurationMs
            pause()
            invalidate()
            listener?.onFinished()
        }
    }

    /** Goes back one segment; on the first one it starts that segment again. */
    fun previous() {
        if (segmentCount == 0) return
        if (position > 0) {
            moveTo(position - 1)
        } else {
            elapsedMs = 0
            invalidate()
        }
    }

    private fun moveTo(newPosition: Int) {
        val old = position
        position = newPosition
        elapsedMs = 0
        lastTick = SystemClock.uptimeMillis()
        invalidate()
        listener?.onPage(old, newPosition)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (segmentCount == 0) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val segmentWidth = (width - paddingLeft - paddingRight - gap * (segmentCount - 1)) / segmentCount
        if (segmentWidth <= 0) return
        for (i in 0 until segmentCount) {
            val start = left + i * (segmentWidth + gap)
            rect.set(start, top, start + segmentWidth, bottom)
            canvas.drawRoundRect(rect, corner, corner, trackPaint)
            val filled = when {
                i < position -> 1f
                i > position -> 0f
                else -> min(1f, elapsedMs.toFloat() / segmentDurationMs)
            }
            if (filled > 0f) {
                rect.set(start, top, start + segmentWidth * filled, bottom)
                canvas.drawRoundRect(rect, corner, corner, fillPaint)
            }
        }
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
