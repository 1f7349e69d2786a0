/*
 * Supplies the details image pager with one ProductImageFragment per position, capped at 15 pages,
 * or a single page when the product has no images. Each page only receives its position and asks
 * the activity for the image id at that position.
 */
package br.com.miroro.ui.product.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ProductImagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts at one page before setImageCount is called, so the pager shows a single page at
     * first.
     */
    private int imageCount = 1;
    private boolean showPlaceholder = false;

    public ProductImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
        showPlaceholder = imageCount == 0;

        refresh();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page when refresh
        // notifies it of a change.
        return -2;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        ProductImageFragment myFragment = new ProductImageFragment();
        Bundle parcelable = new Bundle();
        // The page number is passed as the fragment's argument, and the fragment maps it to an
        // image id later.
        parcelable.putInt("IMAGE_ID", i);
        myFragment.setArguments(parcelable);
        return myFragment;
    }

    // at most 15 pages, one when there are no images
    @Override
    public int getCount() {
        return showPlaceholder ? 1 : imageCount > 15 ? 15 : imageCount;
    }

}
