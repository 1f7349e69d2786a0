/*
 * Screen with one switch that turns push notifications on or off. onAttach injects the settings
 * storage and creates the PushRegistrar. onCreateView sets the switch from the stored value before
 * listening to it. Each toggle stores the new value, sends a tracking event and applies the choice
 * to the UAirship push manager, registering the channel when notifications are turned on.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.authentication.PushRegistrar;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.util.AppStorage;

import com.urbanairship.UAirship;

import java.util.HashMap;
import java.util.Map;

public class NotificationsFragment extends TitledFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onAttach; it is used only inside the UAirship ready callback, when notifications
     * are turned on.
     */
    private PushRegistrar authSession;
    /**
     * Public so the injector can assign it; it stays null until injection in onAttach.
     */
    public AppStorage settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notifications_fragment, container, false);
        // The switch's starting state is the stored notification setting, on when none is stored
        // (isFirstLaunch reads it).
        boolean notificationsEnabled = WalmartApp.getInstance().isFirstLaunch();

        SwitchCompat switchCompat = rootView.findViewById(R.id.switchNotifications);
        // The state is set before the listener is attached, so the initial value does not fire
        // onCheckedChanged and is not saved or tracked again.
        switchCompat.setChecked(notificationsEnabled);
        switchCompat.setOnCheckedChangeListener(this);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs here, before onCreateView, so settings is normally set by the time the
        // switch can be toggled.
        WalmartApp.getInstance().getAppComponent().inject(this);
        authSession = new PushRegistrar();
    }

    @Override
    protected String getTitle() {
        return (getActivity() != null) ? getActivity().getString(R.string.notifications_activity_title) : null;
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.button_name_notificacao);
    }

    @Override
    public String getFragmentName() {
        return NotificationsFragment.class.getSimpleName();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles are ignored when the fragment is detached, because getString in trackPushStatus
        // needs an attached fragment.
        if (getActivity() == null) {
            return;
        }

        if (settings != null) {
            // Stored as the text "true" or "false".
            settings.setNotification(String.valueOf(isChecked));
        }

        trackPushStatus(isChecked);
    }

    @Override
    public GenericPopupDialog createDialog(String title, String message, String[] buttons) {
        // This screen builds no dialog.
        return null;
    }

    private void trackPushStatus(final boolean enabled) {
        Map<String, String> params = new HashMap<>(1);
        params.put("status", Boolean.toString(enabled));

        // The event name depends on the new state, and the status parameter repeats it as "true"
        // or "false".
        int eventAction = enabled ? R.string.event_push_notification_on : R.string.event_push_notification_off;
        String event = getString(eventAction);

        DefaultNavigationTracker.getInstance().sendEvent(event, params, false);

        // The callback may run later, once UAirship is ready; enabled is captured as a final value
        // for it.
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(enabled);
                // Only enabling registers the channel; disabling just turns the user notification
                // flag off.
                if (enabled && authSession != null) {
                    authSession.registerChannelIfEnabled();
                }
            }
        });
    }
}
