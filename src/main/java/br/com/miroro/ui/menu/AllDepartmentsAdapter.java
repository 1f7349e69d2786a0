/*
 * Flattens a list of department categories into one ListView row sequence, where each category
 * adds a header row followed by its departments. The constructor builds that list once.
 * getItemViewType, getView and isEnabled then tell rows apart by runtime type: header rows get a
 * colored TextView, and department rows get a title and an optional remote icon. The fragment
 * reads the same list back through getItems, so click tracking can map a row position to a
 * department index.
 */
package br.com.miroro.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AllDepartmentsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Mixed list of CategoryHeader and Department objects in display order. It stays null when no
     * categories were given, and getCount then reports zero.
     */
    private final List<Object> items;
    private final boolean showImages;
    private final String imageBaseUrl;

    /**
     * Example: category A (departments d1, d2) and category B (no departments) yield [header A,
     * d1, d2, header B]. Null categories are skipped and produce no header row.
     */
    public AllDepartmentsAdapter(final Context context, final List<DepartmentMenuItem.Category> categories, final String imageBaseUrl) {
        if (categories == null || categories.isEmpty()) {
            inflater = null;
            items = null;
        } else {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
            for (final DepartmentMenuItem.Category category : categories) {
                if (category != null) {
                    items.add(new CategoryHeader(category.header, category.color));
                    if (category.departments != null && !category.departments.isEmpty()) {
                        items.addAll(category.departments);
                    }
                }
            }
        }
        this.imageBaseUrl = imageBaseUrl;
        // Icons are shown only when a base URL exists, because each department's image path is
        // appended to it.
        showImages = !TextUtils.isEmpty(this.imageBaseUrl);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a header and type 1 is a department. Two types let the ListView hand a
        // recycled header view only to getCategoryView and a recycled department view only to
        // getDepartmentView, and the casts of convertView there rely on this.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return isCategory(getItem(position)) ? 0 : 1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Object item = getItem(position);
        return isCategory(item) ? getCategoryView((CategoryHeader) item, convertView, parent) :
                getDepartmentView((DepartmentMenuItem.Department) item, convertView, parent);
    }

    @Override
    public boolean isEnabled(final int position) {
        final Object item = getItem(position);
        // Headers are never clickable, and neither are departments without a URL. Item clicks
        // therefore only reach rows the fragment can cast to Department.
        return isDepartment(item) && !TextUtils.isEmpty(((DepartmentMenuItem.Department) item).url);
    }

    private boolean isCategory(final Object item) {
        return item != null && item instanceof CategoryHeader;
    }

    private boolean isDepartment(final Object item) {
        return item != null && item instanceof DepartmentMenuItem.Department;
    }

    private View getCategoryView(final CategoryHeader category, View convertView, final ViewGroup parent) {
        final TextView textView;
        if (convertView == null) {
            textView = (TextView) inflater.inflate(R.layout.view_all_departments_category, parent, false);
        } else {
            textView = (TextView) convertView;
        }
        if (category.text != null) {
            textView.setText(category.text);
        }
        if (category.color != null) {
            // The color array is read as red, green, blue and alpha at indexes 0 to 3, so it needs
            // at least four entries. For example, {255, 0, 0, 128} gives half-transparent red.
            textView.setTextColor(Color.argb(category.color[3], category.color[0], category.color[1], category.color[2]));
        }
        return textView;
    }

    private View getDepartmentView(final DepartmentMenuItem.Department department, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_all_departments_department, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        if (department.name != null) {
            holder.text.setText(department.name);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned. Visibility is
        // set on every bind because a recycled view may still carry the previous row's state.
        if (!showImages || TextUtils.isEmpty(department.image)) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            Glide.with(holder.icon.getContext())
                    .load(imageBaseUrl + department.image)
                    .into(holder.icon);
        }
        return convertView;
    }

    /**
     * Returns the adapter's own list. The presenter's position-to-index count relies on it
     * matching the rows exactly, headers included.
     */
    public List<Object> getItems() {
        return items;
    }

    private class ViewHolder {

        public ImageView icon;
        public TextView text;

        public ViewHolder(final View view) {
            icon = (ImageView) view.findViewById(R.id.departmentView_icon);
            text = (TextView) view.findViewById(R.id.departmentView_text);
        }
    }

    /**
     * Row model for a category title. color holds the channel array that getCategoryView reads.
     */
    public static class CategoryHeader {

        public String text;
        public int[] color;

        public CategoryHeader(final String text, final int[] color) {
            this.text = text;
            this.color = color;
        }
    }
}
