/*
 * Feeds a RecyclerView settings list from a flat list of strings, where a row's position fixes its
 * kind. Headers sit at 0 and 6, percentile choices at 1 to 5, the alerts header at 9 and alert
 * rows at 10 to 13. Row state is read from and written to the presenter. Expanding appends the
 * alert strings after the first ten, and collapsing removes them again.
 */
package akamai.com.akamaimpulse.ui.settings;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseViewHolder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class SettingsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Static, so every adapter and holder shares one value; it is set from the presenter in the
     * constructor and flipped by the header switch.
     */
    public static boolean mPulseAlertHeaderSwitchTriggered;
    /**
     * Also static; it is true while the alert strings are in the list, and MPulseAlertViewHolder
     * hides its row whenever it is false.
     */
    public static boolean expanded;


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int HEADER = 0;
    private final int PERCENTILE = 1;
    private final int PUSH_NOTIFICATIONS = 2;
    private final int MPULSE_ALERT_HEADER = 3;
    private final int MPULSE_ALERT = 4;

    /**
     * Row texts in display order; addAlerts and deleteAlerts check its size, which is 10 when
     * collapsed and 14 when expanded.
     */
    private ArrayList<String> stringsArrayList = new ArrayList<>();


    private SettingsPresenter<SettingsFragmentContract.View> mPresenter;
    private Context mContext;

    /**
     * Both flags start from anyOfAlertsSwitchedOn, so when any alert is on, the list starts with
     * the alert strings already appended after the settings strings.
     */
    SettingsRecyclerAdapter(SettingsPresenter presenter, Context context) {
        mPresenter = presenter;
        mPulseAlertHeaderSwitchTriggered = mPresenter.anyOfAlertsSwitchedOn();
        expanded = mPresenter.anyOfAlertsSwitchedOn();
        stringsArrayList.addAll(mPresenter.getSettingsStringsList());
        if(expanded){
            addAlerts();
        }
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        BaseViewHolder holder;
        switch (viewType) {
            case HEADER:
                view = inflater.inflate(R.layout.options_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case PERCENTILE:
                view = inflater.inflate(R.layout.single_selection_settings_row_layout, parent, false);
                holder = new PercentileViewHolder(view);
                break;
            case PUSH_NOTIFICATIONS:
                view = inflater.inflate(R.layout.push_notifications_row, parent, false);
                holder = new PushNotificationsViewHolder(view);
                break;
            case MPULSE_ALERT_HEADER:
                view = inflater.inflate(R.layout.mpulse_alerts_header_row, parent, false);
                holder = new mPulseAlertHeaderViewHolder(view);
                break;
            // MPULSE_ALERT is the only type left, so it lands here.
            default:
                view = inflater.inflate(R.layout.mpulse_alerts_row, parent, false);
                holder = new MPulseAlertViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Appends the presenter's alert strings only when the list holds exactly 10 items, so a repeat
     * call while expanded adds nothing. It then reports four rows inserted at positions 10 to 13.
     */
    public void addAlerts() {
        if (this.stringsArrayList.size() == 10) {
            this.stringsArrayList.addAll(mPresenter.getAlertsStringsList());
            notifyItemRangeInserted(10, 4);
        }
    }

    /**
     * Acts only at exactly 14 items. The loop pops from the end while the size is 11 or more, so
     * from 14 it removes four items and stops at 10.
     */
    public void deleteAlerts() {
        if (this.stringsArrayList.size() == 14) {
            while(this.stringsArrayList.size() >= 11) {
                this.stringsArrayList.remove(this.stringsArrayList.size() - 1);
            }
            notifyItemRangeRemoved(10, 4);

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return this.stringsArrayList.size();
    }

    /**
     * Lets the presenter record the choice, then rebinds every row so each percentile row rereads
     * its selected state.
     */
    public void modifySelected(int adapterPosition){
        mPresenter.selectPercentile(adapterPosition);
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, and sends no change notification itself.
     */
    public void setStringsArrayList(ArrayList<String> strings) {
        stringsArrayList.addAll(strings);
    }

    /**
     * Returns the live list, so changes made through it skip the adapter's notifications.
     */
    public ArrayList<String> getStringsArrayList() {
        return stringsArrayList;
    }

    /**
     * Example: position 3 gives PERCENTILE, 9 gives MPULSE_ALERT_HEADER and 12 gives MPULSE_ALERT.
     * Any position that no branch matches, including anything past 13, falls through to
     * PUSH_NOTIFICATIONS.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 6) {
            return HEADER;
        } else if (position > 0 && position < 6) {
            return PERCENTILE;
        } else if (position == 7 && position == 8) {
            return PUSH_NOTIFICATIONS;
        } else if (position == 9) {
            return MPULSE_ALERT_HEADER;
        } else if(position >= 10 && position <= 13) {
            return MPULSE_ALERT;
        }
        //Default
        return PUSH_NOTIFICATIONS;
    }

    /**
     * Row for one percentile choice; its check image and background show whether the presenter
     * marks that position as selected.
     */
    public class PercentileViewHolder extends BaseViewHolder {

        @BindView(R.id.ib_check)
        ImageView mCheck;

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.rl_row)
        ConstraintLayout mRow;

        public PercentileViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(stringsArrayList.get(position));

            // A selected row shows the check and the selected background color; other rows keep
            // the check's space but hide it.
            if(mPresenter.getSelectedPercentile(getAdapterPosition())) {
                mCheck.setVisibility(View.VISIBLE);
                mRow.setBackgroundColor(mContext.getResources().getColor(R.color.colorSettingsSelectedRow));
            } else {
                mCheck.setVisibility(View.INVISIBLE);
                mRow.setBackgroundColor(mContext.getResources().getColor(R.color.colorSettingsRow));
            }
        }

        @OnClick(R.id.rl_row)
        void onSelectOptionsRow() {
            modifySelected(getAdapterPosition());
        }

        @OnClick(R.id.ib_check)
        void onSelectOption() {
            modifySelected(getAdapterPosition());
        }
    }

    public class HeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_header)
        TextView mTitleText;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(stringsArrayList.get(position));

        }

        @Override
        protected void clear() {

        }

    }

    /**
     * Row with an on/off switch whose checked state comes from the presenter by adapter position.
     */
    public class PushNotificationsViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.sw_switch)
        Switch mSwitch;

        public PushNotificationsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(stringsArrayList.get(position));
            mSwitch.setChecked(mPresenter.getSwitched(position));
            // The tag turns the adapter position into the index that toggleEnabledAlerts receives:
            // position 7 gives 0 and position 8 gives 1.
            mSwitch.setTag(Integer.valueOf(position - 7));
        }

        @OnClick(R.id.sw_switch)
        void flipSwitchPush() {
            // Reads back the index stored by onBind. The Switch has already toggled at this point,
            // so isChecked is the new choice.
            int position = (int) mSwitch.getTag();
            mPresenter.toggleEnabledAlerts(position, mSwitch.isChecked());
        }
    }

    /**
     * Header of the alert section: its switch sets the shared flag, and arrow or body taps show or
     * hide the alert rows.
     */
    public class mPulseAlertHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.sw_switch)
        Switch mSwitch;

        @BindView(R.id.iv_show_hide)
        ImageView mArrow;

        public mPulseAlertHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(stringsArrayList.get(position));
            // Shows the shared static flag rather than a presenter value, so every header binds to
            // the same state.
            mSwitch.setChecked(mPulseAlertHeaderSwitchTriggered);
        }

        @OnClick(R.id.sw_switch)
        void flipSwitchHeader() {
            // Flips the flag; the rows then follow it, shown when on and hidden when off, even if
            // the arrow had hidden them. The arrow and header taps below only toggle while the
            // flag is on.
            mPulseAlertHeaderSwitchTriggered = !mPulseAlertHeaderSwitchTriggered;
            if (expanded != mPulseAlertHeaderSwitchTriggered) {
                hideShowAlertsToggle();
            }
        }

        @OnClick(R.id.iv_show_hide)
        void toggleAlerts(){
            if (mPulseAlertHeaderSwitchTriggered) {
                hideShowAlertsToggle();
            }
        }

        @OnClick(R.id.cl_header)
        void toggleAlertsRows() {
            if (mPulseAlertHeaderSwitchTriggered) {
                hideShowAlertsToggle();
            }
        }

        /**
         * Flips the shared expanded flag, which newly bound alert rows read to decide their
         * visibility, and then adds or removes the alert strings. The arrow rotates to 90 degrees
         * when the section opens and back to 0 when it closes, over 200 ms, starting from its
         * current angle.
         */
        public void hideShowAlertsToggle() {
            expanded = !expanded;
            ObjectAnimator anim;
            if (expanded) {
                addAlerts();
                anim = ObjectAnimator.ofFloat(mArrow, "rotation", 90f);
            } else {
                deleteAlerts();
                anim = ObjectAnimator.ofFloat(mArrow, "rotation", 0f);
            }
            anim.setDuration(200);
            anim.start();
        }
    }

    /**
     * Row for one alert with its own switch; it collapses to GONE when the section is not
     * expanded.
     */
    public class MPulseAlertViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitleText;

        @BindView(R.id.sw_switch)
        Switch mSwitch;

        @BindView(R.id.cl_alerts_row)
        ConstraintLayout mConstraintLayoutRow;

        public MPulseAlertViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void clear() {

        }

        @OnClick(R.id.sw_switch)
        void flipSwitchAlert() {
            // Reads the tag and checked state the same way as the push row does.
            int position = (int) mSwitch.getTag();
            mPresenter.toggleEnabledAlerts(position, mSwitch.isChecked());
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // When expanded is false, the row is only hidden, and its text, switch and tag keep
            // whatever they held before.
            if (expanded) {
                mConstraintLayoutRow.setVisibility(View.VISIBLE);
                mTitleText.setText(stringsArrayList.get(position));
                mSwitch.setChecked(mPresenter.getSwitched(position));
                // Position 10 gives tag 2 and position 13 gives 5, which continues after the push
                // rows' indices 0 and 1.
                mSwitch.setTag(Integer.valueOf(position - 8));
            } else {
                mConstraintLayoutRow.setVisibility(View.GONE);
            }
        }
    }
}
