/*
 * Draws a centred row of equal dots, sized from XML attributes, and keeps the highlighted dot in
 * step with a ViewPager. setViewPager must be called before anything appears. It registers this
 * view as the pager's listener, starts mCurrentDot at the current item and asks for a new layout,
 * because the measured width depends on the page count. onPageSelected is the only place the
 * highlight moves: it animates mCurrentDot toward the new page and redraws on every frame. The
 * other two page events are only passed on to mListener. With no pager or no adapter the page
 * count is 0, so the view measures to its padding alone and draws nothing.
 */
package com.talletia.fwainstallhelper.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talletia.fwainstallwizard.R;

/**
 * One dot per page of a ViewPager, the current page's dot in its own colour; the current dot
 * slides to a newly selected page. Page events of the pager are passed on to the listener set with
 * setOnPageChangeListener.
 */
public class DotsPageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final int mDotDiameter;
    private final int mDotGap;
    private final int mAnimationDuration;
    private final int mPageIndicatorColor;
    private final int mCurrentPageIndicatorColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /** Where the current dot is drawn, in pages; between two pages while it slides. */
    private float mCurrentDot;
    private ValueAnimator mAnimator;

    public DotsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are in dp and are scaled by the screen density: at density 2 the dot is 16
        // px wide and the gap is 24 px.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotsPageIndicator);
        mDotDiameter = a.getDimensionPixelSize(R.styleable.DotsPageIndicator_dotDiameter,
                (int) (8 * density));
        mDotGap = a.getDimensionPixelSize(R.styleable.DotsPageIndicator_dotGap, (int) (12 * density));
        mAnimationDuration = a.getInteger(R.styleable.DotsPageIndicator_animationDuration, 300);
        mPageIndicatorColor = a.getColor(R.styleable.DotsPageIndicator_pageIndicatorColor,
                Color.LTGRAY);
        mCurrentPageIndicatorColor = a.getColor(
                R.styleable.DotsPageIndicator_currentPageIndicatorColor, Color.DKGRAY);
        // Recycle only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Starting at the pager's current item means the first draw needs no animation.
        mCurrentDot = viewPager.getCurrentItem();
        // A new layout is needed because the width onMeasure reports depends on the pager's page
        // count.
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null
                ? 0 : mViewPager.getAdapter().getCount();
    }

    private int getDotsWidth() {
        int count = getPageCount();
        // Gaps sit only between dots. Worked example: 3 pages with 16 px dots and 24 px gaps give
        // 3*16 + 2*24 = 96 px.
        return count == 0 ? 0 : count * mDotDiameter + (count - 1) * mDotGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize fits the wanted size to the parent's measure spec. The height wanted is one
        // dot plus the vertical padding.
        setMeasuredDimension(
                resolveSize(getPaddingLeft() + getDotsWidth() + getPaddingRight(), widthMeasureSpec),
                resolveSize(getPaddingTop() + mDotDiameter + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float radius = mDotDiameter / 2f;
        float step = mDotDiameter + mDotGap;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row inside the padding, then adds the radius because circles are drawn from
        // their centre. A content width of 200 and dots of 96 with no padding give firstX = 52 + 8
        // = 60.
        float firstX = getPaddingLeft() + (contentWidth - getDotsWidth()) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setColor(mPageIndicatorColor);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * step, y, radius, mPaint);
        }
        // The highlighted dot is drawn last so that it covers the plain dot at the same spot.
        mPaint.setColor(mCurrentPageIndicatorColor);
        // mCurrentDot can be fractional during a slide. With a value of 1.5 and a step of 40, the
        // dot sits at 60 + 60 = 120, halfway between pages 1 and 2.
        canvas.drawCircle(firstX + mCurrentDot * step, y, radius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The highlight does not follow a drag; this event is only passed on.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Cancelling first stops two animators from writing mCurrentDot at the same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Because the animation starts from mCurrentDot rather than the old page, a second
        // selection during a slide carries on from where the dot is now.
        mAnimator = ValueAnimator.ofFloat(mCurrentDot, position).setDuration(mAnimationDuration);
        mAnimator.addUpdateListener(animation -> {
            mCurrentDot = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
