/*
 * Stand-in for the Spark chart library's view (com.robinhood.spark), which no registry here
 * serves. It draws its adapter's points as one line, spread evenly across the view's width and
 * scaled so the lowest and highest values touch the bottom and top of the view.
 */
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SparkView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private SparkAdapter adapter;

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAdapter(SparkAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            float y = adapter.getY(i);
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        // The stroke is kept inside the bounds; a flat line sits in the middle.
        float inset = linePaint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float width = getWidth() - getPaddingRight() - inset - left;
        float height = getHeight() - getPaddingBottom() - inset - top;
        path.reset();
        if (count == 1) {
            // A single point is drawn as a flat line across the whole width.
            path.moveTo(left, top + height / 2);
            path.lineTo(left + width, top + height / 2);
        }
        for (int i = 0; count > 1 && i < count; i++) {
            float x = left + width * i / (count - 1);
            float fraction = max == min ? 0.5f : (adapter.getY(i) - min) / (max - min);
            float y = top + height * (1 - fraction);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
