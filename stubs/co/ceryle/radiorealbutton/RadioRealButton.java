/*
 * Stand-in for the RadioRealButton library (co.ceryle.radiorealbutton), which no registry here
 * serves. One button of a RadioRealButtonGroup: centred text (android:text), clickable, and a
 * click selects it in its group before its click listener runs. The selected button is marked by
 * a bar along its bottom edge in its text colour.
 */
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class RadioRealButton extends TextView {

    private final Paint barPaint = new Paint();

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof RadioRealButtonGroup) {
            ((RadioRealButtonGroup) getParent()).select(this);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            barPaint.setColor(getCurrentTextColor());
            float bar = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - bar, getWidth(), getHeight(), barPaint);
        }
    }
}
