/*
 * Two-step picker for a scheduled delivery: the same class shows either the list of days or the
 * periods of the chosen day, depending on its fragment tag. Tagged "ScheduledDeliveryFragment", it
 * lists days, and Continue pushes a new instance under another tag, which finds the flagged day
 * and lists its periods. Continue there stores the day on the DeliveryFragment callback, refreshes
 * its label and pops the back stack twice. Both adapters report through setContinueEnabled, which
 * dims and detaches the Continue button while nothing is chosen.
 */
package br.com.miroro.ui.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.ui.TitledFragment;
import br.com.miroro.ui.views.GenericPopupDialog;

public class ScheduledDeliveryFragment extends TitledFragment implements LoadingListener {

    private TextView continueTitle;
    private CheckoutDelivery.DeliveryWindowMap windowMap;
    private DeliveryPeriodAdapter periodAdapter;
    /**
     * Static, like windowIndex and periodSelection, so each newInstance call overwrites them for
     * every instance; the period step reuses the values the day step received.
     */
    private static DeliveryFragment callback;
    private View continueButton;
    private static int windowIndex;
    private static boolean periodSelection;
    /**
     * Set in the period step by scanning for the flagged day, and on list item clicks from the day
     * adapter.
     */
    private CheckoutDelivery.DeliveryWindowKeyValues selectedWindow;
    private DeliveryWindowAdapter dateAdapter;

    public static ScheduledDeliveryFragment newInstance(CheckoutDelivery.DeliveryWindowMap windowMap,
                                                        DeliveryFragment callback,
                                                        int windowIndex,
                                                        boolean periodSelection) {

        ScheduledDeliveryFragment.callback = callback;
        ScheduledDeliveryFragment.windowIndex = windowIndex;
        ScheduledDeliveryFragment.periodSelection = periodSelection;
        Bundle b = new Bundle();
        ScheduledDeliveryFragment fragment = new ScheduledDeliveryFragment();
        // windowMap travels in the arguments, so a fragment restored with its screen has it.
        b.putSerializable("window_map", windowMap);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public GenericPopupDialog createDialog(String tag, String message, String[] options) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_scheduled_delivery, null);
        // The arguments must hold the map set by newInstance; a fragment made with the plain
        // constructor has no arguments.
        windowMap = (CheckoutDelivery.DeliveryWindowMap) getArguments().getSerializable("window_map");

        ListView listView = (ListView) rootView.findViewById(R.id.listPeriod);
        continueButton = rootView.findViewById(R.id.btnContinue);

        View header = inflater.inflate(R.layout.schedule_title, null);
        TextView scheduleTitle = (TextView) header.findViewById(R.id.scheduleTitle);
        scheduleTitle.setText(R.string.avaliable_dates);

        listView.addHeaderView(header);

        continueTitle = (TextView) rootView.findViewById(R.id.btnContinueTitle);
        TextView textDescriptionSchedule = (TextView) rootView.findViewById(R.id.textDescriptionSchedule);
        dateAdapter = new DeliveryWindowAdapter(windowMap.deliveryWindowList, this);
        // selectedWindow is still null here. The period step sets the day through
        // setDeliveryWindows before attaching this adapter, and the day step never attaches it.
        // The context falls back to the application context when there is no container.
        periodAdapter = new DeliveryPeriodAdapter(textDescriptionSchedule,selectedWindow, this,
                container != null ? container.getContext() : getActivity().getApplication().getApplicationContext());

        // Continue starts disabled and is enabled below only if a selection already exists, for
        // example after returning to a step.
        setContinueEnabled(false);

        // Any tag other than the day tag counts as the period step.
        if(!getTag().equals("ScheduledDeliveryFragment")){
            // Takes the first day whose selected flag was set in the day step; if no day is
            // flagged, selectedWindow stays null.
            for (int x = 0; x < windowMap.deliveryWindowList.size(); ++x) {
                if (windowMap.deliveryWindowList.get(x).selected) {
                   selectedWindow = windowMap.deliveryWindowList.get(x);
                    break;
                }
            }
            periodAdapter.setDeliveryWindows(selectedWindow);
            listView.setAdapter(periodAdapter);
            setContinueTitle(getString(R.string.choose_period));
            scheduleTitle.setText(R.string.available_period);
            if (periodAdapter != null && periodAdapter.hasSelection()) {
                setContinueEnabled(true);
            }
        }else {
            listView.setAdapter(dateAdapter);
            setContinueTitle(getString(R.string.choose_date));
            if (dateAdapter.hasSelection()) {
                setContinueEnabled(true);
            }

        }

        continueButton.setOnClickListener(continueClickListener);
        listView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (continueButton.isEnabled()) {
                // Day step: opens the period step for the same map under the
                // "ScheduledDeliveryFragmentPeriod" tag.
                if ("ScheduledDeliveryFragment".equals(getTag())) {
                    ScheduledDeliveryFragment fragment = newInstance(windowMap, callback,
                                    windowIndex, true);
                    ((CheckoutActivity)getActivity()).replaceStepFragment(fragment,
                            "ScheduledDeliveryFragmentPeriod", true, false, false);

                } else {
                    // Period step: the day object, whose selectedDeliveryWindow the period adapter
                    // set, goes to the callback at windowIndex.
                    callback.setSelectedWindow(windowIndex,
                            periodAdapter.getDeliveryWindows());
                    callback.refreshScheduledLabel(windowIndex);
                    // Pops twice so that, with both steps on the back stack, the screen that
                    // opened the picker comes back.
                    getActivity().getSupportFragmentManager().popBackStack();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the day adapter's item at the clicked position, in either step.
            selectedWindow = dateAdapter.getDeliveryWindow(position);
        }
    };

    @Override
    protected String getTitle() {
        return getString(R.string.scheduled_delivery);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.scheduled_delivery);
    }

    @Override
    public String getFragmentName() {
        return getString(R.string.scheduled_delivery);
    }

    @Override
    public void setContinueEnabled(boolean enabled) {
        if (enabled) {
            continueButton.setAlpha(1.0f);
            continueButton.setEnabled(true);
            continueButton.setClickable(true);
            // Enabling reattaches the click listener that disabling removed.
            continueButton.setOnClickListener(continueClickListener);
        } else {
            continueButton.setAlpha(0.5f);
            continueButton.setEnabled(false);
            continueButton.setClickable(false);
            continueButton.setOnClickListener(null);
        }
    }

    public void setContinueTitle(String title) {
        continueTitle.setText(title);
    }

    /**
     * Writes the static flag, so the change affects every instance.
     */
    public void setPeriodSelection(boolean periodSelection) {
        ScheduledDeliveryFragment.periodSelection = periodSelection;
    }
}
