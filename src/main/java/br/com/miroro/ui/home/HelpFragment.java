/*
 * Shows a six-page help walkthrough in a pager with a circle indicator and a Next button whose
 * label follows the page. onViewCreated binds views, sets the first label, attaches the adapter
 * and then the indicator; the page listener updates the label on each page change. Next moves
 * forward one page, and on the last page it logs an event and asks the host activity to open home.
 */
package br.com.miroro.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.miroro.app.R;
import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.ui.BaseFragment;
import br.com.miroro.ui.WalmartActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

public class HelpFragment extends BaseFragment {

    @BindView(R.id.help_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.help_indicator)
    CirclePageIndicator mIndicator;

    @BindView(R.id.help_next)
    Button mNext;

    /**
     * One button label per page, indexed by pager position 0 to 5.
     */
    int[] nextLabels = {
            R.string.help_page_1_btn,
            R.string.help_page_2_btn,
            R.string.help_page_3_btn,
            R.string.help_page_4_btn,
            R.string.help_page_5_btn,
            R.string.help_page_6_btn
    };

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.help_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.help_title);

        // The page listener fires only on changes, so page 0's label is set directly.
        setNextLabel(0);

        mViewPager.setAdapter(new HelpPagerAdapter(getContext()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setNextLabel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The indicator is hooked up after the adapter, since it reads the pager's adapter when
        // attached.
        mIndicator.setViewPager(mViewPager);
    }

    private void setNextLabel(int position) {
        // Position must be 0 to 5 or the array lookup throws.
        mNext.setText(nextLabels[position]);
    }

    @OnClick(R.id.help_next)
    public void onNextClick() {
        // Pages 0 to 4 advance by one, for example from page 2 to 3; on page 5 the event is
        // tracked and home opens instead. The limit 5 is the last index of the six pages.
        if (mViewPager.getCurrentItem() < 5) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
        } else {
            DefaultNavigationTracker.getInstance().trackEvent(getActivity().getString(R.string.button_feedback_from_help));
            ((WalmartActivity) getActivity()).openHome();
        }
    }

    @Override
    public String getFragmentName() {
        return null;
    }

    /**
     * Builds pages on demand from three resource arrays indexed by position; getCount's 6 matches
     * the image and title arrays, while messages cover only the first five.
     */
    public class HelpPagerAdapter extends PagerAdapter {

        int[] pageImages = {
                R.drawable.img_step1,
                R.drawable.img_step2,
                R.drawable.img_step3,
                R.drawable.img_step4,
                R.drawable.img_step5,
                R.drawable.img_step6
        };

        int[] pageTitles = {
                R.string.help_page_1_title,
                R.string.help_page_2_title,
                R.string.help_page_3_title,
                R.string.help_page_4_title,
                R.string.help_page_5_title,
                R.string.help_page_6_title
        };

        int[] pageMessages = {
                R.string.help_page_1_text,
                R.string.help_page_2_text,
                R.string.help_page_3_text,
                R.string.help_page_4_text,
                R.string.help_page_5_text
        };

        /**
         * Used only to get a LayoutInflater for page views.
         */
        Context context;

        public HelpPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_help, container, false);
            // The view is added to the container before being returned, as PagerAdapter requires
            // of instantiateItem.
            container.addView(view);
            ((ImageView) view.findViewById(R.id.ivItemHelpImage)).setImageResource(getImageRes(position));
            ((TextView) view.findViewById(R.id.tvItemHelpTitle)).setText(getTitleRes(position));
            // the last page has no message text
            if (position < 5) {
                ((TextView) view.findViewById(R.id.tvItemHelpMessage)).setText(getMessageRes(position));
            }
            return view;
        }

        private int getMessageRes(int position) {
            return pageMessages[position];
        }

        private int getTitleRes(int position) {
            return pageTitles[position];
        }

        private int getImageRes(int position) {
            return pageImages[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added; the key object is that same view.
            container.removeView((View) object);
        }

    }
}
