/*
 * Draws a signal gauge of 45 tick marks on a 270-degree arc. The first ticks are colored for the
 * current level and the rest in the background color, with the level name in the centre and the
 * network type below it. The setters store a value and invalidate; each onDraw fits a centred
 * square to the canvas, then draws the ticks and text from it. The level text size comes from the
 * charsize attribute, but fixed pixel sizes replace it in some exact locales. No-service text
 * outside zh_CN and levels whose getLevel() is 7 are split over two lines, with no network type
 * shown.
 */
package com.talletia.fwainstallhelper.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.talletia.fwainstallhelper.devicemanager.deviceinfo.SignalLevel;
import com.talletia.fwainstallhelper.utils.ZLog;
import com.talletia.fwainstallwizard.R;

import java.util.Locale;

public class SignalLevelIndicator extends View {
    private static String TAG = "SignalLevelIndicator";
    /**
     * The divisor that turns a level index into a share of the 45 ticks.
     */
    private static final int LEVEL_COUNT = 5;
    private static final String LEVEL_EXCELLENT = "Excellent";

    private static final int DIAL_SCALE_START_ANGLE = 135;
    private static final int DIAL_SCALE_FULL_ANGLE = 270;
    private static final int DIAL_SCALE_COUNT = 45;

    /**
     * Being above LEVEL_COUNT, index 6 gives 45*6/5 = 54 lit ticks, so the whole arc is drawn in
     * the no-service color.
     */
    private static final int LEVEL_NO_SERVICE_INDEX = 6;
    private static final int LEVEL_EXCELLENT_PLUS_INDEX = 5;
    private static final int LEVEL_EXCELLENT_INDEX = 4;
    private static final int LEVEL_GOOD_INDEX = 3;
    private static final int LEVEL_MEDIUM_INDEX = 2;
    private static final int LEVEL_POOR_INDEX = 1;
    /**
     * Compared with SignalLevel.getLevel() in drawLevelText, not with the tick indices above.
     */
    private static final int LIMITED_SERVICE = 7;

    /**
     * Matched against Locale.getDefault().toString(), so the script suffix must match exactly.
     */
    private static final String ZH_CN_LANGUAGE = "zh_CN";
    private static final String ZH_CN_HANS_LANGUAGE = "zh_CN_#Hans";

    /**
     * The locales for which isSmallTextSize replaces the attribute text size.
     */
    private static final String DE_LANGUAGE_A = "de_AT";
    private static final String DE_LANGUAGE = "de_DE";
    private static final String PL_LANGUAGE = "pl_PL";
    private static final String PT_LANGUAGE = "pt_PT";
    private static final String PT_LANGUAGE_BR = "pt_BR";
    private static final String BG_LANGUAGE = "bg_BG";
    private static final String EN_LANGUAGE = "en_US";

    private int mColorNoService;
    private int mColorPoor;
    private int mColorMedium;
    private int mColorGood;
    private int mColorExcellent;
    private int mColorExcellentPlus;
    private int mColorLevelCircleBackground;

    private Paint mLevelCirclePaint;
    private Paint mLeveTextPaint;
    private Context mContext;

    private Point mCenter = new Point();
    private Rect mLeveCircle = new Rect();

    private int mDialScaleLength;
    private float mSignalPadding;

    private int mLevelTextDivider;
    /**
     * POOR until setSignalLevel is called.
     */
    private SignalLevel mSignalLevel = SignalLevel.POOR;/*@see #setSignalLevel()*/
    private Paint mLabelPaint;
    private String mNetworkType = "";
    /**
     * Raw pixel sizes passed straight to Paint.setTextSize.
     */
    public static final float DRAW_LEVEL_TEXT_SIZE_EN = 75.0f;
    public static final float DRAW_LEVEL_TEXT_SIZE_EN_EXCELLENT= 70.0f;
    public static final float DRAW_LEVEL_TEXT_SIZE = 48.0f;
    public static final float DRAW_LEVEL_TEXT_SIZE_PT = 40.0f;

    public SignalLevel getSignalLevel() {
        return mSignalLevel;
    }

