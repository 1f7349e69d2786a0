/*
 * Feeds a RecyclerView that lists one department's children, preceded by an extra row for the
 * parent itself. Position 0 maps to rootDepartment and position n to the child at n - 1, a shift
 * applied alike in getItemCount, getDepartment and the click handler. Each bind resets the row's
 * views because holders are recycled. Clicks go to the listener as "all" for the root row or as
 * the chosen child.
 */
package br.com.miroro.ui.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.util.AppConfig;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubMenuAdapter extends RecyclerView.Adapter {

    private final List<DepartmentMenuItem.Department> departments;
    private final DepartmentMenuItem.Department rootDepartment;
    private final boolean iconsVisible;
    private final SubMenuListener listener;
    private final Context context;

    public interface SubMenuListener {
        void onDepartmentSelected(DepartmentMenuItem.Department department);

        void onAllSelected(DepartmentMenuItem.Department rootDepartment);
    }

    public SubMenuAdapter(Context context, DepartmentMenuItem.Department rootDepartment,
                          List<DepartmentMenuItem.Department> departments, boolean iconsVisible,
                          SubMenuListener listener) {
        this.rootDepartment = rootDepartment;
        this.iconsVisible = iconsVisible;
        this.listener = listener;
        this.departments = departments;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the root, so an empty child list still shows that row.
        return departments.size() + 1;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_menu_item_layout, parent, false);
        return new ViewHolder(v, listener);
    }

    /**
     * Called from onBindViewHolder. The root row and child rows differ in title, arrow, count and
     * enabled state.
     */
    public void bindItem(ViewHolder holder, int position) {
        DepartmentMenuItem.Department department = getDepartment(position);

        // The count is hidden before each bind because a recycled holder may have shown a leaf's
        // count. Only leaf rows turn it back on.
        hideCount(holder);
        if (position == 0) {
            bindRootItem(holder, department);
        } else {
            bindChildItem(holder, department);
        }
    }

    void hideCount(ViewHolder holder) {
        holder.mCountView.setVisibility(View.INVISIBLE);
    }

    void bindRootItem(ViewHolder holder, DepartmentMenuItem.Department department) {
        // The root title is the menu_all_about format string filled with the root's name.
        // Html.fromHtml then reduces any markup to plain text.
        holder.mTitleView.setText(Html.fromHtml(String.format(context.getString(R.string.menu_all_about), rootDepartment.name)).toString());
        holder.mTitleView.setTextColor(context.getResources().getColor(R.color.menu_white_text));
        // With icons enabled, the icon keeps its space (INVISIBLE) so titles line up; with icons
        // disabled, it is removed (GONE). It becomes visible only when the department has an icon
        // URL.
        holder.mIconView.setVisibility(iconsVisible ? View.INVISIBLE : View.GONE);
        if (hasIcon(department) && iconsVisible) {
            holder.mIconView.setVisibility(View.VISIBLE);
            Glide.with(context).load(department.icon).into(holder.mIconView);
        }
        // The root row is clickable only while the hubsPreference setting is enabled for the
        // session.
        holder.itemView.setEnabled(isHubsPreferenceEnabled(holder.mTitleView.getContext()));
        holder.mIvArrow.setVisibility(View.GONE);
    }

    void bindChildItem(ViewHolder holder, final DepartmentMenuItem.Department department) {
        holder.mIconView.setVisibility(iconsVisible ? View.INVISIBLE : View.GONE);
        holder.mTitleView.setText(Html.fromHtml(department.name).toString());
        holder.mTitleView.setTextColor(context.getResources().getColor(R.color.menu_white_text));
        // Leaves show their total count and no arrow. Departments with children show the arrow
        // instead, while their count stays hidden from hideCount.
        if (isLeaf(department)) {
            holder.mCountView.setVisibility(View.VISIBLE);
            holder.mIvArrow.setVisibility(View.GONE);
            holder.mCountView.setText(String.valueOf(department.total));
        } else {
            holder.mIvArrow.setVisibility(View.VISIBLE);
        }
        holder.itemView.setEnabled(true);
    }

    /**
     * Example: with three children, position 0 is the root and position 3 is departments.get(2).
     */
    DepartmentMenuItem.Department getDepartment(int position) {
        return position == 0 ? rootDepartment : departments.get(position - 1);
    }

    private boolean isHubsPreferenceEnabled(final Context context) {
        return AppConfig.getSessionInstance().isEnabled("hubsPreference", context);
    }

    boolean hasIcon(DepartmentMenuItem.Department department) {
        return department.icon != null && !department.icon.isEmpty();
    }

    boolean isLeaf(DepartmentMenuItem.Department department) {
        return department.children == null || department.children.isEmpty();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mIconView;
        public TextView mTitleView;
        private TextView mCountView;
        private final SubMenuListener mListener;
        private ImageView mIvArrow;

        public ViewHolder(View itemView, SubMenuListener listener) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIconView = (ImageView)itemView.findViewById(R.id.subMenuIcon);
            mTitleView = (TextView)itemView.findViewById(R.id.subMenuTitle);
            mCountView = (TextView) itemView.findViewById(R.id.subMenuCount);
            mIvArrow = (ImageView) itemView.findViewById(R.id.ivArrow);
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            // Reads the holder's position at click time, not the one it was bound with, and
            // applies the same one-row shift as getDepartment.
            if (getAdapterPosition() == 0) {
                mListener.onAllSelected(rootDepartment);
            } else {
                mListener.onDepartmentSelected(departments.get(getAdapterPosition() - 1));
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return newViewHolder(parent, viewType);
    }
}
