/*
 * First-run guide that shows two inflated pages in a ViewPager with a dots indicator. The Go
 * button stays invisible until the last page is selected. Tapping it records the guide as done by
 * setting mAppGuideDone to true on the AppBackend instance, then opens the home screen and
 * finishes this activity.
 */
package com.talletia.fwainstallhelper.ui.appguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallhelper.backend.AppBackend;
import com.talletia.fwainstallhelper.ui.BaseActivity;
import com.talletia.fwainstallhelper.ui.widget.DotsPageIndicator;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "AppGuideActivity";
    ViewPager mViewPager;
    DotsPageIndicator mPageIndicator;
    Button mBtGo;
    private AppGuidePagerAdapter mAdapter;

    /**
     * Pages are built up front and held in a fixed list. Each page view is its own key, so the
     * pager's add, remove and identity checks all work on the same View objects.
     */
    class AppGuidePagerAdapter extends PagerAdapter {
        private List<View> mViews;

        public AppGuidePagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the prebuilt view and returns that same view as the key that isViewFromObject
            // compares by identity.
            container.addView(mViews.get(position));
            return mViews.get(position);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_guide_activity);
        mViewPager = findViewById(R.id.view_pager);
        mPageIndicator = findViewById(R.id.page_indicator);
        mBtGo = findViewById(R.id.bt_go);
        mBtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuideDone();
            }
        });
        initView();
    }

    private void initView() {
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with the pager as parent but attachToRoot false gives the pages the pager's
        // layout params while leaving attachment to the adapter.
        View page1 = inflater.inflate(R.layout.app_guide_page_1, mViewPager, false);
        View page2 = inflater.inflate(R.layout.app_guide_page_2, mViewPager, false);
        views.add(page1);
        views.add(page2);
        mAdapter = new AppGuidePagerAdapter(views);
        mViewPager.setAdapter(mAdapter);
        mPageIndicator.setViewPager(mViewPager);
        // The pager starts on page 0 of 2, so the button starts hidden until onPageSelected
        // reveals it.
        mBtGo.setVisibility(View.INVISIBLE);
        // Page changes reach onPageSelected through the indicator's listener rather than through
        // one set on the pager.
        mPageIndicator.setOnPageChangeListener(this);
    }

    void setGuideDone() {
        ZLog.d(TAG, "App guide done!");
        AppBackend.getInstance(this).mAppGuideDone.setValue(true);
        goHome();
        // Finishing removes the guide from the back stack, so going back from home does not return
        // to it.
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Visible only on the last page: with two pages, count minus one is 1, so position 1 shows
        // the button and position 0 hides it.
        mBtGo.setVisibility(position == mAdapter.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
