/*
 * Supplies the three tabs of the order detail screen, each built from the same order object.
 * Position 1 is the order summary, 2 is the payment, and every other position, in practice 0, is
 * the deliveries tab. getItem, getPageTitle and getFragmentTag share that mapping, so changing one
 * switch means changing the other two.
 */
package br.com.miroro.ui.account.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;

/**
 * Pager adapter for the order detail tabs.
 */
public class OrderDetailPagerAdapter extends FragmentStatePagerAdapter {
	private final NewOrderDetail order;
	private final Context context;

	public OrderDetailPagerAdapter(Context context, FragmentManager fm, NewOrderDetail order) {
		super(fm);
		this.context = context;
		this.order = order;
	}

	@Override
	public int getCount() {
		// A fixed count of three, so positions 0 to 2 reach the switches below.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		switch (position) {
            case 1:
                fragment = OrderDetailFragment.newInstance(order);
                break;
            case 2:
                fragment = OrderPaymentFragment.newInstance(order);
                break;
            default:
                fragment = OrderDetailDeliveriesFragment.newInstance(order);
                break;
        }
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		CharSequence title;
		switch (position) {
		case 1:
			title = context.getString(R.string.order_detail_tab_order);
			break;
		case 2:
			title = context.getString(R.string.order_detail_tab_payment);
			break;
		default:
			title = context.getString(R.string.order_detail_tab_deliveries);
			break;
		}
		return title;
	}

	/**
	 * Returns a name for each position following the same mapping; this class does not pass it to
	 * the FragmentManager.
	 */
	public String getFragmentTag(int position) {
		String tag;
		switch (position) {
		case 1:
			tag = "OrderDetailFragment";
			break;
		case 2:
			tag = "OrderDetailPaymentFragment";
			break;
		default:
			tag = "OrderDetailDeliveriesFragment";
			break;
		}
		return tag;
	}
}
