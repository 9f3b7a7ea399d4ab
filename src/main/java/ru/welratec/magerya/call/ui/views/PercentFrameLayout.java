/*
 * Places one SurfaceViewRenderer child inside a sub-rectangle of this layout, given as percentages
 * of the layout's own width and height, and centres the child in that rectangle. setPosition
 * stores the four percentages. onMeasure caps the child at the rectangle's size, and onLayout
 * works out the rectangle and centres the child's measured size in it. With no child, several
 * children or a child of another type, nothing is measured or laid out.
 */
package ru.welratec.magerya.call.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbevex.webrtc.SurfaceViewRenderer;

public class PercentFrameLayout extends ViewGroup {

    /**
     * Offset and size of the target rectangle as percentages of this layout; the defaults 0, 0,
     * 100, 100 make it cover the whole layout.
     */
    private int mXPercent = 0;
    private int mYPercent = 0;
    private int mWidthPercent = 100;
    private int mHeightPercent = 100;

    public PercentFrameLayout(@NonNull Context context) {
        super(context);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the values, which take effect the next time onMeasure and onLayout run, so the
     * caller has to trigger a new layout pass.
     */
    public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        mXPercent = xPercent;
        mYPercent = yPercent;
        mWidthPercent = widthPercent;
        mHeightPercent = heightPercent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // AT_MOST lets the child be smaller than the rectangle but never larger: with a width of
        // 1000 and mWidthPercent 30 it gets at most 300.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                width * mWidthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                height * mHeightPercent / 100, MeasureSpec.AT_MOST);
        if (getChildCount() == 1 && getChildAt(0) instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) getChildAt(0);
            if (surfaceViewRenderer.getVisibility() != View.GONE) {
                surfaceViewRenderer.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        final int frameWidth = width * mWidthPercent / 100;
        final int frameHeight = height * mHeightPercent / 100;
        final int frameX = width * mXPercent / 100;
        final int frameY = height * mYPercent / 100;
        if (getChildCount() == 1 && getChildAt(0) instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) getChildAt(0);
            if (surfaceViewRenderer.getVisibility() != View.GONE) {
                final int contentWidth = surfaceViewRenderer.getMeasuredWidth();
                final int contentHeight = surfaceViewRenderer.getMeasuredHeight();
                // For example, on a 1000 x 2000 layout with position 70, 5, 25, 25 the frame
                // starts at (700, 100) and is 250 x 500, so a 250 x 140 child lands at (700, 280).
                final int newFrameX = frameX + (frameWidth - contentWidth) / 2;
                final int newFrameY = frameY + (frameHeight - contentHeight) / 2;
                surfaceViewRenderer.layout(newFrameX, newFrameY,
                        newFrameX + contentWidth, newFrameY + contentHeight);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
