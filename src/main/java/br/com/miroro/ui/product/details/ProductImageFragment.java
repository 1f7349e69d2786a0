/*
 * Displays one product image inside the details image pager and opens the gallery when it is
 * tapped. Its argument is a position in the pager, which onResume turns into an image id through
 * the hosting ProductDetailsActivity. The image id becomes both the view's tag, used by openGalery
 * to find the start image, and the last part of the image URL.
 */
package br.com.miroro.ui.product.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.miroro.app.R;
import br.com.miroro.ui.views.ProgressImageView;

public class ProductImageFragment extends Fragment{

    public ProgressImageView imageView;
    private int imageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_image_fragment, container, false);
        imageView = (ProgressImageView) view.findViewById(R.id.productImage);
        // The gallery click is wired only when the host is a ProductDetailsActivity; under other
        // hosts the image is not clickable.
        if (getActivity() != null) {
            if (getActivity() instanceof ProductDetailsActivity) {
                timber.log.Timber.d("getActivity() instanceof ProductDetailsActivity");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ProductDetailsActivity)getActivity()).openGalery(imageView);
                    }
                });
            }else {
                timber.log.Timber.d("getActivity() !instanceof ProductDetailsActivity");
            }
        }
        // Despite the key, this is the pager position set by ProductImagePagerAdapter.getItem,
        // with 0 when it is missing.
        imageId = getArguments().getInt("IMAGE_ID", 0);

        return view;
    }

    @Override
    public void onResume() {
        // Under any other activity the parent is null and nothing loads.
        ProductDetailsActivity parent = getActivity() instanceof ProductDetailsActivity
                ? (ProductDetailsActivity)getActivity() : null;

        if (parent != null) {
            int filhoImageId = parent.getImageIdAt(imageId);
            String scope = parent.showSubjectList();
            if(scope != null) {
                scope = scope.trim();
                scope = !scope.endsWith("/") ? scope + "/" : scope;

                // With base "abc" and image id 42 this loads "abc/42"; an id of 0 or less loads a
                // fixed drawable URI and tags the view with that id.
                scope = filhoImageId > 0 ? scope + filhoImageId : "drawable://2130838141";
                imageView.setTag(filhoImageId);
                imageView.loadImageWithPlaceholder(scope, R.drawable.img_no_product_image);
            }
        }
        super.onResume();
    }
}
