/*
 * Intro pager with four inflated pages and a row of indicator dots. initViews inflates the pages
 * and creates the adapter over an empty list. setupViewPager then fills the list, attaches the
 * adapter and sets up one dot per page. A disabled dot marks the current page. Tapping a dot jumps
 * the pager, and swiping reaches updatePoint through onPageSelected. The OK button on the last
 * page is handled by GuideClickListener.
 */
package com.da.lon.wang.xlg.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.da.lon.wang.xlg.R;

import java.util.ArrayList;

import unnamed.GuideClickListener;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private ViewPager viewPager;
    private ArrayList<View> pages;
    private ViewPagerAdapter adapter;
    private View page1, page2, page3, page4;
    private ImageButton okButton;
    private ImageView[] pointViews;
    private int currentPosition;

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(this);
        page1 = inflater.inflate(R.layout.guide_page1, null);
        page2 = inflater.inflate(R.layout.guide_page2, null);
        page3 = inflater.inflate(R.layout.guide_page3, null);
        page4 = inflater.inflate(R.layout.guide_page4, null);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pages = new ArrayList<View>();
        // The adapter keeps a reference to this list, which setupViewPager fills before
        // setAdapter, so the count is 4 when the adapter is attached.
        adapter = new ViewPagerAdapter(pages);
        okButton = (ImageButton) page4.findViewById(R.id.ok);
        okButton.setOnClickListener(new GuideClickListener(this));
    }

    private void initPoints(int size) {

        // The point layout must have at least size ImageView children, in page order.
        LinearLayout pointLayout = (LinearLayout) findViewById(R.id.point);
        pointViews = new ImageView[size];

        for (int i = 0; i < size; i++) {
            pointViews[i] = (ImageView) pointLayout.getChildAt(i);
            pointViews[i].setEnabled(true);
            pointViews[i].setOnClickListener(this);
            // The tag stores the dot's page index for onClick to read back.
            pointViews[i].setTag(i);
        }
        currentPosition = 0;
        // The first page starts selected, shown by its dot being disabled.
        pointViews[currentPosition].setEnabled(false);
    }

    private void setupViewPager() {

        viewPager.setOnPageChangeListener(this);
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);
        viewPager.setAdapter(adapter);
        initPoints(pages.size());
    }

    private void updatePoint(int position) {

        // Out-of-range or unchanged positions are ignored. Example: on page 0, tapping dot 2
        // disables dot 2, re-enables dot 0 and sets currentPosition to 2.
        if (position < 0 || position > pages.size() - 1 || currentPosition == position) {
            return;
        }

        pointViews[position].setEnabled(false);
        pointViews[currentPosition].setEnabled(true);
        currentPosition = position;
    }

    private void setCurrentPage(int position) {
        if (position < 0 || position >= pages.size()) {
            return;
        }

        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {

        // Only the dots use this listener, and their tags are Integers set in initPoints.
        int pos = (Integer) v.getTag();
        setCurrentPage(pos);
        // If onPageSelected has already updated the dots, this call returns early because the
        // position is unchanged.
        updatePoint(pos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_layout);
        initViews();
        setupViewPager();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        updatePoint(arg0);

    }

    /**
     * Serves views from a fixed list; each page is used directly as its own key object.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            super();
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));

        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return views != null ? views.size() : 0;
        }

        /**
         * The view is added and returned as the key, so isViewFromObject only needs an identity
         * check.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);

            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
