/*
 * Base activity that the app's screens extend to share toolbar handling, an action-bar search
 * field, popups and dialogs, and the routing of activity results. The search path runs as follows.
 * showSearchBar turns the action bar into an autocomplete field, and typing calls
 * requestSuggestions. A sticky EventBus PendingResult reaches onSuccessEvent, and
 * showWordSuggestions swaps in a new adapter. A tap, the IME search key or a toolbar icon ends in
 * searchForDepartment. The flags searchActive, voiceSearchActive, resumed and destroyed are shared
 * across lifecycle callbacks and gate resetSearch and dialog display. Login, voice and wishlist
 * round trips use request codes 271, 272, 300 and 500, which onActivityResult maps back to their
 * follow-up actions.
 */
package br.com.miroro.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.miroro.NavigationHelper;
import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.WordSuggestion;
import br.com.miroro.model.ApiResult;
import br.com.miroro.model.PendingResult;
import br.com.miroro.tracking.AnalyticsTracker;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.account.AccountActivity;
import br.com.miroro.ui.authentication.NewLoginActivity;
import br.com.miroro.ui.authentication.RegisterFragment;
import br.com.miroro.ui.checkout.CheckoutActivity;
import br.com.miroro.ui.contactform.ContactFormActivity;
import br.com.miroro.ui.feedback.FeedbackActivity;
import br.com.miroro.ui.feedback.FeedbackFragment;
import br.com.miroro.ui.home.HomeFragment;
import br.com.miroro.ui.home.NewHomeActivity;
import br.com.miroro.ui.splash.SplashPresenter;
import br.com.miroro.ui.product.variation.VariationDialog;
import br.com.miroro.ui.search.RecentSearchAdapter;
import br.com.miroro.ui.search.RecentSearchAdapter.ClearListener;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.ui.search.SearchAutoCompleteAdapter;
import br.com.miroro.ui.search.SearchPresenter;
import br.com.miroro.ui.search.SearchProductsFragment;
import br.com.miroro.ui.search.SearchScreenView;
import br.com.miroro.ui.search.SearchTextWatcher;
import br.com.miroro.ui.views.CustomAutoCompleteTextView;
import br.com.miroro.ui.views.CustomAutoCompleteTextView.DrawableClickListener;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.OpenSansTextView;
import br.com.miroro.ui.views.Popup;
import br.com.miroro.ui.wishlist.FavoritePresenter;
import br.com.miroro.ui.wishlist.FavoriteRequest;
import br.com.miroro.ui.wishlist.FavoriteView;
import br.com.miroro.util.AppConfig;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;
import br.com.miroro.util.DateHelper;
import br.com.miroro.util.SessionManager;
import br.com.miroro.util.UtmTracker;

import com.adobe.mobile.Config;

import butterknife.BindView;

import okhttp3.ConnectionPool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses must supply getScreenName and inherit the search, dialog and lifecycle behaviour.
 * Implementing the presenter interfaces lets onResume pass this activity to lifecycleHelper as
 * both navigator and view.
 */
