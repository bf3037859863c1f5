package akamai.com.akamaimpulse.ui.base;

import akamai.com.akamaimpulse.R;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;

/**
 * Base of the metric rows and tiles. Every metric layout has its cell view, which this class
 * binds; the subclasses bind the rest of their layout.
 */
public abstract class BaseMetricViewHolder extends BaseViewHolder {

    @BindView(R.id.cl_cell_view)
    ConstraintLayout mCell;

    public BaseMetricViewHolder(View itemView) {
        super(itemView);
    }
}
