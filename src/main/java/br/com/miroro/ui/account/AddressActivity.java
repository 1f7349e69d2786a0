package br.com.miroro.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.MessageBox;

import butterknife.ButterKnife;

/**
 * Saved addresses: hosts AddressListFragment, the empty state and the add/edit form.
 */
public class AddressActivity extends WalmartActivity {

    @Override
    protected String getScreenName() {
        return getString(R.string.self_help_addresses);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }

        setContentView(R.layout.activity_with_fragments);

        ButterKnife.bind(this);

        setupToolbar();

        setTitle(getString(R.string.self_help_addresses));

        // The list is the first screen and is not put on the back stack, so back from it closes
        // the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, AddressListFragment.newInstance(), "AddressListFragment")
                    .commit();
        }
    }

    /**
     * Replaces the current screen and puts the change on the back stack under the tag.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.main_content, fragment, tag)
                .commit();
    }

    public void showItemPicker(MessageBox.MessageType type, String message) {
        hideKeyboard();
        new MessageBox(this).show(type, message);
    }

    @Override
    public void onBackPressed() {
        // Back from the empty state would bring the list back, which finds no address and shows
        // the empty state again, so the activity closes instead.
        if (!searchActive && getCurrentFragment() instanceof AddressEmptyListFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
