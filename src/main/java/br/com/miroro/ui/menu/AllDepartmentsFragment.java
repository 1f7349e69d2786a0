/*
 * Shows the full department menu as a list and serves as the view side of DepartmentMenuPresenter.
 * When the activity is created, it parses the cached menu JSON and hands it to the presenter,
 * which chooses between the list and the try-again view. Tapping try-again makes the presenter
 * request the menu again, and the answer returns through the presenter's event subscriptions into
 * showDepartments or showError. Item clicks are tracked through the presenter and then passed to
 * the host activity.
 */
package br.com.miroro.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.TryAgainView;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.JsonUtils;

import com.google.gson.JsonParseException;

import java.util.List;

public class AllDepartmentsFragment extends TitledFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DepartmentMenuPresenter.DepartmentMenuView {

    private OnDepartmentClickListener listener;
    private DepartmentMenuPresenter presenter;

    private ListView listView;
    private AllDepartmentsAdapter adapter;
    private TryAgainView tryAgainView;
    private View progressView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The presenter is created before the cast, so it exists even when the host does not
            // implement the listener. In that case the title is not set, because the cast throws
            // first.
            presenter = new DepartmentMenuPresenter(this);
            listener = (OnDepartmentClickListener) getActivity();
            getActivity().setTitle(getResources().getString(R.string.search_see_all_shop));
        } catch (ClassCastException e) {
            // ignored: the host activity does not implement OnDepartmentClickListener
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_all_departments, container, false);
        listView = (ListView) view.findViewById(R.id.all_departments_list);
        progressView = view.findViewById(R.id.all_departments_progress);
        tryAgainView =(TryAgainView) view.findViewById(R.id.all_departments_try_again_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String json = new AppStorage().readCacheFile("home-menu");
        DepartmentMenuItem menu = null;
        try {
            menu = JsonUtils.gson.fromJson(json, DepartmentMenuItem.class);
        } catch (JsonParseException e) {
            menu = null;
        }
        // The click listener is set before loading, because loadDepartments may show the try-again
        // view at once.
        tryAgainView.setOnClickListener(this);
        presenter.loadDepartments(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.trackScreen();
    }

    @Override
    public void onDetach() {
        // Unregistering before dropping the presenter stops sticky menu events from reaching a
        // presenter whose view has gone.
        presenter.unregister();
        listener = null;
        presenter = null;
        super.onDetach();
    }

    @Override
    public void onClick(final View view) {
        presenter.onRetry();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The cast holds because the adapter disables header rows and departments without a URL.
        // position is the raw row index including headers; the presenter removes the headers
        // itself.
        final DepartmentMenuItem.Department department = (DepartmentMenuItem.Department) parent.getItemAtPosition(position);
        presenter.trackDepartmentClick(department, position, adapter.getItems());
        if (listener != null) {
            listener.onDepartmentClick(department);
        }
    }

    @Override
    public GenericPopupDialog createDialog(final String title, final String message, final String[] options) {
        // This screen provides no dialog, so callers get null.
        return null;
    }

    @Override
    public void showError(final int messageResId) {
        tryAgainView.setText(messageResId);
        tryAgainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTryAgain() {
        tryAgainView.setVisibility(View.GONE);
    }

    @Override
    public void showDepartments(final List<DepartmentMenuItem.Category> categories, final String imageBaseUrl) {
        // A new adapter is built on every call, so a successful retry replaces the whole list. The
        // item click listener is attached only once data exists.
        adapter = new AllDepartmentsAdapter(getActivity(), categories, imageBaseUrl);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultMessage() {
        // Despite its name, this shows the progress indicator that onRetry turns on while a new
        // request runs.
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.search_see_all_shop);
    }

    @Override
    public String getFragmentName() {
        return "AllDepartmentsFragment";
    }

    @Override
    protected String getTitle() {
        return getActivity() != null ? getActivity().getString(R.string.search_see_all_shop) : null;
    }

    /**
     * Implemented by the host activity to receive taps on department rows.
     */
    public interface OnDepartmentClickListener {
        void onDepartmentClick(DepartmentMenuItem.Department department);
    }
}
