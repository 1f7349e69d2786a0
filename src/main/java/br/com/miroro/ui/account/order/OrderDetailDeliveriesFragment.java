/*
 * Renders an order's deliveries as a vertical stack of DeliveryDetailCard views, one per delivery.
 * The order is stored in the arguments under "order" by newInstance, read back in onCreate, and
 * used in onCreateView to build the cards. If it is null, the bare layout is returned.
 */
package br.com.miroro.ui.account.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.data.tracking.NewOrderDetail;
import br.com.miroro.data.tracking.NewOrderItem;
import br.com.miroro.ui.account.DeliveryDetailCard;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDeliveriesFragment extends Fragment {

    private NewOrderDetail orderDetail;

    public static OrderDetailDeliveriesFragment newInstance(NewOrderDetail order) {
        OrderDetailDeliveriesFragment detailDeliveriesFragment = new OrderDetailDeliveriesFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putSerializable("order", order);
        detailDeliveriesFragment.setArguments(args);
        return detailDeliveriesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.orderDetail = (NewOrderDetail) getArguments().getSerializable("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.tracking_fragment_order_detail_deliveries, container, false);

        if (orderDetail != null) {
            List<NewOrderDetail.DeliveryItem> deliveries = orderDetail.deliveries;
            // The summary header is inflated from its stub only for two or more deliveries, and
            // its text includes the count.
            if (deliveries.size() > 1) {
                View deliveryHeaderLyt = ((ViewStub) view.findViewById(R.id.delivery_header_information_lyt)).inflate();
                TextView deliveryHeaderText = (TextView) deliveryHeaderLyt.findViewById(R.id.delivery_header_text);
                if (getActivity() != null)
                    deliveryHeaderText.setText(getActivity().getString(R.string.order_detail_deliveries_header_info, deliveries.size()));
            }

            for (int i = 0; i < deliveries.size(); i++) {
                LinearLayout layoutDeliveries = (LinearLayout) view.findViewById(R.id.lytOrderDeliveries);

                NewOrderDetail.DeliveryItem item = deliveries.get(i);
                // The hosting activity is cast to the card listener, so an activity that does not
                // implement DeliveryDetailCard.DeliveryDetailListener makes this throw
                // ClassCastException.
                DeliveryDetailCard deliveryView = new DeliveryDetailCard(inflater, layoutDeliveries, orderDetail, (DeliveryDetailCard.DeliveryDetailListener)getActivity());
                View delivery = deliveryView.createView(item);

                // A seller line is set only for a non-blank name; a name of only spaces is
                // skipped.
                if (item.seller != null && item.seller.sellerName != null && item.seller.sellerName.trim().length() > 0) {
                    deliveryView.setSeller(item.seller.sellerName, item.seller.sellerId);
                }
                // Titles number deliveries from one, so the second of three passes 2 and 3.
                deliveryView.setMultiTitle(i + 1, deliveries.size());
                List<String> listImages = new ArrayList<>();
                for (NewOrderItem orderItem : item.items) {
                    String urlImage = orderItem.getUrlImage();
                    // Null or blank image URLs are replaced, so each item still adds one entry and
                    // the image list matches the item list in length.
                    if (urlImage == null || urlImage.trim().length() == 0) {
                        // fallback drawable resource for items without an image
                        urlImage = "drawable://2130838155";
                    }
                    listImages.add(urlImage);
                }
                deliveryView.loadImages(listImages);
                layoutDeliveries.addView(delivery);
            }
        }

        return view;
    }
}