    /**
     * Set network signal level.
     *
     * @param signalLevel Signal level to be set.
     */
    public void setSignalLevel(SignalLevel signalLevel) {
        mSignalLevel = signalLevel;

        // As a View.invalidate call, this must run on the UI thread.
        invalidate();                //Draw signal level indicator UI
    }

    /**
     * Set network type.
     *
     * @param networkType Network type to be shown.
     */
    public void setNetworkType(String networkType) {
        // drawLevelText calls length() on this, so it must not be null.
        mNetworkType = networkType;

        invalidate();                //Draw signal level indicator UI
    }

    public SignalLevelIndicator(Context context) {
        this(context, null);
    }

    public SignalLevelIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignalLevelIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors all chain here with null attributes or zero styles.
     */
    public SignalLevelIndicator(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mContext = context;

        mLevelCirclePaint = new Paint();
        mLevelCirclePaint.setAntiAlias(true);
        mLevelCirclePaint.setStyle(Paint.Style.STROKE);
        mLevelCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps turn each stroked tick into a rounded dash.
        mLevelCirclePaint.setStrokeWidth(
                mContext.getResources().getDimension(R.dimen.signal_level_indicator_dial_scale_width));

        mLeveTextPaint = new Paint();
        mLeveTextPaint.setAntiAlias(true);
        mLeveTextPaint.setStrokeCap(Paint.Cap.ROUND);
        mLeveTextPaint.setTextAlign(Paint.Align.CENTER);

        mLabelPaint = new Paint();
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setStrokeCap(Paint.Cap.ROUND);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        mLabelPaint.setColor(mContext.getColor(R.color.black_54));

        mColorNoService = mContext.getColor(R.color.colorDonutViewBackground);
        mColorPoor = mContext.getColor(R.color.signal_level_poor);
        mColorMedium = mContext.getColor(R.color.signal_level_medium);
        mColorGood = mContext.getColor(R.color.signal_level_good);
        mColorExcellent = mContext.getColor(R.color.signal_level_excellent);
        mColorExcellentPlus = mContext.getColor(R.color.signal_level_excellent_plus);
        mColorLevelCircleBackground = mContext.getColor(R.color.colorDonutViewBackground);

        mDialScaleLength = mContext.getResources().getDimensionPixelSize(R.dimen.signal_level_indicator_dial_scale_length);
        mLevelTextDivider = mContext.getResources().getDimensionPixelSize(R.dimen.signal_level_indicator_text_divider);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SignalLevelIndicator);
        // charsize is read as a plain float in pixels and defaults to the dimension resource in
        // pixels; drawLevelText may overwrite it later.
        mLeveTextPaint.setTextSize(
                typedArray.getFloat(
                        R.styleable.SignalLevelIndicator_charsize,
                        mContext.getResources().getDimension(R.dimen.signal_level_indicator_text_size)));

