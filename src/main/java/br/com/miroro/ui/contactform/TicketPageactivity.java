/*
 * Shows the ticket number created by the contact form, with buttons to close the screen or open
 * the ticket list. The ticket list link appears only for signed-in users.
 */
package br.com.miroro.ui.contactform;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.ui.account.ticket.TicketListActivity;
import br.com.miroro.util.SessionManager;

import javax.inject.Inject;

public class TicketPageactivity extends Activity {
    @Inject SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // session is injected only when the app instance exists, and isSignedIn below reads it.
        if (WalmartApp.getInstance() != null) {
            WalmartApp.getInstance().getAppComponent().inject(this);
        }
        setContentView(R.layout.activity_ticket_pageactivity);

        // Window.setStatusBarColor exists from API 21, so older devices keep the theme's status
        // bar.
        if(Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.thank_you_page_statusbar_color));
        }

        findViewById(R.id.btnBackToShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView resumeOrderNumber = ((TextView) findViewById(R.id.resumeOrderNumber));
        // The number comes from the ticket extra set by ContactFormActivity.showSuccess.
        resumeOrderNumber.setText(getIntent().getStringExtra("ticket"));

        findViewById(R.id.txtBackToTicketHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), TicketListActivity.class));
                // Finishing after the start leaves the ticket list in place of this page on the
                // back stack.
                finish();
            }
        });

        if(session.isSignedIn()) {
            findViewById(R.id.txtBackToTicketHistory).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txtBackToTicketHistory).setVisibility(View.GONE);
        }
    }
}
