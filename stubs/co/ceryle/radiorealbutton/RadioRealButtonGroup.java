/*
 * Stand-in for the RadioRealButton library (co.ceryle.radiorealbutton), which no registry here
 * serves. A row of RadioRealButton children sharing the width, of which one is selected: the one
 * at the set position, or the one last clicked.
 */
package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RadioRealButtonGroup extends LinearLayout {

    private int position = -1;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Selects the button at this index among the group's buttons; -1 selects none. */
    public void setPosition(int position) {
        this.position = position;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioRealButton) {
                getChildAt(i).setSelected(index++ == position);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setPosition(position);
    }

    void select(RadioRealButton button) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) == button) {
                setPosition(index);
                return;
            }
            if (getChildAt(i) instanceof RadioRealButton) {
                index++;
            }
        }
    }
}
