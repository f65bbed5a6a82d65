/*
 * Draws the ic_bluetooth_tip3 image stretched over the whole view and, on top of it, the
 * signal_excellent string centred horizontally in the accent color. onMeasure stores the spec
 * sizes, and onDraw uses them as the destination rectangle and as the text anchor.
 */
package com.talletia.fwainstallhelper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.fwainstallwizard.R;

public class IndicateSignalView extends View {
    private Context mContext;

    private int mWidth;
    private int mHeight;


    public IndicateSignalView(Context context) {
        super(context);
        this.mContext = context;
    }


    public IndicateSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    public IndicateSignalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect src, dst;
        // The bitmap is decoded on every draw; src covers all of it and dst the whole view, so it
        // is scaled to fit without keeping its aspect ratio.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_bluetooth_tip3);

        src = new Rect(0, 0, bitmap.getWidth(),bitmap.getHeight());
        dst = new Rect(0,0, mWidth,mHeight);
        canvas.drawBitmap(bitmap, src, dst, null);

        Paint paint = new Paint();
        paint.setColor(mContext.getColor(R.color.colorAccent));
        paint.setTextSize(30);
        // The label's middle sits 18 px above the view centre; size 30 is in raw pixels, not
        // scaled for density.
        drawTextWithCenterPoint(canvas, mWidth / 2, mHeight / 2 - 18, mContext.getString(R.string.signal_excellent), paint);
    }

    /*
     * @param canvas canvas:画图所用的画布
     * @param centerX X轴上的某点
     * @param centerY Y轴上的某点
     * @param text    要绘制的文本
     * @param paint   自带的参数
     */
    private void drawTextWithCenterPoint(Canvas canvas, int centerX, int centerY, String text, Paint paint) {
        //获得文本的宽度
        float tw = paint.measureText(text);
        // The baseline is centerY + (bottom - top)/2 - bottom; with top -28 and bottom 8 it lands
        // at centerY + 10, so the font box spans centerY - 18 to centerY + 18.
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, centerX - tw / 2, centerY + (fm.bottom - fm.top) / 2 - fm.bottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the mode, so under wrap_content the view takes all the
        // space the parent offers.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

}
