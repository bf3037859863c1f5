package akamai.com.akamaimpulse.data.interfaces;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Turns the stream of step-by-step moves into one drop event per drag. It keeps the state of a
 * single drag between onMove and clearView.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    //We only care about the From and To positions for drag and drop.
    Integer fromPos = null;
    Integer toPos = null;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
    //MovementFlags control the behavior of the Drag and Drop operations.  Dragging is allowed in all directions, swiping is off.
   @Override
   public int getMovementFlags(RecyclerView recyclerView,
                               RecyclerView.ViewHolder viewHolder) {
       final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
       final int swipeFlags = 0;
       return makeMovementFlags(dragFlags, swipeFlags);
   }


    //This method alerts the adapter when the view holder is being dragged from one position to another.
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        //Record the first From position and the subsequent To position before it is time to drop.
        if(fromPos==null) {
            // Only the first move of a drag sets the start position, and later moves only update
            // the target. Dragging from 2 to 5 gives onItemMove(2,3), (3,4), (4,5), then
            // onItemDrop(2,5).
            fromPos = source.getAdapterPosition();
        }
        toPos = target.getAdapterPosition();
        // The adapter's boolean result is ignored, and every move is accepted.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    //A notification that the drag ended.  If our information is valid, call the Adapters onItemDrop method.
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A press with no move leaves both positions null, so no drop is reported. Resetting both
        // prepares for the next drag.
        if(fromPos!=null && toPos!=null) {
            mAdapter.onItemDrop(fromPos, toPos);
        }
        toPos = null;
        fromPos = null;
    }

    //Called when a view in the recycler view is swiped away; forwards the dismissal to the adapter.
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe flags are 0 and swiping is disabled, so a swipe gesture does not reach this.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
