/*
 * Shows a product's images in a full-screen dialog: a swipeable pager of zoomable images sits
 * above a horizontal thumbnail strip, and the two are kept in step both ways. The product, the
 * optional image ids and the start index come from the arguments, and when no id array is given
 * the ids come from the product itself. After a delay the thumbnail strip slides up, and when that
 * animation ends the pager jumps to the start index. A pinch-zoom help overlay appears only while
 * a shared-preferences flag is unset. Zoom callbacks from the pages lock or unlock swiping.
 */
package br.com.miroro.ui.product;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.miroro.app.R;
import br.com.miroro.data.navigation.product.Product;
import br.com.miroro.util.AppStorage;
import br.com.miroro.util.JsonUtils;

import java.util.Objects;

public class ProductGalleryDialog extends DialogFragment implements View.OnClickListener, ZoomImageView.ZoomListener {

    /**
     * These are the argument keys: the product as a JSON string, an optional string array of image
     * ids, and the int index of the image to open on.
     */
    public static String PRODUCT_KEY = "custom.dialog.galery.product";
    public static String IMAGES_KEY = "custom.dialog.galery.images";
    public static String SELECTED_KEY = "custom.dialog.galery.product.selected";


    ImageZoomAdapter thumbnailAdapter;
    ZoomImagePagerAdapter zoomPagerAdapter;
    RecyclerView thumbnailList;
    CustomZoomViewPager mainImagePager;
    LinearLayout imagesLayout;
    RelativeLayout helpOverlayLayout;
    /**
     * Set by ProductGalleryDialogMembersInjector, which needs the field to be non-private.
     */
    protected AppStorage productManager;

    private Product product;
    private String[] imageIds;
    /**
     * This indexes the shown image list, and getInt gives 0 when the key is absent.
     */
    private int selectedIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        Dialog dialog = null;

        if (arguments != null) {
            product = JsonUtils.fromJson(arguments.getString(PRODUCT_KEY), Product.class);
            imageIds = arguments.getStringArray(IMAGES_KEY);
            selectedIndex = arguments.getInt(SELECTED_KEY);
        }

        // When the arguments carry no id array, the product's own ids are used.
        if(imageIds == null)
            imageIds = product.getImagesIds();

        // a trailing "0" id is dropped from the shown images
        String[] tempArray;
        if(imageIds[imageIds.length -1].equals("0")) {
            // Every element but the last is copied, so {"11","22","0"} becomes {"11","22"}. Only
            // the last entry is checked, and a "0" anywhere else stays.
            tempArray = new String[imageIds.length -1];
            for (int i = 0; i < tempArray.length; i++) {
                tempArray[i] = imageIds[i];
            }
        } else {
            tempArray = imageIds;
        }

        // With no activity, no dialog is built and null is returned.
        if (getActivity() != null) {
            dialog = new Dialog( getActivity());
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_zoom);
            // A non-cancelable dialog ignores the back key and touches outside it, so the close
            // control is what dismisses it.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.getWindow().setWindowAnimations(R.style.DialogGaleryAnimation);
            // Both window dimensions are set to MATCH_PARENT so the gallery fills the screen over
            // its transparent background.
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

            imagesLayout = (LinearLayout) dialog.findViewById(R.id.lyLstImages);
            helpOverlayLayout = (RelativeLayout) dialog.findViewById(R.id.helpOverlay);
            helpOverlayLayout.setOnClickListener(this);

            dialog.findViewById(R.id.lyLstCloseDialog).setOnClickListener(this);
            mainImagePager = (CustomZoomViewPager) dialog.findViewById(R.id.mainImagePager);

            zoomPagerAdapter = new ZoomImagePagerAdapter(getActivity(), tempArray, product.getBaseImgUrl(), this);
            mainImagePager.setAdapter(zoomPagerAdapter);
            mainImagePager.setSwipable(true);


            // A page change scrolls the strip and moves its highlight, and a thumbnail tap sets
            // the pager item, which keeps the two in sync. The listener reads thumbnailList and
            // thumbnailAdapter when it runs, and both are assigned just below.
            mainImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    thumbnailList.smoothScrollToPosition(position);
                    thumbnailAdapter.setSelectedPosition(position);
                }
            });

            thumbnailList = (RecyclerView) dialog.findViewById(R.id.lstImages);

            // The thumbnail highlight starts at selectedIndex right away, while the pager moves
            // there only when the reveal animation ends.
            thumbnailAdapter = new ImageZoomAdapter(getActivity(), tempArray, product.getBaseImgUrl(), selectedIndex, new ImageZoomAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mainImagePager.setCurrentItem(position);
                }
            });
            thumbnailList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            thumbnailList.setAdapter(thumbnailAdapter);

            // The flag is stored before the overlay is shown, so the help appears at most once
            // even if the dialog closes without a tap on it.
            if(!isPinchZoomHelpShown( getActivity())) {
                setPinchZoomHelpShown(getActivity(), true);
                helpOverlayLayout.setVisibility(View.VISIBLE);
            }

            dialog.show();


            // If the animated reveal throws, the strip is simply made visible, and the pager is
            // not moved to the start index.
            try {
                revealView(imagesLayout, 300);
            }
            catch (Exception ex) {
                imagesLayout.setVisibility(View.VISIBLE);
            }

        }

        return dialog;
    }

    /**
     * Posts to a Handler on the calling thread's looper. After the delay, if the fragment still
     * has an activity, the view is shown and plays bottom_up; when that ends, the pager goes to
     * selectedIndex and swiping is enabled. If no activity exists at call time, the view is shown
     * at once.
     */
    public void revealView(final View view, int delayMiliseconds){
        if(getActivity() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This is checked again because the fragment can lose its activity during the
                    // delay.
                    if(getActivity() != null) {
                        view.setVisibility(View.VISIBLE);
                        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
                        slide.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mainImagePager.setCurrentItem(selectedIndex);
                                mainImagePager.setSwipable(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        view.startAnimation(slide);
                    }
                }
            }, delayMiliseconds);
        }
        else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The setter and the check share one preference file and key, and the false default means the
     * overlay shows until the setter has stored true.
     */
    public void setPinchZoomHelpShown(Context context, boolean shown) {
        SharedPreferences prefs = context.getSharedPreferences("SKINS_PREF", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("PINCH_ZOOM_HELP_PREFERENCE", shown).apply();
    }

    public boolean isPinchZoomHelpShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("SKINS_PREF", Context.MODE_PRIVATE);
        return prefs.getBoolean("PINCH_ZOOM_HELP_PREFERENCE", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lyLstCloseDialog:
                // dismissAllowingStateLoss lets the close work even after the host's state has
                // been saved, where dismiss would throw.
                dismissAllowingStateLoss();
                break;
            case R.id.helpOverlay:
                // A view animation does not change visibility, so the overlay is set to GONE in
                // onAnimationEnd once the fade finishes.
                Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);

                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        helpOverlayLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                helpOverlayLayout.startAnimation(slide);

                break;
        }
    }

    /**
     * Swiping is turned off while zooming so that panning a zoomed image does not flip pages, and
     * it is turned back on when the zoom ends.
     */
    @Override
    public void onZoomStarted() {
        mainImagePager.setSwipable(false);
    }

    @Override
    public void onZoomEnded() {
        mainImagePager.setSwipable(true);
    }

    @Override
    public void onZoomReset() {
        // A zoom reset also leaves swiping disabled.
        mainImagePager.setSwipable(false);
    }
}
