/*
 * A screen hosting the favorites list. It sets up the toolbar and title once, and on every resume
 * it clears the fragment back stack and puts a new list fragment into wishlist_content. Back, from
 * the system button or the toolbar home item, finishes the activity directly.
 */
package br.com.miroro.ui.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;

import butterknife.ButterKnife;

public class WishListActivity extends WalmartActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, WishListActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WalmartApp.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        ButterKnife.bind(this);
        setupToolbar();
        setTitle(R.string.favorites);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null name with flag 1, FragmentManager.POP_BACK_STACK_INCLUSIVE, pops every back-stack
        // entry, so no earlier fragment stays on the stack before the list is shown.
        getSupportFragmentManager().popBackStack(null, 1);
        showSubjectList();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    public void showSubjectList() {
        replaceFragment(R.id.wishlist_content, WishListFragment.newInstance());
    }

    /**
     * Swaps the container to the tour fragment; the next onResume replaces it with the list again.
     */
    public void showLoading2() {
        replaceFragment(R.id.wishlist_content, WishListTourFragment.newInstance());
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of popping fragments.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value;
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            value = true;
        }else{
            value = super.onOptionsItemSelected(item);
        }
        return value;
    }
}
