/*
 * Contract driven by SimpleItemTouchHelperCallback: a move for each drag step, swipe dismissals,
 * and one drop with the overall start and end positions.
 */
package akamai.com.akamaimpulse.data.interfaces;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
    void onItemDrop(int fromPosition, int toPosition);
}
