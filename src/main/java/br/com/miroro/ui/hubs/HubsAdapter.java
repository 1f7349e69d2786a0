/*
 * Builds one RecyclerView list out of hub cards and departments. When hubs exist, position 0 is a
 * header, followed by one card per hub and then one row per department; with no hubs the list
 * holds departments only. getItemCount, getItemViewType, getHeaderCount, getHub and getDepartment
 * all share this position arithmetic, so a layout change must update all of them together. The
 * click handlers in the card and department holders map the adapter position back to a hub or
 * department and pass it to the HubClickListener given at construction.
 */
package br.com.miroro.ui.hubs;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem.Department;
import br.com.miroro.data.pojo.Hubs;
import br.com.miroro.ui.views.ProgressImageView;

import java.util.List;

public class HubsAdapter extends RecyclerView.Adapter<ViewHolder> {

  private static final int VIEW_TYPE_HEADER = 0x01;
  private static final int VIEW_TYPE_HUB = 0x02;
  private static final int VIEW_TYPE_DEPARTMENT = 0x03;

  /**
   * getItemCount is the only method that tolerates a null hubs list. getHeaderCount, getHub and
   * getDepartment dereference it directly.
   */
  private List<Hubs.Hub> hubs;
  /**
   * May be null; getItemCount then adds no department rows.
   */
  private List<Department> departments;
  private HubClickListener listener;

  public HubsAdapter(List<Hubs.Hub> hubs, List<Department> departments, HubClickListener listener) {
    this.hubs = hubs;
    this.departments = departments;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    // Example: 3 hubs and 5 departments give 1 + 3 + 5 = 9 rows. 0 hubs and 5 departments give 5,
    // because no header is added. A null hubs list gives 0 whatever the departments are.
    int count = 0;

    if (hubs != null) {
      int departmentsSize = departments == null ? 0 : departments.size();
      int headers = hubs.isEmpty() ? 0 : 1;
      count = headers + hubs.size() + departmentsSize;
    }

    return count;
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;

    // Example with 3 hubs: headerCount is 4, so position 0 is the header, positions 1 to 3 are hub
    // cards, and position 4 onward are departments. With no hubs, headerCount is 0 and every
    // position, including 0, is a department.
    int headerCount = getHeaderCount();

    if (position == 0) {
      viewType = headerCount == 0 ? VIEW_TYPE_DEPARTMENT : VIEW_TYPE_HEADER;
    } else if (position < headerCount) {
      viewType = VIEW_TYPE_HUB;
    } else {
      viewType = VIEW_TYPE_DEPARTMENT;
    }

    return viewType;
  }

  // Items placed before the departments: the header plus one card per hub.
  int getHeaderCount() {
    return hubs.isEmpty() ? 0 : hubs.size() + 1;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The holder stays null for an unknown view type. getItemViewType only ever returns the three
    // handled constants.
    ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    switch (viewType) {
      case VIEW_TYPE_HEADER:
        viewHolder = new HubHeaderViewHolder(inflater.inflate(R.layout.item_hubs_header, parent,
            false));
        break;
      case VIEW_TYPE_HUB:
        viewHolder = new HubCardViewHolder(inflater.inflate(R.layout.item_hubs_card, parent, false));
        break;
      case VIEW_TYPE_DEPARTMENT:
        viewHolder = new DepartmentViewHolder(inflater.inflate(R.layout.item_hubs_department,
            parent, false));
        break;
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    if (holder instanceof HubHeaderViewHolder) {
      HubHeaderViewHolder headerViewHolder = (HubHeaderViewHolder) holder;

      if (position == 0 && hubs != null && !hubs.isEmpty()) {
        headerViewHolder.text.setText(R.string.hubs_main_categories);
        headerViewHolder.icon.setImageResource(R.drawable.ic_main_category);
      } else {
        headerViewHolder.text.setText(R.string.hubs_other_categories);
        headerViewHolder.icon.setImageResource(R.drawable.ic_other_categories);
      }
    } else if (holder instanceof HubCardViewHolder) {
      HubCardViewHolder hubCardViewHolder = (HubCardViewHolder) holder;
      Hubs.Hub hub = getHub(position);
      // Hub text and department names are parsed as HTML rather than set as plain strings.
      hubCardViewHolder.text.setText(Html.fromHtml(hub.text));
      hubCardViewHolder.image.loadImage(hub.image);
    } else if (holder instanceof DepartmentViewHolder) {
      DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
      Department department = getDepartment(position);
      departmentViewHolder.text.setText(Html.fromHtml(department.name));

      // The cast requires the top divider to sit inside a LinearLayout.
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) departmentViewHolder.dividerTop.getLayoutParams();

      // The first department row, at the position equal to headerCount, gets an extra top margin
      // and an invisible divider that still keeps its space. Every other row resets both values,
      // which matters because holders are recycled between positions.
      if (position == getHeaderCount()) {
        int marginTop = holder.itemView.getResources().getDimensionPixelSize(R.dimen.hub_first_separator_padding_top);
        layoutParams.setMargins(0, marginTop, 0, 0);
        departmentViewHolder.dividerTop.setVisibility(View.INVISIBLE);
      } else {
        departmentViewHolder.dividerTop.setVisibility(View.VISIBLE);
        layoutParams.setMargins(0, 0, 0, 0);
      }

      // Only the last row of the whole list shows its bottom divider. GONE on the other rows
      // removes the divider's space entirely.
      boolean isLast = position == getItemCount() - 1;
      departmentViewHolder.dividerBottom.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Position 1 maps to hubs.get(0) because position 0 is the header; this is valid only for
   * positions 1 to hubs.size().
   */
  Hubs.Hub getHub(int position) {
    return hubs.get(position - 1);
  }

  Department getDepartment(int position) {
    // Same arithmetic as getHeaderCount. Example: with 3 hubs, position 4 maps to
    // departments.get(0); with no hubs, position 0 maps to departments.get(0).
    int headerCount = hubs.isEmpty() ? 0 : hubs.size() + 1;
    return departments.get(position - headerCount);
  }

  /**
   * The adapter checks for a null listener before each call, so taps are ignored when none is
   * given.
   */
  public interface HubClickListener {
    void onHubClick(Hubs.Hub hub);

    void onDepartmentClick(Department department);
  }

  class HubHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView icon;

    public HubHeaderViewHolder(View itemView) {
      super(itemView);
      text = (TextView) itemView.findViewById(R.id.item_hub_header_text);
      icon = (ImageView) itemView.findViewById(R.id.item_hub_header_img);
    }
  }

  class HubCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView text;
    public ProgressImageView image;

    public HubCardViewHolder(View itemView) {
      super(itemView);
      text = (TextView) itemView.findViewById(R.id.hubs_item_text);
      image = (ProgressImageView) itemView.findViewById(R.id.item_hubs_img);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // getAdapterPosition gives the holder's position at the moment of the tap, and getHub turns
      // that position into the hub.
      if (listener != null) {
        listener.onHubClick(getHub(getAdapterPosition()));
      }
    }
  }

  class DepartmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView text;
    public View dividerTop;
    public View dividerBottom;

    public DepartmentViewHolder(View itemView) {
      super(itemView);
      text = (TextView) itemView.findViewById(R.id.item_department_text);
      dividerTop = itemView.findViewById(R.id.item_department_divider_top);
      dividerBottom = itemView.findViewById(R.id.item_department_divider_bottom);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (listener != null) {
        // getDepartment applies the same header offset as binding, so the department reported is
        // the one shown in the row.
        listener.onDepartmentClick(getDepartment(getAdapterPosition()));
      }
    }
  }
}
