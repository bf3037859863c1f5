/*
 * Listener asked to begin dragging the given RecyclerView view holder.
 */
package akamai.com.akamaimpulse.data.interfaces;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