        // Added in pixels to the network type's y position; 0 when the attribute is absent.
        mSignalPadding =
                typedArray.getFloat(R.styleable.SignalLevelIndicator_signalpadding, 0);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The square and centre must be computed first, because both drawing steps read them.
        calLocationAndSize(canvas);
        drawLevelCircle(canvas);
        drawLevelText(canvas);
    }

    private boolean isSmallTextSize(){
       // An exact match on the full locale string, so en_GB or de_CH keep the attribute size.
       return  DE_LANGUAGE_A.equals(Locale.getDefault().toString()) ||
               DE_LANGUAGE.equals(Locale.getDefault().toString()) ||
               PL_LANGUAGE.equals(Locale.getDefault().toString()) ||
               BG_LANGUAGE.equals(Locale.getDefault().toString()) ||
               EN_LANGUAGE.equals(Locale.getDefault().toString()) ||
               PT_LANGUAGE.equals(Locale.getDefault().toString()) ||
               PT_LANGUAGE_BR.equals(Locale.getDefault().toString());
    }

    private void drawLevelText(Canvas canvas) {
        mLeveTextPaint.setColor(getColorForLevel(mSignalLevel));

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int  densityDpi = metrics.densityDpi;
        Log.d(TAG, "drawLevelText: densityDpi ==="+densityDpi);

        // Portuguese locales get 40 px; the other listed locales get 48 px.
        if (isSmallTextSize()){
            if (PT_LANGUAGE.equals(Locale.getDefault().toString()) ||
                    PT_LANGUAGE_BR.equals(Locale.getDefault().toString())){
                mLeveTextPaint.setTextSize(DRAW_LEVEL_TEXT_SIZE_PT);
            } else {
                mLeveTextPaint.setTextSize(DRAW_LEVEL_TEXT_SIZE);
            }
        }

        String levelText = getLevelText(mSignalLevel);
        Paint.FontMetricsInt fm = mLeveTextPaint.getFontMetricsInt();
        // -top - (bottom - top)/2 centres the font box on the y it is added to; with top -40 and
        // bottom 10 it gives 15, so the box spans centre - 25 to centre + 25.
        int baseline = -fm.top - (fm.bottom - fm.top) / 2;
        //Get string pixel height
        Rect bounds = new Rect();
        mLeveTextPaint.getTextBounds(levelText, 0, levelText.length(), bounds);

        // The network type is only shown below the signal level when there is normal service.
        // skip a strings with whiteSpace when levelText is "NO SERVICE"
        if (levelText.equals(getContext().getString(R.string.no_service)) && !Locale.getDefault().toString().equals(ZH_CN_LANGUAGE)
                && !Locale.getDefault().toString().equals(ZH_CN_HANS_LANGUAGE)) {
            // The two words sit 60 px above and below the centred baseline, 120 px apart; zh_CN
            // locales fall through and get one line.
            canvas.drawText(mContext.getString(R.string.no), mCenter.x, mCenter.y + baseline - 60, mLeveTextPaint);
            canvas.drawText(mContext.getString(R.string.service), mCenter.x, mCenter.y + baseline + 60, mLeveTextPaint);
        } else {
            if (mSignalLevel.getLevel() == LIMITED_SERVICE){
                // Limited service uses a wider 80 px offset each way, 160 px between the lines.
                canvas.drawText(mContext.getString(R.string.limited), mCenter.x, mCenter.y + baseline - 80, mLeveTextPaint);
                canvas.drawText(mContext.getString(R.string.service), mCenter.x, mCenter.y + baseline + 80, mLeveTextPaint);
            } else {
                // The normal single line is raised 5dp above the centred position.
                canvas.drawText(levelText, mCenter.x,
                        mCenter.y + baseline - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                        mLeveTextPaint);
            }

        }

        String networkType = mNetworkType;
        Paint.FontMetricsInt networkTypeFm = mLabelPaint.getFontMetricsInt();
        int networkTypeBaseline = -networkTypeFm.top - (networkTypeFm.bottom - networkTypeFm.top) / 2;
        //Get string pixel height
        Rect networkTypeBounds = new Rect();
        // Empty until setNetworkType is called.
        mLabelPaint.getTextBounds(networkType, 0, networkType.length(), networkTypeBounds);

        // skip a strings with whiteSpace when levelText is "NO SERVICE"
        ZLog.d(TAG, "levelText = " + levelText);
        if (!levelText.equals(getContext().getString(R.string.no_service)) && mSignalLevel.getLevel() != LIMITED_SERVICE) {
            // At 320 dpi or below the label is pulled up 10dp; e.g. level text height 40, divider
            // 12, label height 20, label baseline 7 and padding 0 put it at centre + 49 before
            // that shift.
            if (densityDpi <= 320){
                float paddingOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
                canvas.drawText(networkType, mCenter.x,
                        mCenter.y + bounds.height() / 2 + mLevelTextDivider
                                + networkTypeBounds.height() / 2 + networkTypeBaseline + mSignalPadding - paddingOffset,
                        mLabelPaint);
            } else {
                canvas.drawText(networkType, mCenter.x,
                        mCenter.y + bounds.height() / 2 + mLevelTextDivider
                                + networkTypeBounds.height() / 2 + networkTypeBaseline + mSignalPadding,
                        mLabelPaint);
            }
        }
    }

    /**
     * POOR and any level not listed here, including LIMITED_SERVICE, yield the signal_poor string.
     */
    private String getLevelText(SignalLevel level) {
        int resId = R.string.signal_poor;
        switch (level) {
            case NO_SERVICE:
                resId = R.string.no_service;
                break;

            case MEDIUM:
                resId = R.string.signal_medium;
                break;

            case GOOD:
                resId = R.string.signal_good;
                break;

            case EXCELLENT:
                resId = R.string.signal_excellent;
                break;

            case EXCELLENT_PLUS:
                resId = R.string.signal_excellent_plus;
                break;

            default:
                break;
        }
        return getContext().getString(resId);
    }

    private void calLocationAndSize(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // A square is centred on the canvas; 300x200 gives offset 50, rect (50,0,250,200) and
        // centre (150,100).
        if (width > height) {
            int offset = (width - height) / 2;
            mLeveCircle.set(offset, 0, width - offset, height);
        } else if (width < height) {
            int offset = (height - width) / 2;
            mLeveCircle.set(0, offset, width, height - offset);
        } else {
            // Equal sides are inset by 5 on the left, top and right but not the bottom; 200x200
            // gives (5,5,195,200) and centre (100,102).
            mLeveCircle.set(5, 5, width - 5, height);
        }

        mCenter.set((mLeveCircle.left + mLeveCircle.right) / 2,
                (mLeveCircle.top + mLeveCircle.bottom) / 2);
    }

    private void drawLevelCircle(Canvas canvas) {
        int levelColor = getColorForLevel(mSignalLevel);

        // Ticks run from radius outer - length out to outer - 5; with outer 100 and length 20 that
        // is 80 to 95.
        int outterRadius = mLeveCircle.width() / 2;
        int scaleRadius = outterRadius - mDialScaleLength;
        int tickOuterRadius = scaleRadius + mDialScaleLength - 5;
        int levelIndex = getLevelIndex(mSignalLevel);

        for (int index = 0; index < DIAL_SCALE_COUNT; index++) {
            // Integer angles step through 270 degrees: index 0 sits at 135 (lower left, since
            // canvas y grows downward), index 22 at 273 near the top, and index 44 at 405, the
            // lower right.
            int angle = (DIAL_SCALE_FULL_ANGLE * index / (DIAL_SCALE_COUNT - 1))
                    + DIAL_SCALE_START_ANGLE;

            double radian = Math.PI * angle / 180;

            // The tick at levelCount is lit as well, so GOOD (index 3) lights ticks 0 to 27, i.e.
            // 28 ticks, and POOR lights 10.
            int levelCount = DIAL_SCALE_COUNT * levelIndex / LEVEL_COUNT;
            if (index <= levelCount) {
                mLevelCirclePaint.setColor(levelColor);
            } else {
                mLevelCirclePaint.setColor(mColorLevelCircleBackground);
            }

            canvas.drawLine((float) Math.cos(radian) * scaleRadius + mCenter.x,
                            (float) Math.sin(radian) * scaleRadius + mCenter.y,
                            (float) Math.cos(radian) * tickOuterRadius + mCenter.x,
                            (float) Math.sin(radian) * tickOuterRadius + mCenter.y,
                            mLevelCirclePaint);
        }
    }

    /**
     * Any level not listed is drawn like POOR, index 1.
     */
    private int getLevelIndex(SignalLevel level) {
        switch (level) {
            case NO_SERVICE:
                return LEVEL_NO_SERVICE_INDEX;

            case POOR:
                return LEVEL_POOR_INDEX;

            case MEDIUM:
                return LEVEL_MEDIUM_INDEX;

            case GOOD:
                return LEVEL_GOOD_INDEX;

            case EXCELLENT:
                return LEVEL_EXCELLENT_INDEX;

            case EXCELLENT_PLUS:
                return LEVEL_EXCELLENT_PLUS_INDEX;

            default:
                break;
        }

        return LEVEL_POOR_INDEX;
    }

    private int getColorForLevel(SignalLevel level) {
        switch (level) {
            case NO_SERVICE:
                return mColorNoService;

            case POOR:
                return mColorPoor;

            case MEDIUM:
                return mColorMedium;

            case GOOD:
                return mColorGood;

            case EXCELLENT:
                return mColorExcellent;

            case EXCELLENT_PLUS:
                return mColorExcellentPlus;

            // Limited service shares the no-service color; unlisted levels fall back to the poor
            // color.
            case LIMITED_SERVICE:
                return mColorNoService;

            default:
                break;
        }

        return mColorPoor;
    }
}
