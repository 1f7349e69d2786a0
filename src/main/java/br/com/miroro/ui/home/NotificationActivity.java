/*
 * Standalone screen that shows NotificationsFragment in the main container under a toolbar, and
 * closes when the toolbar's up arrow is pressed.
 */
package br.com.miroro.ui.home;

import android.os.Bundle;
import android.view.MenuItem;

import br.com.miroro.app.R;
import br.com.miroro.ui.WalmartActivity;

import butterknife.ButterKnife;

public class NotificationActivity extends WalmartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fragments);

        ButterKnife.bind(this);

        setupToolbar();

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_content, new NotificationsFragment())
                    .commit();
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean result = false;
        // The toolbar home item finishes the activity and reports the event as handled; other
        // items go to the base class.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    protected String getScreenName() {
        // Returns null, so this screen reports no screen name.
        return null;
    }

}
