/*
 * Pager adapter that inflates one page per title from the given layout and fills its title and
 * text views. Only the last page shows the finish button, which calls the listener. Each page view
 * doubles as its own key for the pager.
 */
package br.com.miroro.ui.wishlist;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;

/**
 * Tour pages, one title and text each: the wishlist tour's, or those given (the app's first-start
 * tour). The last page carries the button that ends the tour.
 */
public class TourPagerAdapter extends PagerAdapter {

    /**
     * The defaults hold three wishlist pages each, used with the wishlist page layout by the
     * one-argument constructor.
     */
    private static final int[] TITLES = {R.string.wishlist_tour_title_1, R.string.wishlist_tour_title_2,
            R.string.wishlist_tour_title_3};
    private static final int[] TEXTS = {R.string.wishlist_tour_text_1, R.string.wishlist_tour_text_2,
            R.string.wishlist_tour_text_3};

    private final OnTourFinishedListener listener;
    private final int layout;
    private final int[] titles;
    private final int[] texts;

    public TourPagerAdapter(OnTourFinishedListener listener) {
        this(listener, R.layout.item_wishlist_tour_page, TITLES, TEXTS);
    }

    /**
     * The titles and texts arrays are parallel: the page count comes from titles, so texts needs
     * an entry per title. The layout must contain tour_page_title, tour_page_text and
     * tour_page_finish.
     */
    public TourPagerAdapter(OnTourFinishedListener listener, int layout, int[] titles, int[] texts) {
        this.listener = listener;
        this.layout = layout;
        this.titles = titles;
        this.texts = texts;
    }

    @Override
    public int getCount() {
        // The page count comes from titles alone.
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(layout, container, false);
        ((TextView) page.findViewById(R.id.tour_page_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.tour_page_text)).setText(texts[position]);
        View finishButton = page.findViewById(R.id.tour_page_finish);
        // With three pages, only position 2 shows the button.
        if (position == getCount() - 1) {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener leaves the button visible but with no effect.
                    if (listener != null) {
                        listener.onTourFinished();
                    }
                }
            });
        } else {
            // Set explicitly, since the layout decides the button's starting visibility.
            finishButton.setVisibility(View.GONE);
        }
        // The adapter adds the page itself and returns it as the key, which isViewFromObject
        // matches by identity and destroyItem removes.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnTourFinishedListener {
        void onTourFinished();
    }
}
