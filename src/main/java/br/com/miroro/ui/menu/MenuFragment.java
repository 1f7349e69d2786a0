/*
 * Side navigation menu screen that binds the drawer's views, passes each tap to a MenuPresenter
 * and draws whatever the presenter asks for through the MenuView callbacks. The presenter is built
 * in onAttach from the hosting NewHomeActivity. Views are looked up and wired in onCreateView, and
 * the menu is first loaded in onViewCreated. Account and selection state are refreshed on every
 * onResume, and the presenter is released in onDestroy. Department rows are inflated at run time
 * into categoriesLayout, while the fixed entries come from the layout.
 */
package br.com.miroro.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.NavigationHelper;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem;
import br.com.miroro.ui.home.AboutFragment;
import br.com.miroro.ui.home.HelpFragment;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.home.NotificationsFragment;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.ProgressImageView;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.util.HtmlUtils;

public class MenuFragment extends MenuTransitionFragment implements View.OnClickListener, MenuPresenter.MenuView {

    private ProgressImageView profileImage;
    private TextView userNameText;
    private View loginLayout;
    private View accountLayout;
    private View homeButton;
    private View notificationButton;
    private View helpButton;
    private View feedbackButton;
    private View rateButton;
    private View aboutButton;
    private View goWalmartButton;
    private View serviceButton;
    private View ordersLayout;

    private View menuAccountLayout;
    private View profileImageContainer;
    private LinearLayout categoriesLayout;
    private View allDepartmentsLayout;
    private LayoutInflater layoutInflater;
    private View developerOptionsView;

