// Stands in for recyclerviewfastscroll's FastScroller: a bar along its right edge whose handle
// follows the RecyclerView's scroll position. Dragging the handle jumps through the list, and a
// bubble beside it shows the section title of the row reached, when the adapter provides titles.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FastScroller extends FrameLayout {
    private final View handle;
    private final TextView bubble;
    private RecyclerView recyclerView;
    private boolean dragging;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handle = new View(context);
        // Colours are fixed grey in this stub. The library takes the handle and bubble colours
        // from its own layout attributes, which are not read here.
        handle.setBackgroundColor(0xFF888888);
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density), Gravity.END));
        bubble = new TextView(context);
        bubble.setBackgroundColor(0xFF888888);
        bubble.setTextColor(Color.WHITE);
        bubble.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        bubble.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END);
        params.rightMargin = (int) (12 * density);
        addView(bubble, params);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (!dragging) moveTo(range <= 0 ? 0 : rv.computeVerticalScrollOffset() / (float) range);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bar itself is grabbed; touches left of it pass on.
                if (event.getX() < handle.getLeft()) return false;
                dragging = true;
                // falls through
            case MotionEvent.ACTION_MOVE:
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
                recyclerView.scrollToPosition(position);
                moveTo(fraction);
                if (adapter instanceof SectionTitleProvider) {
                    bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
                    bubble.setVisibility(VISIBLE);
                }
                return true;
            default:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
        }
    }

    private void moveTo(float fraction) {
        float y = fraction * (getHeight() - handle.getHeight());
        handle.setTranslationY(y);
        bubble.setTranslationY(Math.max(0, Math.min(getHeight() - bubble.getHeight(), y)));
    }
}
