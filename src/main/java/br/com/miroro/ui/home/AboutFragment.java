/*
 * Shows the about screen. onCreateView inflates the layout and caches the option rows. Each resume
 * then wires those rows to this fragment's click handler and fills in the stored about text and
 * the app version. onClick sends each row either to WebviewContentActivity with a bundled HTML
 * file name and a title resource, or through openLink to a system ACTION_VIEW intent for a web
 * page. The host is cast to WalmartActivity when the view is created, so a host of any other type
 * throws ClassCastException there.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.WebviewContentActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.AppUtils;

public class AboutFragment extends TitledFragment implements View.OnClickListener {

    /**
     * The two text views are looked up in onResume, not onCreateView, so they stay null until the
     * first resume.
     */
    private TextView versionText;
    private TextView infoText;
    private LinearLayout tocButton;
    private LinearLayout marketplaceButton;
    private LinearLayout privacyButton;
    private LinearLayout deliveryButton;
    private LinearLayout licensesButton;
    /**
     * Set in onCreateView. onClick needs it to be non-null before it opens bundled content.
     */
    private WalmartActivity webActivity;

    @Override
    public String getFragmentName() {
        return "AboutFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.about_fragment_layout, container, false);
        tocButton = (LinearLayout) rootView.findViewById(R.id.btnOption1);
        marketplaceButton = (LinearLayout) rootView.findViewById(R.id.btnOptionMkt);
        privacyButton = (LinearLayout) rootView.findViewById(R.id.btnOption2);
        deliveryButton = (LinearLayout) rootView.findViewById(R.id.btnOption3);
        licensesButton = (LinearLayout) rootView.findViewById(R.id.btn_software_licenses);

        webActivity = (WalmartActivity) getActivity();
        return rootView;
    }

    @Override
    protected String getTitle() {
        // Returns null while detached, so callers of getTitle must accept a missing title.
        return getActivity() != null ? getActivity().getString(R.string.about_title) : null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners and texts are set only while attached, because getActivity returns null after
        // detach and the version string needs a Context. Running this on every resume also reloads
        // the about text from storage each time.
        Context ctx = getActivity();
        if (ctx != null) {
            tocButton.setOnClickListener(this);
            marketplaceButton.setOnClickListener(this);
            privacyButton.setOnClickListener(this);
            deliveryButton.setOnClickListener(this);
            licensesButton.setOnClickListener(this);

            versionText = (TextView) rootView.findViewById(R.id.txtVersion);
            infoText = (TextView) rootView.findViewById(R.id.aboutInfo);

            AppStorage storeData = new AppStorage();
            infoText.setText(storeData.getAboutInfo());

            // Joins the localized label and the version with one space: a label "Version" and a
            // version "3.2" give "Version 3.2".
            versionText.setText(String.format("%s %s", ctx.getString(R.string.about_version), AppUtils.getAppVersion(ctx)));
        }
    }

    @Override
    public void onClick(View v) {

        Intent webcontentIntent;

        switch (v.getId()) {

            case (R.id.btn_software_licenses):

                // Reads the host again so the intent uses the current activity. Both the cached
                // field and the fresh value must be non-null, or the tap does nothing.
                if (webActivity != null && (webActivity = (WalmartActivity) getActivity()) != null) {

                    webcontentIntent = new Intent(webActivity, WebviewContentActivity.class);
                    // The extras carry a type code, a title as a string resource id (an int, not
                    // text) and the file name of a bundled HTML page.
                    webcontentIntent.putExtra("html_type", 0);
                    webcontentIntent.putExtra("webview_title", R.string.about_btn_software_licenses);
                    webcontentIntent.putExtra("html_content", "software-licenses.html");
                    startActivity(webcontentIntent);
                }

                break;

            case (R.id.btnOption1):

                if (webActivity != null && (webActivity = (WalmartActivity) getActivity()) != null) {

                    webcontentIntent = new Intent(webActivity, WebviewContentActivity.class);
                    webcontentIntent.putExtra("html_type", 0);
                    webcontentIntent.putExtra("webview_title", R.string.about_toc_title);
                    webcontentIntent.putExtra("html_content", "toc.html");
                    startActivity(webcontentIntent);
                }

                break;

            case (R.id.btnOptionMkt):

                // These three rows open web pages outside the app instead of bundled content.
                openLink("https://m.shop.example/institucional/termos-uso-marketplace");

                break;

            case (R.id.btnOption2):

                openLink("https://m.shop.example/institucional/politica-privacidade");

                break;

            case (R.id.btnOption3):

                openLink("https://m.shop.example/institucional/politica-entrega-troca-devolucao");

                break;
        }
    }

    private void openLink(String link) {

        // An implicit ACTION_VIEW intent lets whatever app handles the URL open it. If no
        // installed app handles it, startActivity throws ActivityNotFoundException, and this
        // method does not catch it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.screen_name_about);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttonsText) {
        // Supplies no popup dialog, whatever title, message or buttons are passed.
        return null;
    }
}
