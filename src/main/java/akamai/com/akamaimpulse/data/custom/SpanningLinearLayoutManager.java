package akamai.com.akamaimpulse.data.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * LinearLayoutManager whose items share the list's space evenly, so they span it together:
 * in the vertical orientation each item is the list's height divided by the item count, e.g. a
 * list 1500 px high with three items gives 500 px each. Horizontally the same is done with the
 * width.
 */
public class SpanningLinearLayoutManager extends LinearLayoutManager {

    public SpanningLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return spanLayoutSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return spanLayoutSize(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return spanLayoutSize(super.generateLayoutParams(lp));
    }

    /**
     * Params whose size no longer matches the current share are regenerated, so the items follow
     * changes of the list's size and of the item count.
     */
    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        int size = getSpanSize();
        if (!super.checkLayoutParams(lp) || size <= 0) {
            return super.checkLayoutParams(lp);
        }
        return (getOrientation() == HORIZONTAL ? lp.width : lp.height) == size;
    }

    // Before the list has a size, or with no items, the params are left as they are.
    private RecyclerView.LayoutParams spanLayoutSize(RecyclerView.LayoutParams layoutParams) {
        int size = getSpanSize();
        if (size > 0) {
            if (getOrientation() == HORIZONTAL) {
                layoutParams.width = size;
            } else {
                layoutParams.height = size;
            }
        }
        return layoutParams;
    }

    private int getSpanSize() {
        int space = getOrientation() == HORIZONTAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        if (getItemCount() == 0 || space <= 0) {
            return 0;
        }
        return (int) Math.round(space / (double) getItemCount());
    }
}
