/*
 * Draws a small round status light whose color is set directly or alternated between two colors. A
 * blink is a self-renewing pair of handler messages: message 0 paints arg1 and schedules message 1
 * after BLINK_TIME, and message 1 paints arg2 and schedules message 0. The loop ends only when
 * stopBlink, also run on detach, removes both queued message types.
 */
package com.talletia.fwainstallhelper.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talletia.fwainstallwizard.R;

/**
 * Bluetooth connect status light indicator.
 */
public class IndicateLight extends View {


    /**
     * Set by startBlink and cleared by stopBlink; the handler loop itself never checks it.
     */
    public boolean iSBlink;
    private Paint mPaint;

    public IndicateLight(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(context.getColor(R.color.grey_indicator_color));
    }

    public IndicateLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(context.getColor(R.color.grey_indicator_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A circle of radius 2dp centred at (2dp, 2dp) fills the 4dp square from onMeasure; at
        // density 3 that is centre (6,6) and radius 6 in a 12px view.
        canvas.drawCircle(
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())),
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())),
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())),
                mPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed at 4dp square, overriding whatever the parent's measure specs allowed.
        setMeasuredDimension(
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())),
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())));
    }


    //Use to set blue tooth connect status.
    public void setLightColor(int color) {
        mPaint.setColor(color);
        postInvalidate();
    }

    //Use to blinks when Blue tooth connecting
    public void startBlink(int openColor,int closeColor){
        iSBlink=true;
        // A running blink is replaced, not joined by a second message chain.
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        Message message = Message.obtain();
        message.arg1=openColor;
        message.arg2=closeColor;
        message.what=0;
        mHandler.sendMessage(message);
    }

    //Use to stop blinking the light.
    public void stopBlink(){
        iSBlink=false;
        // Stopping paints the light black, not the grey set in the constructors.
        mPaint.setColor(Color.BLACK);
        postInvalidate();
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
    }

    // Leaving the window ends the blink, so the pending messages don't keep the view alive.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBlink();
    }

    private static final int BLINK_TIME = 200;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both colors ride in arg1 and arg2 and are copied into each new message, because the
            // handled message is recycled after dispatch.
            if (msg.what==0){
                // The circle color to be lit
                mPaint.setColor(msg.arg1);
                // Draw the color
                postInvalidate();
                Message m = Message.obtain();
                m.arg1= msg.arg1;
                m.arg2= msg.arg2;
                m.what=1;
                mHandler.sendMessageDelayed(m, BLINK_TIME);
            }else {
                mPaint.setColor(msg.arg2);
                // Draw the color
                postInvalidate();
                Message m = Message.obtain();
                m.arg1= msg.arg1;
                m.arg2= msg.arg2;
                m.what=0;
                mHandler.sendMessageDelayed(m, BLINK_TIME);
            }
        }
    };


}
