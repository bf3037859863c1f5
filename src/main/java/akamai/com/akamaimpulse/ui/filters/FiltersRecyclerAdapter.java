/*
 * Shows a sectioned list of filter strings in a RecyclerView with four kinds of row: a section
 * header, a remove or select-all toggle, a selectable filter and an add-filter button. The flat
 * list filters holds every row's text, and the presenter decides which positions are headers or
 * toggle rows. getItemViewType checks for a header, then a toggle, then the literal "Add Filter",
 * and otherwise gives a filter row. onBindViewHolder walks back to the section's header and hands
 * its title to the holder before calling onBind. Clicks update the presenter and then redraw the
 * whole list with notifyDataSetChanged.
 */
package akamai.com.akamaimpulse.ui.filters;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.data.interfaces.OnFilterStatusChangedListener;
import akamai.com.akamaimpulse.ui.base.BaseViewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

public class FiltersRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Static and shared: it holds the title of the section of the row bound most recently. Each
     * row takes it from the nearest header at or above its position, in whatever order rows are
     * bound.
     */
    static String header = "";
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any code
     * other than 0, 1 or 2 inflates the add-filter row.
     */
    private final int HEADER = 0;
    private final int REMOVE_FILTER = 1;
    private final int FILTER = 2;
    private final int ADD_FILTER = 3;
    private Context mContext;
    /**
     * Texts of every row in order, whether header titles, toggle labels, filter names or "Add
     * Filter"; an index in this list is the adapter position.
     */
    private ArrayList<String> filters;
    /**
     * Filter row holders collected as they are created or bound; the list only grows, and the
     * contains check keeps a holder from being added twice.
     */
    private ArrayList<FilterViewHolder> views;
    private FiltersPresenter<FiltersActivityContract.View> mPresenter;
    private boolean allSelected;

    FiltersRecyclerAdapter(FiltersPresenter<FiltersActivityContract.View> presenter,
                           Context context) {
        super();
        mContext = context;
        filters = new ArrayList<>();
        views = new ArrayList<>();
        mPresenter = presenter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER)
            return new FiltersRecyclerAdapter.FilterHeaderViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate(R.layout.filter_header, parent, false));
        if (viewType == REMOVE_FILTER)
            return new FiltersRecyclerAdapter.FiltersStatusViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate(R.layout.filter_status, parent, false));
        if (viewType == FILTER)
        {
            FilterViewHolder holder = new FiltersRecyclerAdapter.FilterViewHolder(LayoutInflater.from
                    (parent.getContext()).inflate(R.layout.filters_row_layout, parent, false));
            views.add(holder);
            return holder;
        }
        // Reached for any type that is not HEADER, REMOVE_FILTER or FILTER, which from
        // getItemViewType means ADD_FILTER.
        return new AddFilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R
                .layout.filter_add, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: a header position wins even if the presenter also reports a status for
        // it, and only positions that are neither are compared with "Add Filter".
        if (mPresenter.findHeader(position))
            return HEADER;
        // A non-null filter status marks the row that holds the remove or select toggle.
        if (mPresenter.getFilterStatus(position) != null)
            return REMOVE_FILTER;
        if (filters.get(position).equals("Add Filter"))
            return ADD_FILTER;
        return FILTER;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int headerPosition = position;
        // Steps upward until the presenter reports a header, so some position at or above the
        // bound one must be a header. Example: with headers at 0 and 5, binding 7 checks 7, 6 and
        // 5, then takes filters.get(5).
        while (!mPresenter.findHeader(headerPosition))
            headerPosition--;
        header = filters.get(headerPosition);
        if (holder instanceof FiltersRecyclerAdapter.FilterHeaderViewHolder) {
            // A header row names its own section.
            header = filters.get(position);
            ((FiltersRecyclerAdapter.FilterHeaderViewHolder) holder).setHeader(header);
        } else if (holder instanceof FiltersRecyclerAdapter.FiltersStatusViewHolder) {
            ((FiltersRecyclerAdapter.FiltersStatusViewHolder) holder).setHeader(header);
        } else if (holder instanceof FiltersRecyclerAdapter.FilterViewHolder) {
            ((FiltersRecyclerAdapter.FilterViewHolder) holder).setHeader(header);
            // onCreateViewHolder already adds each new filter holder, so this only stops a second
            // copy.
            if (!views.contains(holder))
                views.add(((FiltersRecyclerAdapter.FilterViewHolder) holder));

        } else if (holder instanceof AddFilterViewHolder) {
            ((AddFilterViewHolder) holder).setHeader(header);
        }
        // Called last, so every holder has its section title set before it fills its views.
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * Positions in menuItems are the ones later passed to the presenter's findHeader and
     * getFilterStatus, so both must describe the same layout.
     */
    public void addList(ArrayList<String> menuItems) {
        // Deleting previous list first.
        if (filters.size() > 0)
            filters.clear();
        // Adding new current list.
        filters.addAll(menuItems);
        // Updating the UI.
        notifyDataSetChanged();
    }

    /**
     * Header row: its own text as the title, plus a badge with the number of selected filters in
     * the section, hidden when that number is not above zero.
     */
    public class FilterHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitleText;
        @BindView(R.id.tv_filters)
        TextView mFiltersText;

        String mHeader;

        public FilterHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mTitleText.setText(filters.get(position));
            // The description joins the badge string resource, a dot and the presenter's section
            // number, e.g. "<badge>.2" for section 2.
            mFiltersText.setContentDescription(mContext.getResources().getString(R.string.filterDimensionBadge)
            + "." + Integer.toString(mPresenter.getSection(mHeader)));
            // The test reads the shared static header while the text uses mHeader; right after
            // onBindViewHolder both hold this row's title.
            if (mPresenter.getFiltersNum(header) > 0) {
                    mFiltersText.setVisibility(View.VISIBLE);
                    mFiltersText.setText(Integer.toString(mPresenter.getFiltersNum(mHeader)));
            }
            else
                mFiltersText.setVisibility(View.GONE);
        }

        @Override
        protected void clear() {
        }

        public void setHeader(String header) {
            this.mHeader = header;
        }
    }

    /**
     * Toggle row whose label switches between "Remove Filter" and "Select All"; the label stored
     * in filters is its state, so the next bind shows it.
     */
    public class FiltersStatusViewHolder extends BaseViewHolder implements OnFilterStatusChangedListener {
        @BindView(R.id.ll_remove)
        LinearLayout mRow;
        @BindView(R.id.tv_remove_filter)
        TextView mRemoveSelectText;

        String mHeader;

        public FiltersStatusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Each new toggle holder registers itself with the presenter as the listener for
            // status changes.
            mPresenter.setListener(this);
        }

        public void setHeader(String header) {
            this.mHeader = header;
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mRemoveSelectText.setText(filters.get(position));
        }

        @OnClick(R.id.ll_remove)
        void switchRemoveSelectAll() {

            // Compares the shown text, so any label other than these two exact strings makes a
            // click only redraw.
            if (mRemoveSelectText.getText().equals("Remove Filter")) {

                // Removing all filters in dimension
                mPresenter.removeAllFilters(mHeader, getAdapterPosition() + 1);
                // The presenter is given the position just after the toggle; the toggle's own
                // entry then flips to "Select All" so the redraw below shows the new label.
                filters.set(getAdapterPosition(), "Select All");
                mRemoveSelectText.setContentDescription(mContext.getResources().getString(R.string
                        .selectAllFilterButton) + "." + Integer.toString(mPresenter.getSection(mHeader)));
            } else if (mRemoveSelectText.getText().equals("Select All")) {

                //Adding all filters in dimension
                mPresenter.addAllFilters(mHeader, getAdapterPosition() + 1);
                filters.set(getAdapterPosition(), "Remove Filter");
                mRemoveSelectText.setContentDescription(mContext.getResources().getString(R.string
                        .removeFilterButton) + "." + Integer.toString(mPresenter.getSection(mHeader)));
            }
            // Updating the   UI
            notifyDataSetChanged();
        }

        @Override
        public void onStatusChanged(int position, boolean allSelected) {
            // Only the stored text changes here; with no notify call, the row shows it at its next
            // bind.
            if (allSelected)
                filters.set(position, "Select All");
            else filters.set(position, "Remove Filter");
        }

        @Override
        protected void clear() {
        }
    }

    /**
     * One selectable filter; selection state lives in the presenter, keyed by the filter's text,
     * and the row only mirrors it.
     */
    public class FilterViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_row)
        RelativeLayout mRow;
        @BindView(R.id.tv_title)
        TextView mFilterText;
        @BindView(R.id.ib_check)
        ImageView mCheck;
        String header;

        public FilterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public void setChecked() {
            mRow.setBackgroundColor(mContext.getResources().getColor(R
                    .color.colorSelectedRow));
            mCheck.setVisibility(View.VISIBLE);
        }

        public void setUnChecked() {
            mRow.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
            // INVISIBLE keeps the check's space, so the title does not shift between the two
            // states.
            mCheck.setVisibility(View.INVISIBLE);
        }

        @OnClick(R.id.rl_row)
        void onCheckFilter() {
            // Toggles selection by the displayed name and tells the presenter how the section
            // count changes: true after a deselect, false after a select.
            if (mPresenter.getSelected(mFilterText.getText().toString())) {
                mPresenter.deselectFilter(mFilterText.getText().toString());
                mPresenter.changeFilterNum(header, true);
            } else {
                mPresenter.selectFilter(mFilterText.getText().toString());
                mPresenter.changeFilterNum(header, false);
            }
            // Redraws every row so the header badge and this row's colors reflect the new
            // selection.
            notifyDataSetChanged();
        }


        @Override
        public void onBind(int position) {
            super.onBind(position);
            mFilterText.setText(filters.get(position));
            //If filter is selected must change the background and set the checkbox
            // checked
            if (mPresenter.getSelected(mFilterText.getText().toString()))
                setChecked();
            else setUnChecked();
        }

        @Override
        protected void clear() {
        }
    }

    /**
     * Button row whose click hands its section title to the presenter.
     */
    public class AddFilterViewHolder extends BaseViewHolder {
        String header;

        @BindView(R.id.tv_add_filter)
        TextView mAddFilterText;

        public AddFilterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            mAddFilterText.setText(filters.get(position));
            // Same pattern as the header badge: string resource, a dot and the section number,
            // e.g. "<add filter>.3".
            mAddFilterText.setContentDescription(mContext.getResources().getString(R.string
                    .addFilterButton) + "." + Integer.toString(mPresenter.getSection(header)));
        }

        public void setHeader(String header) {
            this.header = header;
        }

        @Override
        protected void clear() {
        }


        //Go to the dimensions of this section

        @OnClick(R.id.tv_add_filter)
        void goToDimensions() {
            // header is the value set at the last bind, so a click opens the dimensions of the
            // section this row was bound in.
            mPresenter.goToDimensions(header);
        }


    }


}
