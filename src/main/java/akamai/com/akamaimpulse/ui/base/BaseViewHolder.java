package akamai.com.akamaimpulse.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list rows. Adapters call onBind for every bind; a holder that is reused is first
 * cleared of what it showed before.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses call this first, then fill their views for the position.
     */
    public void onBind(int position) {
        clear();
    }

    protected abstract void clear();
}
