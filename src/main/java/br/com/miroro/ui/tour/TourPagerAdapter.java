package br.com.miroro.ui.tour;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.miroro.app.R;

/**
 * The tour pages, one view each. The last page's button ends the tour through the listener.
 */
public class TourPagerAdapter extends PagerAdapter {

    public interface OnTourFinishedListener {
        void onTourFinished();
    }

    private static final int[] TITLES = {R.string.tour_title_1, R.string.tour_title_2, R.string.tour_title_3};
    private static final int[] TEXTS = {R.string.tour_text_1, R.string.tour_text_2, R.string.tour_text_3};

    private final OnTourFinishedListener listener;

    public TourPagerAdapter(OnTourFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_tour_page, container, false);
        ((TextView) page.findViewById(R.id.tour_page_title)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.tour_page_text)).setText(TEXTS[position]);
        View finishButton = page.findViewById(R.id.tour_page_finish);
        if (position == getCount() - 1) {
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTourFinished();
                }
            });
        } else {
            finishButton.setVisibility(View.GONE);
        }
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
}
