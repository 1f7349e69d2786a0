/*
 * Shows one level of the department tree as a RecyclerView list with a progress bar and a retry
 * panel. A SubMenuPresenter created in onAttach starts loading once the view exists, then calls
 * back through DepartmentMenuView to toggle the progress bar, retry panel and list. Row taps reach
 * this fragment through SubMenuAdapter's listener and go straight back to the presenter, which is
 * unregistered in onDestroy.
 */
package br.com.miroro.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.views.GenericPopupDialog;

import java.util.List;

public class SubMenuFragment extends MenuTransitionFragment implements SubMenuAdapter.SubMenuListener, SubMenuPresenter.DepartmentMenuView{

    private RecyclerView subMenuList;
    private View retryLayout;
    private ProgressBar progressBar;
    private SubMenuPresenter presenter;

    /**
     * The bundle goes unchanged to SubMenuPresenter in onAttach, so renaming a key changes
     * what it receives. subn may be null, as MenuPresenter.onDepartmentClick passes it.
     */
    public static SubMenuFragment newInstance(String imageUrl, DepartmentMenuItem.Department department, DepartmentMenuItem.SubMenuItem subn,
                                      boolean firstLevel, String parentName, String omnitureNav) {
        SubMenuFragment fragment = new SubMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("department", department);
        args.putSerializable("menu", subn);
        args.putBoolean("first_level", firstLevel);
        args.putString("image_url", imageUrl);
        args.putString("parent_name", parentName);
        args.putString("omniture_nav", omnitureNav);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is NewHomeActivity.
        NewHomeActivity activity = (NewHomeActivity) context;
        presenter = new SubMenuPresenter(this, activity, getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_menu_fragment, container, false);

        subMenuList = (RecyclerView) view.findViewById(R.id.sub_menu_list);
        retryLayout = view.findViewById(R.id.menu_retry_layout);
        progressBar = (ProgressBar) view.findViewById(R.id.menu_load);
        // Retry asks the presenter to load again. The panel itself is shown only by
        // showEmptyState.
        view.findViewById(R.id.sub_menu_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reload();
            }
        });

        // RecyclerView does not lay out items without a layout manager, so this is set before any
        // adapter arrives.
        subMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here so presenter callbacks find the views already bound.
        presenter.refresh();
    }

    @Override
    public void showDefaultMessage() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] actions) {
        return null;
    }

    @Override
    public void showEmptyState() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // Hides the retry panel when a new load starts. The progress bar is driven separately by
        // showDefaultMessage and hideLoading.
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDepartments(DepartmentMenuItem.Department department, List<DepartmentMenuItem.Department> departments, boolean firstLevel) {
        // Each call builds a new adapter that replaces the previous list, with this fragment
        // passed as its listener.
        SubMenuAdapter adapter = new SubMenuAdapter(getActivity(), department, departments, firstLevel, this);
        subMenuList.setAdapter(adapter);
        subMenuList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        subMenuList.setVisibility(View.GONE);
    }

    @Override
    public void onDepartmentSelected(DepartmentMenuItem.Department department) {
        presenter.onDepartmentClick(department);
    }

    @Override
    public void onAllSelected(DepartmentMenuItem.Department department) {
        // The "all" row selects the department with the flag set to true, while ordinary rows go
        // through onDepartmentClick.
        presenter.selectDepartment(department, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter receiving events after the fragment is gone.
        presenter.unregister();
    }
}
