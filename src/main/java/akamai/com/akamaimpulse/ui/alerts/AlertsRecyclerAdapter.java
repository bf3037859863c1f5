package akamai.com.akamaimpulse.ui.alerts;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.network.model.Alert;
import akamai.com.akamaimpulse.ui.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * This is the RecyclerViewAdapter which is used by the alerts view to show all of the alerts
 */
public class AlertsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder>{
    /**
     * Backing rows for the list. View holders read from this by position.
     */
    ArrayList<Alert> mAlerts;

    public AlertsRecyclerAdapter(){
        mAlerts = new ArrayList<>();
    }

    /**
     * Adds the alerts from the API request
     * @param list A list of the alerts from the given response
     */
    public void setList(ArrayList<Alert> list){
        // Replaces the rows already held, since every resume delivers the whole list again.
        mAlerts.clear();
        mAlerts.addAll(list);
        // Redraws every visible row, since no per-item change ranges are tracked.
        notifyDataSetChanged();
    }

    @Override
    public AlertsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.alerts_row, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is delegated to the holder, which reads the adapter's list directly.
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The row count always matches mAlerts, so bound positions fall within its range.
        return mAlerts.size();
    }

  /**
   * This class represents the handlers for each row in the Recyclerview
   */
  public class AlertsViewHolder extends BaseViewHolder{
      int mPosition;

      @BindView(R.id.tv_name) TextView mNameText;
      @BindView(R.id.tv_date) TextView mDateText;

      public AlertsViewHolder(View view){
          super(view);
          ButterKnife.bind(this, view);
      }

      @Override
      public void onBind(int position){
          super.onBind(position);

          // Remembers the position most recently bound to this holder. Holders are reused for
          // other rows.
          mPosition  = position;
          // Set the alert name text to the name retrieved from the API response
          mNameText.setText(mAlerts.get(position).getName());

          // Same goes for the date
          mDateText.setText(mAlerts.get(position).getLastTriggered());
      }

      @Override
      protected void clear(){}
  }
}