    private MenuPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than NewHomeActivity, which the presenter needs for navigation.
        NewHomeActivity activity = (NewHomeActivity) context;
        // Kept because addDepartmentItem and showAllDepartments run outside onCreateView and get
        // no inflater argument.
        layoutInflater = LayoutInflater.from(context);
        // Created here so the presenter exists before onCreateView. Its constructor performs
        // injection and registers it on the event bus.
        presenter = new MenuPresenter(this, activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.drawing_menu, container, false);
        bindViews(root);
        setClickListeners();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after bindViews, so the presenter's view callbacks find their fields set. getView()
        // is already non-null here, which showDeveloperOptions depends on.
        presenter.loadMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume re-highlights the entry for the current fragment and may refresh departments.
        // updateAccountState then swaps the login and account rows, so a sign-in made elsewhere
        // shows when the menu returns.
        presenter.resume();
        presenter.updateAccountState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view and activity references and unregisters it from the event
        // bus, so later events no longer reach this fragment.
        presenter.release();
    }

    /**
     * Must run before setClickListeners and before any MenuView callback, because those
     * dereference these fields without null checks.
     */
    void bindViews(View view) {
        loginLayout = view.findViewById(R.id.lytLogin);
        accountLayout = view.findViewById(R.id.lytAccount);
        menuAccountLayout = view.findViewById(R.id.lytMenuAccount);
        ordersLayout = view.findViewById(R.id.lytOrders);
        userNameText = (TextView) view.findViewById(R.id.txtLoggedUser);
        homeButton = view.findViewById(R.id.btnHome);
        categoriesLayout = (LinearLayout) view.findViewById(R.id.linearCategories);
        notificationButton = view.findViewById(R.id.btnNotification);
        helpButton = view.findViewById(R.id.btnHelp);
        feedbackButton = view.findViewById(R.id.btnFeedback);
        rateButton = view.findViewById(R.id.drawer_rate_btn);
        aboutButton = view.findViewById(R.id.btnAbout);
        serviceButton = view.findViewById(R.id.btnService);
        goWalmartButton = view.findViewById(R.id.btnGoWalmartCom);
        profileImage = (ProgressImageView) view.findViewById(R.id.menu_img_profile);
        profileImageContainer = view.findViewById(R.id.lytImgProfile);
    }

    /**
     * Every fixed entry shares this fragment as its listener, so onClick tells them apart by view
     * id. Department rows get their own listeners in addDepartmentItem.
     */
    void setClickListeners() {
        userNameText.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        menuAccountLayout.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        goWalmartButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The four account-related views all lead to the same account-or-login flow. homeButton
        // has no case of its own and reaches onHomeClick through default, as would any other view
        // given this listener.
        switch(view.getId()) {
            case R.id.lytAccount:
            case R.id.txtLoggedUser:
            case R.id.lytLogin:
            case R.id.lytMenuAccount:
                presenter.onAccountClick();
                break;
            case R.id.lytOrders:
                presenter.onOrdersClick();
                break;
            case R.id.btnService: {
                presenter.onServiceClick();
                break;
            }
            case R.id.btnNotification:
                presenter.onNotificationClick();
                break;
            case R.id.btnHelp:
                presenter.onHelpClick();
                break;
            case R.id.btnFeedback:
                presenter.onFeedbackClick();
                break;
            case R.id.drawer_rate_btn:
                presenter.onRateClick();
                break;
            case R.id.btnAbout:
                presenter.onAboutClick();
                break;
            case R.id.btnGoWalmartCom:
                presenter.onGoWalmartClick();
                break;
            default:
                presenter.onHomeClick();
                break;
        }
    }

    @Override
    public void showDeveloperOptions() {
        // A ViewStub can be inflated only once and is then replaced in the hierarchy, so the null
        // check on developerOptionsView stops a second call from looking up a stub that is gone.
        // getView() is null until onCreateView has returned.
        if (developerOptionsView == null && getView() != null) {
            ViewStub stub = (ViewStub) getView().findViewById(R.id.stb_developer_options);
            developerOptionsView = stub.inflate();
            developerOptionsView.findViewById(R.id.lyt_developer_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() returns null once the fragment is detached, and the intent
                    // needs a context.
                    if (getActivity() != null) {
                        startActivity(NavigationHelper.buildIntent(getActivity()));
                    }
                }
            });
        }
    }

    @Override
    public void setUserName(String name) {
        // The string resource is formatted with the name and then parsed as HTML, so any markup in
        // the resource renders as styling around the name.
        userNameText.setText(Html.fromHtml(getString(R.string.account_hello, name)));
    }

    @Override
    public void showLogin() {
        loginLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLogin() {
        loginLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAccount() {
        accountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAccount() {
        accountLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearDepartments() {
        // Removes department rows and the all-departments row alike, since both are added to this
        // one layout.
        categoriesLayout.removeAllViews();
    }

    @Override
    public void showDefaultProfileImage() {
        profileImage.setImage(R.drawable.img_selfhelp_unissex);
    }

    @Override
    public void showDepartment(final DepartmentMenuItem.Department department) {
        addDepartmentItem(department, null);
    }

    @Override
    public void showDepartmentWithImage(DepartmentMenuItem.Department department, String imageUrl) {
        addDepartmentItem(department, imageUrl);
    }

    /**
     * Expects the row layout to hold the image at child 0 and the label at child 1, and reordering
     * it breaks these casts. The tag stores the row's department. imageUrl is null for departments
     * shown without an image. Names are HTML-unescaped, so an escaped &amp; displays as &.
     */
    void addDepartmentItem(final DepartmentMenuItem.Department department, String imageUrl) {
        final LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.view_department_menu_item, categoriesLayout, false);
        item.setTag(department);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onDepartmentClick(department);
            }
        });

        ProgressImageView imageView = (ProgressImageView) item.getChildAt(0);
        imageView.loadSourceImage(imageUrl);
        TextView textView = (TextView) item.getChildAt(1);
        textView.setText(HtmlUtils.unescapeHtml(department.name));
        categoriesLayout.addView(item);
    }

    @Override
    public void showAllDepartments(final DepartmentMenuItem.AllDepartments allDepartments) {
        // Reuses the department row layout, but with a fixed icon and no tag. The row is kept in
        // allDepartmentsLayout so that selection can target it later.
        final LinearLayout item = (LinearLayout) layoutInflater.inflate(R.layout.view_department_menu_item, categoriesLayout, false);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAllDepartmentsClick(allDepartments.text);
            }
        });

        ProgressImageView imageView = (ProgressImageView) item.getChildAt(0);
        imageView.setImage(R.drawable.ic_menu_all_departments);

        TextView textView = (TextView) item.getChildAt(1);
        textView.setText(allDepartments.text);
        categoriesLayout.addView(item);
        allDepartmentsLayout = item;
    }

    @Override
    public void clearSelection() {
        // Resets only the fixed entries. Department rows are cleared by clearDepartmentSelection,
        // which the presenter calls only when two feature flags are on.
        loginLayout.setSelected(false);
        accountLayout.setSelected(false);
        homeButton.setSelected(false);
        aboutButton.setSelected(false);
        helpButton.setSelected(false);
        feedbackButton.setSelected(false);
        serviceButton.setSelected(false);
        notificationButton.setSelected(false);

        // Null until an all-departments row has been shown.
        if (allDepartmentsLayout != null) {
            allDepartmentsLayout.setSelected(false);
        }
    }

    @Override
    public void clearDepartmentSelection() {
        for (int i = 0; i < categoriesLayout.getChildCount(); i++) {
            categoriesLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void loadProfileImage(String imageUrl) {
        profileImageContainer.setVisibility(View.VISIBLE);
        profileImage.loadBitmapImage(imageUrl, R.drawable.img_selfhelp_unissex);
    }

    @Override
    public void highlightFragment(Fragment currentFragment) {
        // A fragment with no matching entry yields null, and then nothing is selected.
        View fragmentView = findViewForFragment(currentFragment);
        if (fragmentView != null) {
            fragmentView.setSelected(true);
        }
    }

    /**
     * Maps the fragment's class to its menu entry with instanceof checks. The all-departments
     * entry can still be null here if the menu had none.
     */
    View findViewForFragment(Fragment currentFragment) {
        View fragmentView = null;
        if (currentFragment instanceof HomeFragment) {
            fragmentView = homeButton;
        } else if (currentFragment instanceof AboutFragment) {
            fragmentView = aboutButton;
        } else if (currentFragment instanceof HelpFragment) {
            fragmentView = helpButton;
        } else if (currentFragment instanceof FeedbackFragment) {
            fragmentView = feedbackButton;
        } else if (currentFragment instanceof NotificationsFragment) {
            fragmentView = notificationButton;
        } else if (currentFragment instanceof AllDepartmentsFragment){
            fragmentView = allDepartmentsLayout;
        }
        return fragmentView;
    }

    /**
     * Only re-applies selection highlighting; it does not fetch or rebuild departments.
     */
    public void reloadMenu() {
        presenter.reload();
    }

    public void updateAccountState() {
        presenter.updateAccountState();
    }

    /**
     * The presenter checks this before rebuilding departments from an event that may arrive while
     * the fragment has no activity.
     */
    @Override
    public boolean isAttached() {
        return getActivity() != null && !isDetached();
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] actions) {
        return null;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDefaultMessage() {

    }
}
