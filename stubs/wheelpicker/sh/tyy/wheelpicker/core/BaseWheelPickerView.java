// Stands in for sh.tyy.wheelpicker.core.BaseWheelPickerView of the WheelPicker library (not served
// here), written from the app's callers: a vertical wheel whose rows come from an Adapter; the row
// in the middle is the selected one. Java, because the app uses adapter, wheelListener and
// selectedIndex both as properties and through their setters.
package sh.tyy.wheelpicker.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BaseWheelPickerView extends FrameLayout {

    /** Rows shown when the wheel's height is not fixed by its parent. */
    private static final int VISIBLE_ROWS = 5;

    public interface WheelPickerViewListener {
        /** The wheel came to rest on another row (by a scroll or a set). */
        void didSelectItem(@NonNull BaseWheelPickerView picker, int index);

        /** The RecyclerView scroll state of the wheel (idle, dragging, settling). */
        default void onScrollStateChanged(int state) {
        }
    }

    public abstract static class ViewHolder<E> extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void onBindData(@NonNull E data);
    }

    /** Tells whether a row may be chosen; set by TripleDependentPickerView for its bounds. */
    interface RowFilter {
        boolean isEnabled(int position);
    }

    public abstract static class Adapter<E, VH extends ViewHolder<E>> extends RecyclerView.Adapter<VH> {
        private List<E> values = Collections.emptyList();
        @Nullable
        RowFilter rowFilter;
        /** Run after a scroll of the wheel showing this adapter comes to rest. */
        @Nullable
        Runnable onSettled;

        @NonNull
        public List<E> getValues() {
            return values;
        }

        public void setValues(@NonNull List<E> values) {
            this.values = values;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return values.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            holder.onBindData(values.get(position));
            // A row outside the bounds keeps its text but looks disabled.
            if (rowFilter != null && !rowFilter.isEnabled(position)) {
                holder.itemView.setEnabled(false);
            }
        }
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    @Nullable
    private Adapter<?, ?> adapter;
    @Nullable
    private WheelPickerViewListener wheelListener;
    private int selectedIndex = 0;
    /** Row under the middle while the user scrolls, for the haptic tick. */
    private int centeredIndex = RecyclerView.NO_POSITION;
    @Nullable
    private Function0<Unit> pendingCompletion;
    private int rowHeight = 0;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            clampSelection();
            scrollToSelected();
        }
    };

    public BaseWheelPickerView(@NonNull Context context) {
        this(context, null);
    }

    public BaseWheelPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWheelPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (wheelListener != null) wheelListener.onScrollStateChanged(newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) onSettled();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) return;
                int centered = centeredPosition();
                if (centered != RecyclerView.NO_POSITION && centered != centeredIndex) {
                    centeredIndex = centered;
                    // View checks isHapticFeedbackEnabled itself.
                    performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public Adapter<?, ?> getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable Adapter<?, ?> adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(dataObserver);
        this.adapter = adapter;
        rowHeight = 0;
        recyclerView.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        clampSelection();
        scrollToSelected();
        requestLayout();
    }

    @Nullable
    public WheelPickerViewListener getWheelListener() {
        return wheelListener;
    }

    public void setWheelListener(@Nullable WheelPickerViewListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, false, null);
    }

    /**
     * Selects a row. Without animation the selection changes at once (the listener hears of a
     * change before completion runs); with animation the wheel scrolls there and the selection,
     * the listener and completion follow when it comes to rest.
     */
    public void setSelectedIndex(int index, boolean animated, @Nullable Function0<Unit> completion) {
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (animated && isLaidOut() && index >= 0 && index < count && index != selectedIndex) {
            pendingCompletion = completion;
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                            int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 50f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(index);
            layoutManager.startSmoothScroll(scroller);
            return;
        }
        int old = selectedIndex;
        selectedIndex = index;
        scrollToSelected();
        if (old != index && wheelListener != null) wheelListener.didSelectItem(this, index);
        if (completion != null) completion.invoke();
    }

    /** Keeps the selection within the rows and centres the selected row again. */
    public void refreshCurrentPosition() {
        recyclerView.stopScroll();
        clampSelection();
        scrollToSelected();
    }

    private void clampSelection() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count > 0 && selectedIndex >= count) selectedIndex = count - 1;
        if (selectedIndex < 0) selectedIndex = 0;
    }

    private void scrollToSelected() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (count == 0) return;
        // The top padding puts a row scrolled to offset 0 in the middle.
        layoutManager.scrollToPositionWithOffset(Math.min(selectedIndex, count - 1), 0);
    }

    private int centeredPosition() {
        View view = snapHelper.findSnapView(layoutManager);
        return view == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(view);
    }

    private void onSettled() {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
        centeredIndex = RecyclerView.NO_POSITION;
        int position = centeredPosition();
        if (position != RecyclerView.NO_POSITION && position != selectedIndex) {
            selectedIndex = position;
            if (wheelListener != null) wheelListener.didSelectItem(this, position);
        }
        Function0<Unit> completion = pendingCompletion;
        pendingCompletion = null;
        if (completion != null) completion.invoke();
        if (adapter != null && adapter.onSettled != null) adapter.onSettled.run();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int row = measureRowHeight(widthMeasureSpec);
            if (row > 0) {
                int desired = row * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
                if (heightMode == MeasureSpec.AT_MOST) {
                    desired = Math.min(desired, MeasureSpec.getSize(heightMeasureSpec));
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(desired, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Height of one row, measured from a holder the adapter makes for its first value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private int measureRowHeight(int widthMeasureSpec) {
        if (rowHeight > 0) return rowHeight;
        if (adapter == null || adapter.getItemCount() == 0) return 0;
        RecyclerView.Adapter raw = adapter;
        RecyclerView.ViewHolder holder = raw.createViewHolder(recyclerView, raw.getItemViewType(0));
        raw.bindViewHolder(holder, 0);
        View row = holder.itemView;
        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) row.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, heightSpec);
        rowHeight = row.getMeasuredHeight();
        recyclerView.getRecycledViewPool().putRecycledView(holder);
        return rowHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (recyclerView.getChildCount() == 0) return;
        int row = recyclerView.getChildAt(0).getHeight();
        int padding = Math.max(0, (recyclerView.getHeight() - row) / 2);
        if (padding != recyclerView.getPaddingTop() || padding != recyclerView.getPaddingBottom()) {
            // Padding of half the rest lets the first and the last row reach the middle.
            post(() -> {
                recyclerView.setPadding(0, padding, 0, padding);
                scrollToSelected();
            });
        }
    }
}
