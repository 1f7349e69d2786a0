/*
 * Turns a Filters object into an ordered list of rows on a FilterDialogView: departments or their
 * categories, then brands, specs and price ranges. Each group is a header row followed by check
 * rows, and the last check row of a group gets its own background. Choosing an option sends the
 * query part of its url to the view and marks the presenter dirty, so Apply reports the filters
 * only after a choice has been made. setFilters rebuilds every row and can restore the header text
 * saved when an option was chosen.
 */
package br.com.miroro.ui.search.filter;

import android.content.Context;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.search.Brand;
import br.com.miroro.data.navigation.search.Category;
import br.com.miroro.data.navigation.search.Department;
import br.com.miroro.data.navigation.search.FilterOption;
import br.com.miroro.data.navigation.search.Filters;
import br.com.miroro.data.navigation.search.Spec;
import br.com.miroro.util.AppUtils;

import java.util.List;

/**
 * Builds the filter rows shown by a {@link FilterDialogView} from the current {@link Filters}:
 * departments (or their categories), brands, specs and price ranges.
 */
public class FilterPresenter {

    private final Context context;
    private final FilterDialogView view;
    private Filters filters;
    /**
     * Header text saved when an option was chosen; null until then, in which case setFilters falls
     * back to the filter_title string.
     */
    private String headerTitle;
    /**
     * Set by applyOptionUrl and not reset anywhere in this class, so after the first choice every
     * Apply reports the filters.
     */
    private boolean dirty;

    public FilterPresenter(final Context context, final FilterDialogView view, final Filters filters) {
        this.context = context;
        this.view = view;
        this.filters = filters;
    }

    public void onClearClicked() {
        // Rows are removed and progress shown before the host is asked to clear, since new filters
        // will arrive later through setFilters.
        view.clearOptions();
        view.showProgress();
        view.onClearClicked();
    }

    public void onApplyClicked() {
        view.closePanel();
        if (dirty) {
            view.renderFilters(filters);
        }
    }

    public void populateFilters() {
        // Clearing first stops a rebuild from appending a second copy of the rows.
        view.clearOptions();
        view.hideProgress();

        addDepartments(filters.departments);

        addBrands(filters.brands);

        addSpecs(filters.specs);

        addPriceRanges(filters.pricesRange);
    }

    /**
     * With several departments, each becomes a header row followed by its categories as navigable
     * check rows. With one department, its categories are shown instead; a lone category with no
     * subcategories shows nothing at all.
     */
    void addDepartments(List<Department> departments) {
        if (hasItems(departments)) {
            if (departments.size() == 1) {
                List<Category> categories = departments.get(0).getCategories();
                if (!isSingleCategory(categories)) {
                    if (hasItems(categories)) {
                        // Example: one category with 4 subcategories gives a non-clickable header
                        // showing 4, then 4 navigable check rows.
                        if (categories.size() == 1) {
                            addCategory(categories.get(0), true, false);
                        } else {
                            for (int i = 0; i < categories.size(); i++) {
                                addCategory(categories.get(i), false, true);
                            }
                        }
                    } else {
                        // One department without categories is shown as a single row of its own.
                        addOption(departments.get(0), departments.get(0).getCount(),
                                R.drawable.filter_lable_no_child_bg);
                    }
                }
            } else {
                for (int i = 0; i < departments.size(); i++) {
                    Department department = departments.get(i);
                    addOption(department, department.getCount(), hasItems(department.getCategories()) ?
                            R.drawable.filter_lable_bg :  R.drawable.filter_lable_no_child_bg);
                    addOptions(department.getCategories(), true);
                }
            }
        }
    }

    /**
     * With count true the number shown is the subcategory count, otherwise the category's own
     * count; optional decides whether the header may be clickable.
     */
    void addCategory(Category category, boolean count, boolean optional) {
        int values = count ? countItems(category.getSubCategories()) : category.getCount();

        addOptionView(category, values, R.drawable.filter_lable_bg, optional);
        addOptions(category.getSubCategories(), true);
    }

    /**
     * True only for exactly one category that has no subcategories.
     */
    boolean isSingleCategory(List<Category> categories) {
        return hasItems(categories) && categories.size() == 1 && !hasItems(categories.get(0).getSubCategories());
    }

