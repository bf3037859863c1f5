/*
 * Stand-in for the EasyFlipView library (com.wajahatkarim3.easyflipview), which no registry here
 * serves for the support library. A card with two sides: its first child is the back and its last
 * child the front, and only one side shows at a time. The front shows first; flipping shows the
 * other side, turning it in about its vertical axis when animated.
 */
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private int flipDuration = 400;
    private boolean flipOnTouch = true;
    private boolean flipEnabled = true;
    private boolean backShown;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void setFlipOnTouch(boolean flipOnTouch) {
        this.flipOnTouch = flipOnTouch;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /** Shows the other side; a disabled view or one with fewer than two children stays as it is. */
    public void flipTheView(boolean withAnimation) {
        if (!flipEnabled || getChildCount() < 2) {
            return;
        }
        backShown = !backShown;
        showSide();
        if (withAnimation) {
            View shown = backShown ? getChildAt(0) : getChildAt(getChildCount() - 1);
            shown.setRotationY(backShown ? -90 : 90);
            shown.animate().rotationY(0).setDuration(flipDuration).start();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flipOnTouch && flipEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                flipTheView(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showSide() {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        getChildAt(0).setVisibility(backShown ? VISIBLE : INVISIBLE);
        getChildAt(count - 1).setVisibility(backShown ? INVISIBLE : VISIBLE);
    }
}
