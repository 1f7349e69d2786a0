/*
 * Hosts one department hub: a two-page ViewPager with categories and offers tabs under a
 * TitlePageIndicator, plus an optional promotion banner. The department comes from the
 * "department" intent extra and its HTML-decoded name becomes the title. A new intent for the
 * running activity only stores the department and sets a flag; onResume then retitles the screen,
 * returns to the first page and pushes the department into the page fragments already created.
 * openDepartment starts another hub or a search depending on whether the link is a department id.
 */
package br.com.miroro.ui.hubs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.data.pojo.DepartmentMenuItem.Department;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.search.SearchActivity;
import br.com.miroro.util.AppStorage;

import butterknife.ButterKnife;

import com.viewpagerindicator.TitlePageIndicator;

import javax.inject.Inject;

public class HubsActivity extends WalmartActivity {
	private ViewPager viewPager;
	private HubsPagerAdapter pagerAdapter;
	private Department department;

	/**
	 * Set by onNewIntent and cleared in onResume, so the refresh runs once and only while resumed.
	 */
	private boolean hasPendingIntent;
	private String title2;

	/**
	 * Injected first in onCreate; showLoading2 reads the campaign flag and values from it.
	 */
	@Inject
	AppStorage promoConfig;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection comes first so promoConfig is set before setup reads it; passing null to
		// super.onCreate keeps the fragment manager from restoring old fragments, so pager and
		// banner are built fresh.
		WalmartApp.getInstance().getAppComponent().inject(this);
		super.onCreate(null);

		setContentView(R.layout.activity_hubs);
		ButterKnife.bind(this);

		setupToolbar();

		department = (Department) getIntent().getSerializableExtra("department");
		// The name may hold HTML; fromHtml turns it into plain text for the title and screen name.
		title2 = Html.fromHtml(department.name).toString();

		setTitle(title2);

		// hideLoading2 builds the pager first, then showLoading2 decides whether the banner is
		// shown.
		hideLoading2();
		showLoading2();
	}

	private void showLoading2() {
		// The banner appears only when the flag is on and title, disclaimer and URL are all
		// non-null, the three values the banner fragment reads; otherwise its container is hidden.
		if (promoConfig.isShowMasterCampaign()
				&& promoConfig.getMasterCampaignDisclaimer() != null
				&& promoConfig.getMasterCampaignTitle() != null
				&& promoConfig.getMasterCampaignBannerUrl() != null) {
			findViewById(R.id.view_hub_credit_card_promo).setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.view_hub_credit_card_promo, HubCreditCardPromotionFragment.newInstance(this))
					.commit();
		} else {
			showSubjectList();
		}
	}

	/**
	 * Also called by the banner fragment on close or failed load; the null check covers a layout
	 * without the container.
	 */
	public void showSubjectList() {
		if (findViewById(R.id.view_hub_credit_card_promo) != null) {
			findViewById(R.id.view_hub_credit_card_promo).setVisibility(View.GONE);
		}
	}


	private void hideLoading2() {
		viewPager = (ViewPager) findViewById(R.id.hubs_view_pager);

		// The adapter starts with the department from the intent; later changes go through
		// refreshContent.
		pagerAdapter = new HubsPagerAdapter(getSupportFragmentManager(), this, department);
		viewPager.setAdapter(pagerAdapter);

		TitlePageIndicator pageIndicator = (TitlePageIndicator) findViewById(R.id.hubs_page_indicator);
		pageIndicator.setViewPager(viewPager);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls see the new extras.
		setIntent(intent);

		department = (Department) intent.getSerializableExtra("department");
		title2 = Html.fromHtml(department.name).toString();
		// The refresh is deferred to onResume through this flag.
		hasPendingIntent = true;

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (hasPendingIntent) {
			hasPendingIntent = false;
			refreshContent();
		}
	}

	private void refreshContent() {
		setTitle(title2);
		// Jumps to the first page without animation before the fragments get the new department.
		viewPager.setCurrentItem(0, false);
		pagerAdapter.setDepartment(department);
	}

	public void openDepartment(boolean isDepartmentId, String name, String url) {
		// Example: url "123" opens a new HubsActivity for a Department with id 123; url "abc"
		// fails to parse and nothing happens.
		if (isDepartmentId) {
			try {
				int departmentId = Integer.parseInt(url);
				Department department = new Department();
				department.name = name;
				department.url = url;
				department.departmentId = departmentId;

				Intent intent = new Intent(this, HubsActivity.class);
				intent.putExtra("department", department);
				startActivity(intent);
			} catch (NumberFormatException e) {
			}
		} else {
			Intent intent =
					SearchActivity.createIntent(this, Html.fromHtml(name).toString(), null, null, url);
			// CLEAR_TOP removes activities above an existing SearchActivity in the task before it
			// receives the intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity; the result of super is still returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected String getScreenName() {
		return title2;
	}

	/**
	 * Caches the two fragments it creates so setDepartment can reach them;
	 * FragmentStatePagerAdapter calls getItem only for positions it has no saved fragment for.
	 */
	private static class HubsPagerAdapter extends FragmentStatePagerAdapter {
		private Context context;
		private HubsCategoriesFragment categoriesFragment;
		private HubOffersFragment offersFragment;
		private Department department;

		public HubsPagerAdapter(FragmentManager fm, Context context, Department department) {
			super(fm);
			this.context = context;
			this.department = department;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions other than 0 and 1 yield null, but getCount limits the pager to these two.
			switch (position) {
				case 0:
					if (categoriesFragment == null) {
						categoriesFragment = HubsCategoriesFragment.newInstance(department);
					}
					fragment = categoriesFragment;
					break;
				case 1:
					if (offersFragment == null) {
						offersFragment = HubOffersFragment.newInstance(department);
					}
					fragment = offersFragment;
					break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String title = null;
			switch (position) {
				case 0:
					title = context.getString(R.string.hubs_categories);
					break;
				case 1:
					title = context.getString(R.string.hubs_offers);
					break;
			}
			return title;
		}

		/**
		 * Fragments not yet created pick up the new department from this field when getItem builds
		 * them.
		 */
		public void setDepartment(Department department) {
			this.department = department;
			if (categoriesFragment != null) {
				categoriesFragment.setDepartment(department);
			}
			if (offersFragment != null) {
				offersFragment.setDepartment(department);
			}
		}
	}
}