    void addBrands(List<Brand> brands) {
        if (hasItems(brands)) {
            // The header shows the number of brands, not a product count, and carries no option.
            view.addOption(null, context.getString(R.string.brand), brands.size(), R.drawable.filter_lable_bg);
            addOptions(brands, false);
        }
    }

    void addSpecs(List<Spec> specs) {
        if (hasItems(specs)) {
            for (int i = 0; i < specs.size(); i++) {
                addOption(specs.get(i), specs.get(i).getCount(), hasItems(specs.get(i).getValues()) ?
                        R.drawable.filter_lable_bg : R.drawable.filter_lable_no_child_bg);
                addOptions(specs.get(i).getValues(), false);
            }
        }
    }

    void addPriceRanges(List<FilterOption> prices) {
        if (hasItems(prices)) {
            view.addOption(null, context.getString(R.string.prices_range), prices.size(), R.drawable.filter_lable_bg);
            addOptions(prices, false);
        }
    }

    void addOption(FilterOption option, int values, int backgroundResource) {
        addOptionView(option, values, backgroundResource, true);
    }

    void addOptionView(FilterOption option, int values, int backgroundResource, boolean clickable) {
        // A row is clickable only if asked and the option has a non-empty url; otherwise it
        // becomes a plain header with a null tag.
        if (clickable && !AppUtils.isNullOrEmpty(option.getUrl())) {
            view.addSelectableOption(option, option.getName(), values, backgroundResource);
        } else {
            view.addOption(null, option.getName(), values, backgroundResource);
        }
    }

    void addOptions(List<? extends FilterOption> options, boolean navigable) {
        if (hasItems(options)) {
            for (int i = 0; i < options.size(); i++) {
                // Example: with 3 options, indexes 0 and 1 get filter_row_bg and index 2 gets
                // filter_last_row_bg.
                view.addCheckOption(options.get(i), navigable, options.get(i).getName(), options.get(i).getCount(),
                        (i == options.size() - 1) ? R.drawable.filter_last_row_bg : R.drawable.filter_row_bg,
                        options.get(i).isSelected());
            }
        }
    }

    int countItems(List<? extends FilterOption> filters) {
        // A null list counts as zero items.
        return filters == null ? 0 : filters.size();
    }

    boolean hasItems(List<? extends FilterOption> filters) {
        return filters != null && !filters.isEmpty();
    }

    public void setFilters(Filters filters, boolean updateHeaderTitle) {
        this.filters = filters;
        this.populateFilters();

        if (updateHeaderTitle) {
            view.setHeaderTitle(headerTitle == null ? context.getString(R.string.filter_title) : this.headerTitle);
        }
    }

    /**
     * Saves the header shown before the choice so a later setFilters can put it back.
     */
    public void onOptionSelected(FilterOption option, String headerTitle) {
        this.headerTitle = headerTitle;
        view.setHeaderTitle(option.getName());
        applyOptionUrl(option);
    }

    /**
     * Passes on the query part of the option's url, or the whole url when it has no query part.
     */
    public void applyOptionUrl(FilterOption option) {
        // Example: "search?fq=B:1" splits into ["search", "fq=B:1"] and yields "fq=B:1"; "abc"
        // yields "abc"; "a?b?c" yields only "b".
        String[] urlParts = option.getUrl().split("\\?");
        String url = urlParts.length > 1 ? urlParts[1] : urlParts[0];
        view.notifyFilterUrl(url);
        dirty = true;
    }

    public interface FilterDialogView {
        void addOption(FilterOption option, String optionTitle, int quantity, int backgroundResource);
        void addCheckOption(FilterOption option, boolean selectable, String optionTitle, int quantity,
                            int backgroundResource, boolean hasCheck);
        void renderFilters(Filters currentFilters);
        void setHeaderTitle(String title);
        void addSelectableOption(FilterOption option, String optionTitle, int quantity, int backgroundResource);
        void notifyFilterUrl(String url);
        void hideProgress();
        void clearOptions();
        void showProgress();
        void onClearClicked();
        void closePanel();
    }
}
