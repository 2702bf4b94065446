/*
 * setDuration restarts a CountDownTimer that updates progress every 50 ms and redraws. onDraw
 * paints a faint full ring, then a bright arc whose sweep is the remaining fraction of the time.
 * The listener passed to setDuration is called with no null check when the time runs out.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/** A ring that empties over the given time and then calls its OnFinishListener. */
public class CountDownProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CountDownTimer timer;
    // 剩余比例，1 为满圈
    private float progress = 1f;

    public interface OnFinishListener {
        void onFinish();
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * 重新开始倒计时，之前的倒计时取消且不再回调
     */
    public void setDuration(final int millis, final OnFinishListener listener) {
        if (timer != null) {
            // Cancelling the old timer keeps its onFinish from firing the previous listener.
            timer.cancel();
        }
        progress = 1f;
        invalidate();
        timer = new CountDownTimer(millis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining fraction of the time. For example, 1500 ms left of 3000 gives 0.5,
                // drawn as a 180-degree arc.
                progress = (float) millisUntilFinished / millis;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Cleared so that a later setDuration does not cancel a timer that has already
                // finished.
                timer = null;
                progress = 0f;
                invalidate();
                listener.onFinish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the ring isn't clipped at the view's edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(Color.parseColor("#33ffffff"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#ffffcc"));
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise as far as the remaining
        // fraction.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
