/*
 * Shows a department's hubs and subdepartments in a two-column grid and acts as the view for a
 * HubsCategoriesPresenter. The department travels in the fragment arguments. onAttach builds the
 * presenter from it, onViewCreated binds the views and starts loading, and onDetach unregisters
 * the presenter from its event bus. The presenter calls the show and hide methods to switch
 * between the progress bar, the list and the empty state. Taps on the list come back through the
 * HubClickListener methods and go on to the presenter.
 */
package br.com.miroro.ui.hubs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem.Department;
import br.com.miroro.data.pojo.Hubs;
import br.com.miroro.ui.views.GenericPopupDialog;

import java.util.List;

public class HubsCategoriesFragment extends Fragment
    implements HubsAdapter.HubClickListener, HubsCategoriesPresenter.CategoriesView {
  private HubsCategoriesPresenter presenter;
  private RecyclerView recyclerView;
  private View progressBar;
  private View emptyContainer;
  private TextView emptyTitle;

  /**
   * The department is stored as a Serializable under the key "department", which onAttach reads
   * back; the key must match in both places.
   */
  public static HubsCategoriesFragment newInstance(Department department) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("department", department);

    HubsCategoriesFragment fragment = new HubsCategoriesFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A new presenter is built on every attach, so a reattached fragment gets a fresh presenter
    // for the same department.
    Department department = (Department) getArguments().getSerializable("department");
    presenter = new HubsCategoriesPresenter(department, this, context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_hubs_categories, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = (RecyclerView) view.findViewById(R.id.hubs_categories_list);
    recyclerView.setHasFixedSize(true);
    // This grid gives the list a layout manager before data arrives. showCategories replaces it
    // with one that sizes spans per row.
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

    emptyContainer = view.findViewById(R.id.view_hubs_empty_container);
    emptyTitle = (TextView) view.findViewById(R.id.view_hubs_empty_title);

    View retry = view.findViewById(R.id.view_hubs_empty_retry_btn);
    retry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry goes through the presenter, which hides the empty state and requests again.
        presenter.onRetry();
      }
    });

    progressBar = view.findViewById(R.id.hubs_categories_progress);
    // Loading starts only after every view that the presenter callbacks touch has been bound.
    presenter.loadHubs();
  }

  @Override
  public void showDefaultMessage() {
    // The presenter calls this as its loading indicator, so it shows the progress bar.
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    progressBar.setVisibility(View.GONE);
  }

  @Override
  public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
    return null;
  }

  @Override
  public void showCategories(final List<Hubs.Hub> hubs, List<Department> departments) {
    // Example with 2 hubs: positions 0 and 3 onward span both columns, while positions 1 and 2
    // share a row. With no hubs, every position spans both columns. The lookup reads the same hubs
    // list that the adapter uses, so the two stay in step.
    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    // Header and departments take the full row, hub cards share it in pairs.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return position == 0 || position > hubs.size() ? 2 : 1;
      }
    });
    recyclerView.setLayoutManager(layoutManager);

    HubsAdapter adapter = new HubsAdapter(hubs, departments, this);
    recyclerView.setAdapter(adapter);
    // The list is made visible here because setDepartment hides it while a reload runs.
    recyclerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void showEmptyState(int messageRes) {
    emptyTitle.setText(messageRes);
    emptyContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideEmptyState() {
    emptyContainer.setVisibility(View.GONE);
  }

  /**
   * Passes the selection to the host's openDepartment. The cast requires the hosting activity to
   * be a HubsActivity.
   */
  @Override
  public void showAlert(boolean isHub, String name, String url) {
    ((HubsActivity) getActivity()).openDepartment(isHub, name, url);
  }

  @Override
  public void hideList() {
    recyclerView.setVisibility(View.GONE);
  }

  @Override
  public void onHubClick(Hubs.Hub hub) {
    presenter.onHubSelected(hub);
  }

  @Override
  public void onDepartmentClick(Department department) {
    presenter.onDepartmentSelected(department);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Unregistering stops bus events from reaching a presenter whose view is going away.
    if (presenter != null) {
      presenter.unregister();
    }
  }

  /**
   * This needs onAttach to have run, because the presenter is created there. The presenter then
   * hides the list and reloads for the new department.
   */
  public void setDepartment(Department department) {
    presenter.setDepartment(department);
  }
}
