/*
 * Shows dimension names in a RecyclerView, with row 0 a header for select-all and sorting and each
 * later row a checkable dimension. Row text comes from one shared list whose index 0 belongs to
 * the header, so the item count equals the list size. Checked state lives in the presenter: rows
 * ask getSelected when bound and report taps through modifySaveDimensions.
 */
package akamai.com.akamaimpulse.ui.dimensions;

import akamai.com.akamaimpulse.R;
import akamai.com.akamaimpulse.ui.base.BaseViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import java.util.ArrayList;

public class DimensionsRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

  private DimensionsPresenter<DimensionsActivityContract.View> mPresenter;
  /**
   * Index 0 belongs to the header row; getDimensions and sortRows skip it.
   */
  private ArrayList<String> dimensions;
  private String title;
  private int HEADER = 0;
  private int DIMENSION = 1;

  DimensionsRecyclerAdapter(DimensionsPresenter presenter, String title) {
    this.dimensions = new ArrayList<>();
    this.mPresenter = presenter;
    this.allSelectedBool = false;
    this.title = title;
  }

  /**
   * With five entries, position 0 is the header and positions 1 to 4 are dimension rows.
   */
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return HEADER;
    } else {
      return DIMENSION;
    }
  }

  @Override
  public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    BaseViewHolder holder = null;
    if (viewType == HEADER) {
      holder = new DimensionsHeaderViewHolder(LayoutInflater.from(parent.getContext())
              .inflate(R.layout.dimensions_header, parent, false));
    } else {
      holder = new FilterViewHolder(LayoutInflater.from(parent.getContext())
              .inflate(R.layout.dimensions_row_layout, parent, false));
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    holder.onBind(position);
  }

  @Override
  public int getItemCount() {
    return dimensions.size();
  }

  public void addList(ArrayList<String> list) {
    this.dimensions.addAll(list);
    notifyDataSetChanged();
  }


  public class FilterViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_title) TextView mTitleText;
    @BindView(R.id.ib_check) ImageView mCheckImage;

    @OnClick(R.id.rl_row) void onSelectDimension() {
      if (mCheckImage.getVisibility() == View.VISIBLE) {
        mCheckImage.setVisibility(View.INVISIBLE);
      } else {
        mCheckImage.setVisibility(View.VISIBLE);
      }
      // The visibility just set is the new selection state, so the check image and the saved state
      // agree; the name is looked up by the holder's current adapter position.
      modifySelected(dimensions.get(getAdapterPosition()), mCheckImage.getVisibility() == View.VISIBLE);
    }

    public FilterViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBind(int position) {
      super.onBind(position);
      String title;
      // In beacon mode the label comes from the presenter by position, while the selection lookup
      // below still uses the raw list entry.
      if (mPresenter.isBeacon()) {
        title = mPresenter.getBeaconName(position);
      } else {
        title = dimensions.get(position);
      }
      mTitleText.setText(title);
      if (mPresenter.getSelected(dimensions.get(position))) {
        mCheckImage.setVisibility(View.VISIBLE);
      } else {
        mCheckImage.setVisibility(View.INVISIBLE);
      }
    }

    @Override
    protected void clear() {

    }
  }

  private void modifySelected(String dimension, boolean selected) {
    mPresenter.modifySaveDimensions(dimension, selected);
  }

  public void notifyList() {
    notifyDataSetChanged();
  }

  private boolean allSelectedBool;

  public void switchSelectAll() {
    notifyDataSetChanged();
  }

  public boolean getSelectedAll() {
    return allSelectedBool;
  }

  /**
   * Returns a new list of entries after the header, e.g. [header, b, a] gives [b, a]; it needs at
   * least the header entry, since subList(1, 0) throws.
   */
  public ArrayList<String> getDimensions() {
    return new ArrayList<>(dimensions.subList(1, dimensions.size()));
  }

  public class DimensionsHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.rrbg_sort) RadioRealButtonGroup mSortRadioGroup;

    @OnClick(R.id.bt_select_all) public void selectAll() {
      // Acts as a toggle: when the presenter reports all selected, everything is cleared;
      // otherwise each non-header dimension is added. The rebind then refreshes each check image.
      if (!mPresenter.getAllSelected()) {
        mPresenter.addAllDimensions(getDimensions());
      } else {
        mPresenter.deselectAllDimensions();
      }
      switchSelectAll();
    }

    /**
     * Radio position of the active sort: 0 alphabetical, 1 volume (the default).
     */
    int selected = 1;

    @OnClick(R.id.rrb_alphabet)
    public void sortAlphabet() {
      selected = 0;
      sortRows(true);
    }

    @OnClick(R.id.rrb_volume)
    public void sortVolume() {
      selected = 1;
      sortRows(false);
    }

    // The presenter sorts the copy it is given; the rows then take the copy's order.
    private void sortRows(boolean alphabetical) {
      ArrayList<String> values = getDimensions();
      mPresenter.sortDimensions(alphabetical, values, title);
      // Clearing the subList view removes only the rows after the header, so the sorted copy
      // follows index 0, e.g. [H, b, a] becomes [H, a, b] when sorted alphabetically.
      dimensions.subList(1, dimensions.size()).clear();
      dimensions.addAll(values);
    }


    public DimensionsHeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      mSortRadioGroup.setPosition(selected);
    }

    @Override
    public void onBind(int position) {
      super.onBind(position);
      // The sort control is hidden, taking no space, when the presenter says this title cannot be
      // sorted; its position is restored from selected because holders are reused.
      mSortRadioGroup.setVisibility(mPresenter.canSort(title) ? View.VISIBLE : View.GONE);
      mSortRadioGroup.setPosition(selected);
    }

    @Override
    protected void clear() {

    }
  }
}