public abstract class WalmartActivity extends AppCompatActivity
    implements FragmentManager.OnBackStackChangedListener,
    SplashPresenter.Navigator, SplashPresenter.SplashView, FavoriteView {

  /**
   * Filled only when a ButterKnife bind runs against a layout that has the toolbar id;
   * setupToolbar does nothing while it is null.
   */
  @BindView(R.id.toolbar)
  @Nullable
  protected Toolbar mToolbar;
  /**
   * Stays null until setupToolbar runs, which is why most toolbar code checks it first.
   */
  protected ActionBar actionBar;

  /**
   * The live search field. showSearchBar creates it or adopts a given one, and resetSearch drops
   * it on screens other than NewHomeActivity, so posted callbacks re-check it for null.
   */
  protected CustomAutoCompleteTextView searchEdit;
  /**
   * Replaced by a new adapter each time a suggestion list arrives, rather than updated in place.
   */
  protected SearchAutoCompleteAdapter suggestionAdapter;
  /**
   * Rebuilt from storage each time the history dropdown opens.
   */
  protected RecentSearchAdapter searchAdapter;

  /**
   * Source of recent searches; showHistoryDropdown and searchForDepartment use it without a null
   * check, so it must be set before any search UI runs.
   */
  protected AppStorage searchHistory;
  /**
   * Read from the "is_from_push" intent extra in onCreate; false when the extra is absent.
   */
  protected boolean fromPush;
  /**
   * boolean marked true if activity is in search state
   */
  protected boolean searchActive = false;
  /**
   * True from the launch of speech recognition until its result arrives. While it is set,
   * resetSearch does nothing, so the pause caused by the recognizer screen does not tear down the
   * search bar.
   */
  protected boolean voiceSearchActive = false;
  /**
   * Starts true, goes false in onPause and true in onResume; showLoadingDialog and showErrorDialog
   * display only while it is true.
   */
  protected boolean resumed = true;
  protected boolean destroyed = false;
  /**
   * Set when the search bar opens and consumed by the next onPrepareOptionsMenu, which hides the
   * favorite item for that one pass only.
   */
  private boolean hideFavoriteOnce;
  /**
   * Static, so the item survives this activity instance and is still there when the login result
   * for request 500 comes back.
   */
  private static FavoritePresenter pendingWishlistItem;
  /**
   * Tracks the open variation dialog so hideLoading2 can close it on stop or before a new one
   * opens.
   */
  private VariationDialog variationsDialog;
  /**
   * Last title passed to setTitle; updateToolbar reapplies it when leaving logo mode.
   */
  private CharSequence title;

  /**
   * Used without null checks in searchForDepartment and the debug actions, so it must be set
   * before those run.
   */
  public SessionManager userSession;
  /**
   * Null-checked in onResume; when set, it is attached to this activity on every resume.
   */
  public SplashPresenter lifecycleHelper;
  /**
   * Asked for suggestions by requestSuggestions; it must be set before the user types in the
   * search field.
   */
  public SearchPresenter suggestionLoader;
  /**
   * May stay null when the app instance is absent in onCreate; the register and unregister helpers
   * check for that.
   */
  protected EventBus eventBus;
  /**
   * Its idle connections are evicted in finishAffinity.
   */
  public ConnectionPool httpDispatcher;
  UtmTracker trackingManager;

  /**
   * Reported together with the back-button event in onBackPressed.
   */
  protected abstract String getScreenName();

  /**
   * Pixels per dp for the display; a value of 2.0 means a 10 dp size is drawn as 20 px.
   */
  public static float getDensity(Context context) {
    return context.getResources().getDisplayMetrics().density;
  }


  /**
   * Helper method to create StateListDrawable with rounded corners
   */
  public static StateListDrawable createRoundedStateDrawable(final float dp, int fillColor,
      int pressedFillColor,
      final int topLeft, final int topRight,
      final int bottomRight, final int bottomLeft, boolean paintPressedState,
      boolean paintFocusedState) {

    // Corner sizes come in dp and are scaled by the density factor passed as dp; a topLeft of 4
    // with dp 2.0 gives an 8 px radius.
    float rTL = topLeft * dp;
    float rTR = topRight * dp;
    float rBR = bottomRight * dp;
    float rBL = bottomLeft * dp;

    // RoundRectShape takes eight values, an x and y radius for each corner clockwise from
    // top-left; each pair repeats the same value so the corners are circular.
    float[] radiusArray =
        new float[]{rTL, rTL, rTR, rTR, rBR, rBR, rBL, rBL};

    // Null inset and inner radii give a solid shape with no hole cut out.
    ShapeDrawable drawable =
        new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
    drawable.getPaint().setColor(fillColor);
    drawable.getPaint().setStyle(Style.FILL);

    StateListDrawable state = new StateListDrawable();

    // The pressed-colour shape is built only when a state needs it, and one instance serves both
    // the pressed and focused states.
    if (paintPressedState || paintFocusedState) {
      ShapeDrawable pressedDrawable =
          new ShapeDrawable(new RoundRectShape(radiusArray, null, null));
      pressedDrawable.getPaint().setColor(pressedFillColor);
      pressedDrawable.getPaint().setStyle(Style.FILL);

      if (paintPressedState) {
        state.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
      }

      if (paintFocusedState) {
        state.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
      }
    }

    // An empty state set matches every state. StateListDrawable uses the first match in the order
    // states were added, so this default must come last or it would hide the pressed and focused
    // entries.
    state.addState(new int[]{}, drawable);
    return state;
  }

  /**
   * Setting a background can replace a view's padding with the drawable's own padding, so the four
   * values are saved first and restored afterwards.
   */
  public static void setBackgroundKeepPadding(View v, Drawable drawable) {
    int pl = v.getPaddingLeft();
    int pt = v.getPaddingTop();
    int pr = v.getPaddingRight();
    int pb = v.getPaddingBottom();

    v.setBackground(drawable);

    v.setPadding(pl, pt, pr, pb);
  }

  /**
   * Toggles rather than only shows the keyboard. showSearchBar calls it right after the new field
   * takes focus so that the keyboard opens.
   */
  public static void toggleSoftInput(Context context) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }


  /**
   * Subclasses can override this to point getCurrentFragment at another container; with no
   * fragment in that container the result is null.
   */
  protected int getMainContentId() {
    return R.id.main_content;
  }

  public Fragment getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(getMainContentId());
  }


  /**
   * EventBus rejects a second registration of the same subscriber, hence the isRegistered check.
   * The null check covers the case where injection did not run.
   */
  public void registerEventBus() {
    if (eventBus != null && !eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  public void unregisterEventBus() {
    if (eventBus != null && eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }

  /**
   * FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

    // Injection runs only when the app instance exists; otherwise the injected fields stay null,
    // which the null-checked uses of eventBus and lifecycleHelper allow for.
    if (WalmartApp.getInstance() != null) {
      WalmartApp.getInstance().getAppComponent().inject(this);
    }

    fromPush = getIntent().getBooleanExtra("is_from_push", false);

    // The analytics Config receives the application context only when "omniturePreference" is
    // enabled; the same flag gates the lifecycle calls in onPause and onResume.
    if (AppConfig.getSessionInstance().isEnabled("omniturePreference",
        this)) {
      Config.setContext(getApplicationContext());
    }

    // showLoading2 is true only for NewHomeActivity, so only that screen refreshes its toolbar on
    // back-stack changes.
    if (showLoading2()) {
      getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    // Registration is paired with unregisterEventBus in onDestroy. Because onSuccessEvent is
    // sticky, a PendingResult posted earlier is delivered as soon as registration happens.
    registerEventBus();
  }

  /**
   * Must run after the toolbar is bound; it also calls resetSearch so the bar starts in normal
   * title mode.
   */
  public void setupToolbar() {
    if (mToolbar != null) {
      setSupportActionBar(mToolbar);
      actionBar = getSupportActionBar();
      resetSearch();
    }
  }


  /**
   * Returns the action bar from search mode to title mode, unless voice recognition is in
   * progress. Only NewHomeActivity keeps its searchEdit; other screens drop it so the next
   * showSearchBar inflates a fresh field.
   */
  public void resetSearch() {
    if (!voiceSearchActive) {
      dismissKeyboard(searchEdit);
      if (!(this instanceof NewHomeActivity)) {
        searchEdit = null;
      }
      // searchActive is cleared only when the action bar exists, matching showSearchBar, which
      // sets it only in that case.
      if (actionBar != null) {
        actionBar.setCustomView((View) null);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        searchActive = false;
      }
      // Invalidating makes onPrepareOptionsMenu run again, and once the custom view is gone it
      // keeps the search and cart items.
      supportInvalidateOptionsMenu();
      updateToolbar();
    }
  }

  /**
   * There are three cases. With no field and no term, the layout is inflated and wired; with a
   * term and no field, the term is adopted; otherwise the existing field is reused. The inflate
   * path calls actionBar.setCustomView unchecked, so setupToolbar must have set actionBar first.
   */
  public void showSearchBar(boolean showHistory, CustomAutoCompleteTextView term) {
    if (term == null && searchEdit == null) {
      LayoutInflater inflater = LayoutInflater.from(this);
      View searchView = inflater.inflate(R.layout.custom_actionbar_search_layout, null);
      if (searchView != null) {
        searchEdit =
            (CustomAutoCompleteTextView) searchView.findViewById(R.id.action_bar_search_edit);
        if (searchEdit != null) {
          searchEdit.enableClearIcon();
          searchEdit.resetIcons();
          searchEdit.initDrawables(this);
          actionBar.setCustomView(searchView);
          searchEdit.requestFocus();
          searchEdit.addTextChangedListener(new SearchTextWatcher(this));
          toggleSoftInput(this);
          showHistoryDropdown();
        }
      }
    } else if (searchEdit == null) {
      searchEdit = term;
    }

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change counts as a new word only when the length moves by exactly one. Typing "b"
        // after "a" gives count 1 and before 0, so it qualifies; pasting "shoes" into an empty
        // field gives 5 and does not.
        boolean newWord = Math.abs(count - before) == 1;
        // The two-character minimum matches the dropdown threshold set below.
        if (newWord && s.length() >= 2) {
          requestSuggestions(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    if (actionBar != null) {
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayUseLogoEnabled(false);
      supportInvalidateOptionsMenu();
    }

    // This empty adapter is not attached to the field; the field's adapter is swapped later by the
    // suggestion and history methods.
    suggestionAdapter =
        new SearchAutoCompleteAdapter(this,
            new ArrayList<String>(), searchEdit.getText().toString());
    searchEdit.setThreshold(2);
    searchEdit.setDrawableClickListener(new DrawableClickListener() {
      @Override
      public void onDrawableClick(
          br.com.miroro.ui.views.CustomAutoCompleteTextView.DrawableClickListener.DrawablePosition position) {
        // The right icon acts as cancel or voice search when the field is empty, and as clear when
        // it holds text.
        switch (position) {
          case RIGHT:
            if (searchEdit.getText().toString().length() == 0) {
              DefaultNavigationTracker.getInstance()
                  .trackEvent(getString(R.string.event_search_cancel_btn));
              // Only the home screen starts speech recognition, under request code 300. The voice
              // flag is set first so that the pause caused by the recognizer does not reset the
              // search bar.
              if (WalmartActivity.this instanceof NewHomeActivity) {
                voiceSearchActive = true;
                dismissKeyboard(searchEdit);
                try {
                  //checking support for speech recognizer
                  Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                  intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                      RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                  intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.txt_search));
                  startActivityForResult(intent, 300);
                } catch (ActivityNotFoundException e) {
                  final Popup popup =
                      showPopup(getString(R.string.ops),
                          getString(R.string.txt_voice_recognition_not_found));
                  popup.setPositiveButtonWithText(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      Intent intent = new Intent(Intent.ACTION_VIEW,
                          Uri.parse(
                              "http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                      startActivity(intent);
                      popup.dismiss();
                    }
                  }, getString(R.string.btn_download));

                  popup.setNegativeButtonWithText(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      popup.dismiss();
                    }
                  }, getString(R.string.btnCancelar));
                  popup.show();
                }
                dismissKeyboard(searchEdit);
                searchEdit.clearFocus();
              } else {
                resetSearch();
              }
            } else {
              searchEdit.setText("");
              searchEdit.clearFocus();
              showHistoryDropdown();
            }
            break;

          // The left icon submits the search. Whitespace-only text trims to empty, so the history
          // list reopens instead.
          case LEFT:
            String term = searchEdit.getText().toString().trim();
            if (term.length() > 0) {
              searchFor(term);
            } else {
              searchEdit.dismissDropDown();
              showHistoryDropdown();
            }
            break;

          // A tap on the text area itself, away from either icon, reopens history when the field
          // is empty.
          case NONE:
            if (searchEdit.getText().toString().length() == 0) {
              searchEdit.dismissDropDown();
              showHistoryDropdown();
            }
            break;
          default:
            break;
        }
      }
    });

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String term = searchEdit.getText().toString().trim();
        if (actionId == EditorInfo.IME_ACTION_SEARCH && term.length() > 0) {
          searchFor(term);
          return true;
        }
        return false;
      }
    });

    searchEdit.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String word;
        // The attached adapter decides what a position means. Department entries are built in
        // showWordSuggestions as "suggestion:X;department:Y". For example,
        // "suggestion:tv;department:Games" splits on ';', the prefixes are stripped, and it
        // becomes searchForDepartment("tv", "Games").
        if (searchEdit.getAdapter() instanceof SearchAutoCompleteAdapter) {
          // Guards against a tap on a position beyond the current suggestion list.
          if (suggestionAdapter.getCount() > position) {
            word = suggestionAdapter.getSuggestion(position);
            if (word != null) {
              if (word.contains("department:") && word.contains("suggestion:")) {
                String[] data = word.split(";");
                String subject = data[0].replace("suggestion:", "");
                String deptName = data[1].replace("department:", "");
                searchForDepartment(subject, deptName);
                searchEdit.setText("");
                searchEdit.clearFocus();
              } else {
                searchFor(word);
              }
            }
          }
        } else if (searchEdit.getAdapter() instanceof RecentSearchAdapter) {
          // item 0 is used for "search history" label, so we don't want to
          // search for it
          if (position != 0) {
            word = ((RecentSearchAdapter) searchEdit.getAdapter()).getItem(position);
            searchFor(word);
          }
        }
      }
    });

    searchEdit.setOnFocusChangeListener(
        new View.OnFocusChangeListener() {
          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus is recorded with the same cancel event as the cancel icon and the back
            // key.
            if (!hasFocus) {
              DefaultNavigationTracker.getInstance()
                  .trackEvent(getString(R.string.event_search_cancel_btn));
            }
          }
        });

    if (actionBar != null) {
      // Hiding the custom title view also makes setTitle fall back to the action bar title while
      // search mode is on.
      View customFonts = findViewById(R.id.toolbar_title);
      if (customFonts != null) {
        customFonts.setVisibility(View.GONE);
      }
      actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
      actionBar.setDisplayShowCustomEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      // Both flags are set only when an action bar exists; the menu refresh that follows hides the
      // favorite item once.
      hideFavoriteOnce = true;
      searchActive = true;
    }
  }


  /**
   * Empty text shows the history list. Otherwise the term is stored in the "term" intent extra,
   * and a request is made only with network access, so the dropdown keeps its old content when
   * offline.
   */
  public void requestSuggestions(String s) {
    if (s.length() == 0) {
      showHistoryDropdown();
    } else {
      getIntent().putExtra("term", s);
      if (AppUtils.isNetworkAvailable(this)) {
        suggestionLoader.requestDepartmentNames(s);
      }
    }
  }

  /**
   * Does nothing once the search field has been dropped, for example by resetSearch.
   */
  public void showSuggestions(List<String> suggestions) {
    if (searchEdit != null) {
      suggestionAdapter =
          new SearchAutoCompleteAdapter(this, suggestions, searchEdit.getText().toString());
      searchEdit.setAdapter(suggestionAdapter);
      suggestionAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Hides the keyboard when touch happens outside of an EditText
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Acts only on ACTION_DOWN. A press outside the focused EditText's visible rectangle clears
    // its focus and hides the keyboard, and the event still goes to super so the tapped view
    // receives it.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (v instanceof EditText) {
        Rect outRect = new Rect();
        v.getGlobalVisibleRect(outRect);
        if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
          v.clearFocus();
          InputMethodManager imm =
              (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            try {
              imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (Exception e) {
            }
          }
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Skipped while a dropdown is already showing, so an open suggestion list is not replaced. It
   * reads searchEdit without a null check, so a field must exist.
   */
  public void showHistoryDropdown() {
    if (!searchEdit.isPopupShowing()) {
      searchAdapter =
          new RecentSearchAdapter(this, searchHistory.getRecentSearches(), new ClearListener() {
            @Override
            public void onClearClicked() {
              searchHistory.clearRecentSearches();
              searchAdapter.notifyDataSetChanged();
              searchEdit.dismissDropDown();
            }
          });
      searchEdit.setAdapter(searchAdapter);
      searchAdapter.setNotifyOnChange(true);
      // Posted so that the dropdown is shown after the field is laid out. It opens only when
      // storage returns more than one entry; with zero or one entry it is dismissed.
      searchEdit.post(new Runnable() {
        @Override
        public void run() {
          if (searchEdit != null) {
            if (searchHistory.getRecentSearches().size() > 1) {
              searchEdit.showDropDown();
            } else {
              searchEdit.dismissDropDown();
            }
          }
        }
      });
    }
  }

  /**
   * Plain search with no department filter.
   */
  public void searchFor(String word) {
    searchForDepartment(word, null);
  }

  /**
   * The tracked word is lowercased with Locale.US so that keyword matching does not change under
   * locale-specific case rules; history keeps the original case.
   */
  public void searchForDepartment(String word, String department) {
    final Map<String, String> info = new HashMap<>();
    info.put("word", word.toLowerCase(Locale.US));
    DefaultNavigationTracker.getInstance()
        .sendEvent(getString(R.string.event_search_go), info, false);
    searchHistory.addRecentSearch(word);
    dismissKeyboard(searchEdit);
    // Account and order keywords open those screens directly for signed-in users. Otherwise login
    // starts with request code 271 or 272, and onActivityResult continues to the same screen after
    // a successful login.
    if (AppUtils.accountKeywords.contains(word.toLowerCase(Locale.US))) {
      if (userSession.isSignedIn()) {
        openAccount();
      } else {
        openLogin(271);
      }
    } else if (AppUtils.orderKeywords.contains(word.toLowerCase(Locale.US))) {
      if (userSession.isSignedIn()) {
        openOrders();
      } else {
        openLogin(272);
      }
    } else {
      // SearchActivity reuses itself by updating its own intent extras and restarting its
      // presenter; other screens launch it with CLEAR_TOP.
      if (this instanceof SearchActivity) {
        getIntent().putExtra("term", word);
        getIntent().putExtra("department", department);
        ((SearchActivity) this).showSubjectList().start((SearchScreenView) this, getIntent());
      } else {
        Intent intent = SearchActivity.createIntent(this, word, department, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // A screen currently showing search results finishes after launching the new search.
        if (getCurrentFragment() instanceof SearchProductsFragment) {
          finish();
        }
      }
    }
  }


  public void openAccount() {
    Intent accountIntent = new Intent(this, AccountActivity.class);
    // NO_HISTORY keeps the account screen off the back stack once the user leaves it.
    accountIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    startActivity(accountIntent);
  }

  public void openOrders() {
    Intent orders = new Intent(this, AccountActivity.class);
    Bundle bundle = new Bundle();
    // The same account activity opens on its orders view through the "screen" extra.
    bundle.putString("screen", "orders");
    orders.putExtras(bundle);
    startActivity(orders);
  }

  public void openLogin(int reason) {
    // The reason is used as the request code and comes back unchanged in onActivityResult.
    startActivityForResult(new Intent(this, NewLoginActivity.class), reason);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_icons, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // A custom view in the action bar means search mode is on; in that mode both the search and
    // cart items are removed.
    boolean showingCustomActionBar = false;
    if (actionBar != null && actionBar.getCustomView() != null) {
      showingCustomActionBar = true;
    }

    if (!AppConfig.getSessionInstance()
        .isEnabled("searchPreference", this) || showingCustomActionBar) {
      menu.removeItem(R.id.action_search);
    }

    // The debug-only expiry items are stripped from the menu unless debug mode is on.
    if (!AppConfig.isDebugMode()) {
      menu.removeItem(R.id.action_expire);
      menu.removeItem(R.id.action_expire_utm);
      menu.removeItem(R.id.action_count_day_utm);
    }

    if (showingCustomActionBar) {
      menu.removeItem(R.id.action_cart);
    }

    MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
    if (favoriteItem != null) {
      // Hides favorite for a single pass after the search bar opens, then clears the flag so the
      // next menu refresh shows it again.
      if (hideFavoriteOnce) {
        favoriteItem.setVisible(false);
        hideFavoriteOnce = false;
      } else {
        favoriteItem.setVisible(true);
      }
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only search, cart and session expiry return true; the other handled items run their action
    // and then also fall through to super.
    switch (item.getItemId()) {
      case R.id.action_search:
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.event_search_btn));
        showSearchBar(true, null);
        return true;
      case R.id.action_cart:
        DefaultNavigationTracker.getInstance().trackEvent(getString(R.string.button_cart));
        openCheckout((Bundle) null);
        return true;
      case R.id.perform_search:
        if (searchEdit != null && searchEdit.getText() != null) {
          searchFor(searchEdit.getText().toString().trim());
        }
        break;
      case R.id.action_expire:
        backdateSession();
        return true;
      case R.id.action_expire_utm:
        expireUtmCookie();
        break;
      case R.id.action_count_day_utm:
        showCountDayUtmDialog();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  public void backdateSession() {
    if (AppConfig.isDebugMode()) {
      // 259,200,000 ms is 3 × 24 × 60 × 60 × 1000, so the saved expiry is three days before now.
      long newMillis = DateHelper.nowMillis() - 259200000; //backdate 3 days
      userSession.saveExpiresIn(newMillis);
    }
  }

  public void expireUtmCookie() {
    if (AppConfig.isDebugMode()) {
      Timber.d("Expire UTM", new Object[0]);
      trackingManager.clearUtm();
    }
  }

  /**
   * Debug-only. Typing "7" calls updateUtmExpiration(7). Non-numeric text, or a number beyond int
   * range, raises NumberFormatException and its text is shown in a toast. The dialog closes in
   * every case.
   */
  public void showCountDayUtmDialog() {
    if (AppConfig.isDebugMode()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(getString(R.string.expire_count_day_utm));
      builder.setCancelable(true);
      final EditText input = new EditText(this);
      builder.setView(input);

      final WalmartActivity activity = this;
      builder.setPositiveButton(getString(R.string.personal_save_alterations),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              if (input.getText() != null) {
                try {
                  long newDays = Integer.parseInt(input.getText().toString());

                  userSession.updateUtmExpiration(newDays);
                  Toast.makeText(activity, getString(R.string.checkout_order_completed_title),
                      Toast.LENGTH_LONG).show();
                } catch (NumberFormatException e) {
                  Toast.makeText(activity, e.toString(),
                      Toast.LENGTH_LONG).show();
                }
              }
              dialog.cancel();
            }
          });
      builder.setNegativeButton(getString(R.string.btnCancelar),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();
            }
          });

      AlertDialog alert11 = builder.create();
      alert11.show();
    }
  }

  /**
   * Sticky delivery means a result posted before registration still arrives. Only status 817 is
   * handled, and its body is cast to WordSuggestion.
   */
  @Subscribe(sticky = true)
  public void onSuccessEvent(PendingResult event) {
    if (event.getStatus() == 817) {
      showWordSuggestions((WordSuggestion) event.getBody());
    }
  }

  /**
   * Department entries come first, then plain terms. For suggestedTerm "tv", departments ["A","B"]
   * and terms ["tv 32"], the list is "suggestion:tv;department:A", "suggestion:tv;department:B",
   * "tv 32". Any exception, such as a null argument, leaves an empty list.
   */
  void showWordSuggestions(WordSuggestion suggestions) {
    List<String> result;
    try {
      result = new ArrayList<>();
      if (suggestions.departments != null) {
        for (String dept : suggestions.departments) {
          result.add(String.format("suggestion:%s;department:%s", suggestions.suggestedTerm, dept));
        }
      }
      if (suggestions.terms != null) {
        Collections.addAll(result, suggestions.terms);
      }
    } catch (Exception e) {
      result = new ArrayList<>();
    }
    if (searchEdit != null) {
      suggestionAdapter =
          new SearchAutoCompleteAdapter(this, result, searchEdit.getText().toString());
      searchEdit.setAdapter(suggestionAdapter);
      suggestionAdapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void onStop() {
    // Closes the variation dialog before the activity stops.
    hideLoading2();
    super.onStop();
  }

  /**
   * The title is always remembered. It goes to the custom toolbar TextView while that view is
   * visible, and otherwise to the window and action bar titles.
   */
  @Override
  public void setTitle(CharSequence title) {
    this.title = title;
    TextView tv = (TextView) findViewById(R.id.toolbar_title);
    if (tv != null && tv.getVisibility() == View.VISIBLE) {
      tv.setText(title);
    } else {
      super.setTitle(title);
      if (actionBar != null) {
        actionBar.setTitle(title);
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Analytics lifecycle collection pauses only when "omniturePreference" is on.
    if (AppConfig.getSessionInstance().isEnabled("omniturePreference",
        this)) {
      Config.pauseCollectingLifecycleData();
    }
    resumed = false;
    // Leaving the screen exits search mode, except during voice recognition, when resetSearch
    // returns early.
    if (searchActive) {
      resetSearch();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (AppConfig.getSessionInstance().isEnabled("omniturePreference",
          this)) {
      Config.collectLifecycleData(this);
    }
    // resumed is set again here, so dialogs can be shown from this point on.
    resumed = true;
    NavigationHelper.openHome(this);
    if (lifecycleHelper != null) {
      lifecycleHelper.attach(this, this);
    }
  }

  @Override
  protected void onDestroy() {
    // Set before unregistering, so isActive already reports false during teardown.
    destroyed = true;
    unregisterEventBus();
    super.onDestroy();
  }

  @Override
  public void navigateToHome() {
  }

  @Override
  protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
    // Codes 271 and 272 continue only on RESULT_OK. Code 300 clears the voice flag whatever the
    // outcome and searches for the first recognized phrase. Code 500 syncs the stored wishlist
    // item after a successful login, or resumes it otherwise.
    if (resultCode == RESULT_OK && requestCode == 271) {
      openAccount();
    } else if (resultCode == RESULT_OK && requestCode == 272) {
      openOrders();
    } else if (requestCode == 300) {
      voiceSearchActive = false;
      if (resultCode == RESULT_OK) {
        List<String> textMatchList =
            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (!textMatchList.isEmpty()) {
          getIntent().putExtra("term", textMatchList.get(0));
          if (searchEdit != null) {
            searchEdit.setText(textMatchList.get(0));
            searchEdit.dismissDropDown();
          }
          searchFor(textMatchList.get(0));
        }
      }
    } else if (requestCode == 500
        && pendingWishlistItem != null && pendingWishlistItem != null) {
      if (resultCode == RESULT_OK) {
        userSession.syncWishlist(pendingWishlistItem);
      } else {
        pendingWishlistItem.resumePending();
      }
    }
    // Passing every result to super lets fragments that started activities receive their own
    // results.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean isActive() {
    // True only while the activity is resumed, not finishing and not destroyed.
    return resumed && !isFinishing() && isNotDestroyed();
  }

  @Override
  public Popup showPopup(String title, String message) {
    // Other dialogs are closed first. The popup is configured with a single OK button but not
    // shown, so callers must call show themselves, as the voice-search path does.
    dismissDialogs();
    final Popup popup = Popup.obtain(this);
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
    if (popup != null) {
      popup.setTitle(title);
      popup.setMessage(message);
      popup.setPositiveButton(new OnClickListener() {
        @Override
        public void onClick(View v) {
          popup.dismiss();
        }
      }, R.string.btnOk);
      popup.setNegativeVisible(false);
    }
    return popup;
  }

  /**
   * Cancel closes the popup and finishes the activity. Retry shows a loading dialog and calls
   * result.retry.
   */
  public void showCommunicationError(final ApiResult result) {
    final Popup popup = Popup.obtain(this);
    popup.setTitle(R.string.ops);
    popup.setMessageRes(R.string.error_communication_details);
    popup.setNegativeButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popup.dismiss();
        finish();
      }
    }, R.string.btnCancelar);
    popup.setPositiveButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popup.dismiss();
        WalmartActivity.this.showLoadingDialogById(R.string.wait, R.string.login_sending_data);
        result.retry();
      }
    }, R.string.btn_try_again);
    if (!isFinishing()) {
      popup.show();
    }
  }

  /**
   * Like showPopup, but it shows the popup at once and assumes Popup.obtain returns non-null.
   */
  public Popup showMessagePopup(String title, String message) {
    dismissDialogs();
    final Popup popup = Popup.obtain(this);
    if (popup.isShowing()) {
      popup.dismiss();
    }
    popup.setTitle(title);
    popup.setMessage(message);
    popup.setPositiveButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        popup.dismiss();
      }
    }, R.string.btnOk);
    popup.show();
    return popup;
  }

  /**
   * OK goes through handleErrorAction, usually a retry. Cancel passes the result's status to
   * handleDialogResult, which may finish the activity.
   */
  public void showConfirmPopup(String title, String message, final ApiResult result) {
    dismissDialogs();
    final Popup popup = Popup.obtain(this);
    if (popup.isShowing()) {
      popup.dismiss();
    }
    popup.setTitle(title);
    popup.setMessage(message);
    popup.setPositiveButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        handleErrorAction(popup, result);
      }
    }, R.string.btnOk);
    popup.setNegativeButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        handleDialogResult(popup, result.getStatus());
      }
    }, R.string.btnCancelar);
    popup.show();
  }

  public boolean isNotDestroyed() {
    return !destroyed;
  }

  // errors
  protected void handleErrorAction(DialogInterface dialog, ApiResult result) {
    // A null result does nothing; showOptionsDialog relies on this, so its positive button only
    // closes the dialog.
    if (result == null) {
      return;
    }
    // Status 150 on the feedback screen resubmits the feedback; every other status shows a loading
    // dialog and retries.
    if (result.getStatus() == 150
        && getCurrentFragment() instanceof FeedbackFragment) {
      ((FeedbackFragment) getCurrentFragment()).submitFeedback();
    } else {
      showLoadingDialogById(R.string.wait, R.string.loading_data);
      result.retry();
    }
  }

  /**
   * Statuses 406 to 409 only close the dialog. On the register screen, RESULT_OK (-1) also only
   * closes it. Any other case closes the dialog and finishes the activity; for example,
   * showOptionsDialog passes 0, which finishes unless the status is one of those listed.
   */
  protected void handleDialogResult(DialogInterface dialog, int status) {
    dismissDialogs();
    if (getCurrentFragment() instanceof RegisterFragment && status == RESULT_OK) {
      dismissDialogs();
      dialog.dismiss();
    } else if (status == 408
        || status == 409
        || status == 407
        || status == 406) {
      dialog.dismiss();
    } else {
      dialog.dismiss();
      finish();
    }
  }

  /**
   * Pairs values[i] with ids[i]; ids needs at least as many entries as values, and extra ids are
   * ignored.
   */
  public void setTextViews(View parent, String[] values, int... ids) {
    for (int i = 0; i < values.length; i++) {
      findViewOfType(parent, ids[i], TextView.class).setText(values[i]);
    }
  }

  /**
   * Class.cast throws ClassCastException when the view is of another type; a missing view passes
   * through as null.
   */
  public <T extends View> T findViewOfType(View parent, int id, Class<T> clazz) {
    return clazz.cast(parent.findViewById(id));
  }

  public <T extends View> T findViewOfTypeById(int id, Class<T> clazz) {
    return clazz.cast(findViewById(id));
  }

  /**
   * Uses whatever view has focus, whereas dismissKeyboard uses the view it is given; both do
   * nothing when there is no view.
   */
  public void hideKeyboard() {
    InputMethodManager inputManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null && getCurrentFocus() != null) {
      inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
  }

  public void dismissKeyboard(View currentFocus) {
    InputMethodManager inputManager =
        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null && currentFocus != null) {
      inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
  }

  public void showLoadingDialogById(int title, int message) {
    showLoadingDialog(getString(title), getString(message));
  }

  public void openHome() {
    // The intent is built in both branches but used only when this is not the home screen; the
    // home screen calls showHome on itself.
    Intent intent = NewHomeActivity.createIntent(this, false);
    if (this instanceof NewHomeActivity) {
      ((NewHomeActivity) this).showHome();
    } else {
      startActivity(intent);
    }
  }

  public void openCheckout(Bundle bundle) {
    CheckoutActivity.startWithBundle(this, bundle);
  }

  public boolean isFragmentInBackStack(String name) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
      // TextUtils.equals treats two nulls as equal, so a null name matches unnamed entries such as
      // those added by replaceFragment.
      if (TextUtils.equals(fragmentManager.getBackStackEntryAt(i).getName(), name)) {
        return true;
      }
    }
    return false;
  }

  protected void showLoadingDialog(String title, String description) {
    // Skipped while finishing or paused. The show call is posted through runOnUiThread.
    if (!isFinishing() && resumed) {
      final GenericPopupDialog dialog = GenericPopupDialog.getInstance(this);
      dialog.titleText.setText(title);
      dialog.setCancelable(false);
      dialog.setContentLayout(R.layout.progress_template);
      dialog.setMessage(description);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          dialog.show();
        }
      });
    }
  }

  public void dismissDialogs() {
    // IllegalArgumentException from dismiss, which can occur when the dialog's window is no longer
    // attached, is ignored so callers can always clear dialogs first.
    try {
      Popup popup = Popup.obtain(this);
      popup.dismiss();
      GenericPopupDialog dialog = GenericPopupDialog.getInstance(this);
      dialog.dismiss();
    } catch (IllegalArgumentException e) {
    }
  }

  public Dialog showErrorDialog(final String message, int buttonTextResource,
      int imageResource, int contentLayout, final boolean finishActivity) {
    final GenericPopupDialog dialog = GenericPopupDialog.getInstance(this);
    dialog.setContentLayout(contentLayout);
    dialog.setTitleVisible(false);
    dialog.setButtonCount(1);
    ImageView imgPopupIcon = (ImageView) dialog.findViewById(R.id.imgPopupIcon);
    // An imageResource of zero or less keeps the layout's own icon.
    if (imageResource > 0) {
      imgPopupIcon.setImageDrawable(ContextCompat.getDrawable(this, imageResource));
    }
    // A null or empty message falls back to the invalid-data text, and a button text of 0 falls
    // back to OK.
    if (message != null && message.length() > 0) {
      dialog.setMessage(message);
    } else {
      dialog.setMessage(getString(R.string.login_error_invalid_data));
    }
    if (buttonTextResource == 0) {
      buttonTextResource = R.string.btnOk;
    }
    dialog.setNegativeButton(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        if (finishActivity) {
          finish();
        }
      }
    }, buttonTextResource);
    // The dialog is returned even when it is not shown because the activity is paused or
    // finishing.
    if (!isFinishing() && resumed) {
      dialog.show();
    }
    return dialog;
  }

  public GenericPopupDialog showOptionsDialog(String title, String message, String[] buttonsLabels) {
    dismissDialogs();
    // A trailing "try again" label is dropped, and the array must be non-empty. ["Cancel", "Try
    // again"] becomes ["Cancel"], so the single remaining button goes through handleDialogResult
    // with status 0.
    if (buttonsLabels[buttonsLabels.length - 1].equals(getString(R.string.btn_try_again))) {
      String[] auxArray = new String[buttonsLabels.length - 1];
      System.arraycopy(buttonsLabels, 0, auxArray, 0, buttonsLabels.length - 1);
      buttonsLabels = auxArray;
    }
    final GenericPopupDialog dialog = GenericPopupDialog.getInstance(this);
    dialog.titleText.setText(title);
    OpenSansTextView text = new OpenSansTextView(this);
    text.setText(message);
    dialog.dialogFrame.addView(text);
    final String[] labels = buttonsLabels;
    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The negative button, or any button when only one label remains, closes through
        // handleDialogResult. The other path calls handleErrorAction with null, which does
        // nothing, so it just dismisses.
        if (v.getId() == R.id.btnNegative || labels.length == 1) {
          handleDialogResult(dialog, 0);
        } else {
          handleErrorAction(dialog, null);
          if (dialog.isShowing()) {
            dialog.dismiss();
          }
        }
      }
    };
    dialog.setButtons(buttonsLabels);
    if (buttonsLabels.length > 0) {
      dialog.setNegativeButtonText(listener, buttonsLabels[0]);
    }
    if (buttonsLabels.length > 1) {
      dialog.setPositiveButtonText(listener, buttonsLabels[1]);
    }
    dialog.setCancelable(false);

    if (!isFinishing()) {
      dialog.show();
    }
    return dialog;
  }

  public void openFeedback() {
    startActivity(new Intent(this, FeedbackActivity.class));
  }

  /**
   * Flag to display animation when starting an Activity
   */
  @Override
  public void startActivity(Intent intent) {
    // Every launch through this class, including login and voice recognition, uses the slide-up
    // and fade-out transition.
    super.startActivity(intent);
    overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
  }

  protected void onStateChanged(boolean hide) {
  }

  @Override
  public void showLoading9() {
  }

  @Override
  public void hideLoading6() {
  }

  /**
   * True on the home activity when no fragment is in the content container, or whenever the
   * current fragment is HomeFragment; updateToolbar shows the logo in that case.
   */
  private boolean showSubjectList() {
    return (getCurrentFragment() == null && this instanceof NewHomeActivity)
        || (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment);
  }

  /**
   * Logo mode hides the title. Title mode turns the logo off and reapplies the stored title, which
   * may be null if setTitle was never called.
   */
  protected void updateToolbar() {
    if (actionBar != null) {
      if (showSubjectList()) {
        actionBar.setLogo(R.drawable.logo_walmart);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
      } else {
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        setTitle(title);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // In search mode, back only leaves the search bar. The screen event is tracked in both cases.
    if (searchActive) {
      DefaultNavigationTracker.getInstance()
          .trackEvent(getString(R.string.event_search_cancel_btn));
      resetSearch();
    } else {
      super.onBackPressed();
    }
    DefaultNavigationTracker.getInstance()
        .trackScreen(getString(R.string.event_back_button), getScreenName());
  }

  /**
   * True only for NewHomeActivity.
   */
  private boolean showLoading2() {
    return this instanceof NewHomeActivity;
  }

  @Override
  public void onBackStackChanged() {
    updateToolbar();
  }

  @Override
  public void onResult(FavoritePresenter item) {
    // The item is stored statically until login returns under request code 500.
    pendingWishlistItem = item;
    startActivityForResult(new Intent(this, NewLoginActivity.class), 500);
  }

  @Override
  public void onProductClicked(FavoriteRequest item, long sku,
      VariationDialog.OnVariationSelectedListener listener) {
    // Any previous variation dialog is closed first, so at most one is tracked.
    hideLoading2();
    variationsDialog = new VariationDialog();
    variationsDialog.setSku(sku).setWishlistItem(item).setListener(listener)
        .show(getSupportFragmentManager(), "VariationsDialog");
  }

  private void hideLoading2() {
    if (variationsDialog != null) {
      if (variationsDialog.isVisible()) {
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can throw
        // after state has been saved, as can happen around onStop.
        variationsDialog.dismissAllowingStateLoss();
      }
      variationsDialog = null;
    }
  }

  public void replaceFragment(int containerId, Fragment fragment) {
    // Adds an unnamed back-stack entry, so back restores the previous fragment.
    getSupportFragmentManager().beginTransaction().addToBackStack((String) null).replace(containerId, fragment).commit();
  }

  /**
   * The message parameter is used only in the null check; the shown text is always the no-internet
   * string. When message is null and status is 0, the try-again button is dropped.
   */
  public void showNoInternetDialog(String message, int status) {
    String title = getString(R.string.ops);
    String messageText = getString(R.string.error_no_internet);
    String[] buttons =
        new String[]{getString(R.string.btnCancelar), getString(R.string.btn_try_again)};
    if (message == null && status == 0) {
      String[] auxArray = new String[buttons.length - 1];
      System.arraycopy(buttons, 0, auxArray, 0, buttons.length - 1);
      buttons = auxArray;
    }
    final GenericPopupDialog dialog = GenericPopupDialog.getInstance(this);
    dialog.titleText.setText(title);
    OpenSansTextView text = new OpenSansTextView(this);
    text.setText(messageText);
    dialog.dialogFrame.addView(text);
    final String[] labels = buttons;
    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel, or the only remaining button, closes the dialogs. The retry button casts the
        // current fragment to FeedbackFragment and resubmits.
        if (v.getId() == R.id.btnNegative || labels.length == 1) {
          dismissDialogs();
          dialog.dismiss();
        } else {
          ((FeedbackFragment) getCurrentFragment()).submitFeedback();
          if (dialog.isShowing()) {
            dialog.dismiss();
          }
        }
      }
    };
    dialog.setButtons(buttons);
    if (buttons.length > 0) {
      dialog.setNegativeButtonText(listener, buttons[0]);
    }
    if (buttons.length > 1) {
      dialog.setPositiveButtonText(listener, buttons[1]);
    }
    dialog.setCancelable(false);
    if (!isFinishing()) {
      dialog.show();
    }
  }

  @Override
  public void finishAffinity() {
    super.finishAffinity();
    // After the task's activities are finished, idle pooled HTTP connections are evicted.
    httpDispatcher.evictAll();
  }

  /**
   * Takes a View so that it can serve as a layout onClick handler; unlike the ticket-list variant
   * below, it also records an analytics event before opening the contact form.
   */
  public void onOpenTicketClickedByOrderDetails(View v) {
    Intent intentContactForm = new Intent(this, ContactFormActivity.class);
    AnalyticsTracker.getInstance().trackNeedOpenTicket(getApplicationContext());
    startActivity(intentContactForm);
  }

  public void onOpenTicketClickedByTicketList(View v){
    Intent intentContactForm = new Intent(this, ContactFormActivity.class);
    startActivity(intentContactForm);
  }
}
