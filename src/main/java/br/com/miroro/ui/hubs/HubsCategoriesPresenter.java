/*
 * Loads the hubs of one department through HubRequester and receives the outcome asynchronously as
 * sticky EventBus events, handling only results with status 1400. A successful Hubs body is
 * combined with the department's children, or with the response's submenu when there are none, to
 * build the department list. Both lists then go to the CategoriesView; having neither hubs nor
 * departments counts as an error. Hub and department clicks are recorded through AnalyticsEvent
 * and AnalyticsTracker before the view is asked to open them. The constructor injects dependencies
 * and registers on the bus, and unregister must be called when the view goes away.
 */
package br.com.miroro.ui.hubs;

import android.content.Context;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem.Department;
import br.com.miroro.data.pojo.Hubs;
import br.com.miroro.data.pojo.Hubs.Hub;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.hub.HubRequester;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.ui.FragmentHost;
import br.com.miroro.util.AnalyticsEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HubsCategoriesPresenter {

  @Inject public AnalyticsEvent tracker;

  /**
   * All three injected fields stay null when WalmartApp.getInstance() returns null, because
   * injection is then skipped.
   */
  @Inject HubRequester searchRepository;

  @Inject EventBus eventBus;

  /**
   * Stored only after a successful load. Used to compute click positions for tracking.
   */
  private List<Hubs.Hub> hubs;
  private List<Department> departments;

  private Department department;
  private CategoriesView view;
  private Context context;

  public HubsCategoriesPresenter(Department department, CategoriesView view, Context context) {
    this.department = department;
    this.view = view;
    this.context = context;

    if (WalmartApp.getInstance() != null) {
      WalmartApp.getInstance().getAppComponent().inject(this);
    }

    // isRegistered guards against a second registration, which EventBus rejects with an exception.
    if (eventBus != null && !eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  public void loadHubs() {
    view.hideEmptyState();
    view.showDefaultMessage();
    requestHubs();
  }

  public void onHubSelected(Hubs.Hub hub) {
    trackHubClick(department, hub);
    view.showAlert(hub.useHub, hub.text, hub.url);
  }

  void trackHubClick(Department department, Hubs.Hub hub) {
    // The reported position is one-based: the first hub gives 1, and a hub not in the list gives 0
    // because indexOfHub returns -1.
    tracker
        .setScreen("departamento", true)
        .setSection(this.department.name)
        .setLabel("hub")
        .setProductId(indexOfHub(hub) + 1)
        .setPageType(hub.text);

    AnalyticsTracker.getInstance().trackHub(context, department, hub);
  }

  int indexOfHub(Hubs.Hub hub) {
    if (hubs != null) {
      for (int i = 0; i < hubs.size(); i++) {
        if (hubs.get(i).equals(hub)) return i;
      }
    }
    return -1;
  }

  public void onDepartmentSelected(Department department) {
    trackDepartmentClick(department);
    view.showAlert(false, department.name, department.url);
  }

  void trackDepartmentClick(Department department) {
    tracker
        .setScreen("departamento", true)
        .setSection(this.department.name)
        .setLabel("menu-inferior")
        .setProductId(indexOfDepartment(department) + 1)
        .setPageType(department.name);

    // Both names are trimmed before joining. Example: current department "Home" and child " TVs "
    // give "Home:TVs".
    String menuName = String.format("%s:%s", this.department.name.trim(), department.name.trim());
    AnalyticsTracker.getInstance().trackMenuCategory(context, menuName, false);
  }

  private int indexOfDepartment(Department department) {
    if (departments != null) {
      for (int i = 0; i < departments.size(); i++) {
        if (departments.get(i).equals(department)) return i;
      }
    }
    return -1;
  }

  public void onRetry() {
    view.hideEmptyState();
    loadHubs();
  }

  public void setDepartment(Department department) {
    this.department = department;
    // Hides the old list so it does not stay on screen for the new department while the request
    // runs.
    this.view.hideList();
    loadHubs();
  }

  void requestHubs() {
    // Requests by the department URL, passing whether the department has children of its own.
    searchRepository.requestHubs(department.url, hasChildren(department.children));
  }

  @Subscribe(sticky = true)
  public void onSuccessEvent(PendingResult result) {
    // Only results with status 1400 are handled here; HubsOfferPresenter filters on 1401 for its
    // own results on the same bus. Because the subscription is sticky, the last such event is also
    // delivered at registration.
    if (result.status == 1400) {
      trackLoadSuccess();
      handleHubs(((Hubs) result.body));
    }
  }

  @Subscribe(sticky = true)
  public void onErrorEvent(ApiResult result) {
    if (result.getStatus() == 1400) {
      showError(R.string.error_communication_details);
    }
  }

  void handleHubs(Hubs hubsResponse) {
    if (hubsResponse != null && hubsResponse.items != null) {
      List<Department> departmentsFiltered = null;
      // The department's own children take precedence. The response submenu is used only when
      // there are none.
      if (hasChildren(department.children)) {
        departmentsFiltered = filterDepartments(hubsResponse.items, department.children);
      } else if (hubsResponse.submenu != null) {
        departmentsFiltered = filterDepartments(hubsResponse.items, hubsResponse.submenu.items);
      }

      boolean hubsEmpty = hubsResponse.items.isEmpty();
      boolean departmentsEmpty = departmentsFiltered == null || departmentsFiltered.isEmpty();
      // Example: 0 hubs with 2 kept departments still shows the list. 0 hubs with a null or empty
      // kept list shows the error.
      if (hubsEmpty && departmentsEmpty) {
        showError(R.string.error_communication_details);
      } else {
        this.hubs = hubsResponse.items;
        this.departments = departmentsFiltered;
        view.hideLoading();
        view.showCategories(hubs, departments);
      }
    } else {
      showError(R.string.error_communication_details);
    }
  }

  // Keeps the departments that have a URL not already linked by one of the hubs.
  List<Department> filterDepartments(List<Hub> hubs, List<Department> children) {
    // Returns null rather than an empty list when children is null; handleHubs treats both as no
    // departments.
    List<Department> childrenFiltered = null;

    if (children != null) {
      childrenFiltered = new ArrayList<>();
      List<String> hubsUrls = new ArrayList<>();
      for (Hub hub : hubs) {
        hubsUrls.add(hub.url);
      }

      for (Department child : children) {
        // Children with a null or empty URL are also dropped. Example: hub URLs /a and /b, with
        // children URLs /a, /c and empty, keep only /c.
        if (child.url != null && !child.url.isEmpty() && !hubsUrls.contains(child.url)) {
          childrenFiltered.add(child);
        }
      }
    }

    return childrenFiltered;
  }

  private boolean hasChildren(List<Department> children) {
    return children != null && !children.isEmpty();
  }

  void showError(int messageRes) {
    // The loading indicator is hidden before the empty state is shown, so the two never appear
    // together.
    view.hideLoading();
    view.showEmptyState(messageRes);
  }

  private void trackLoadSuccess() {
    AnalyticsTracker.getInstance()
        .sendTracking("pt:br:app:departamento", new HashMap<String, Object>(1), true);
  }

  public void unregister() {
    // Safe to call more than once, since it only unregisters while still registered.
    if (eventBus != null && eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }

  /**
   * showDefaultMessage and hideLoading, which the presenter calls, come from FragmentHost rather
   * than this interface.
   */
  public interface CategoriesView extends FragmentHost {
    void showCategories(List<Hub> hubs, List<Department> departments);

    void showEmptyState(int messageRes);

    void hideEmptyState();

    void showAlert(boolean useHub, String departmentName, String departmentUrl);

    void hideList();
  }
}
