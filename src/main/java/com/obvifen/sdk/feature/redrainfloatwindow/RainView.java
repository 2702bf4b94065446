/*
 * Draws a rain of one falling bitmap image as an animation that keeps itself going. start decodes
 * the resource set by setImgResId into 15 items with random start position, drift and scale. Each
 * onDraw then moves every item by its offsets, draws it and posts another frame while any item is
 * still at or above the bottom edge. Once all have fallen past, release recycles the bitmaps and
 * empties the list, which ends the loop.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainView extends View {

    private List<RedRainEmoje> bitmapList;
    private Random random;
    private Paint paint;
    private Matrix matrix;
    /**
     * Gates drawing: when false, onDraw draws nothing and schedules no further frame.
     */
    private boolean isRun;
    private int imgResId;

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        matrix = new Matrix();

        random = new Random();
        bitmapList = new ArrayList<>();
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isRun) {
            return;
        }

        boolean isRuning = false;
        for (int i = 0; i < bitmapList.size(); i++) {
            // matrix的对象可以重复使用，再次使用前先重置
            matrix.reset();
            matrix.setScale(bitmapList.get(i).scale, bitmapList.get(i).scale);

            bitmapList.get(i).x += bitmapList.get(i).offsetX;
            bitmapList.get(i).y += bitmapList.get(i).offsetY;

            // An item keeps the loop alive until its top passes the view's height, including items
            // still above the top edge.
            if (bitmapList.get(i).y <= getHeight()) {
                isRuning = true;
            }

            matrix.postTranslate(bitmapList.get(i).x, bitmapList.get(i).y);

            canvas.drawBitmap(bitmapList.get(i).bitmap, matrix, paint);
        }

        if (isRuning) {
            // 刷新界面
            postInvalidate();
        } else {
            // After this the list is empty, so later onDraw calls draw nothing and post no frames
            // until start runs again.
            release();
        }
    }


    private void release() {
        if (bitmapList != null && bitmapList.size() > 0) {
            for (RedRainEmoje o : bitmapList) {
                if (!o.bitmap.isRecycled()) {
                    o.bitmap.recycle();
                }
            }
            bitmapList.clear();
        }
    }

    /**
     * 开启下落
     *
     * @param isRun 是否绘制
     */
    public void start(boolean isRun) {
        this.isRun = isRun;

        // setImgResId must be called first, because the resource id is read for every item here.
        initData();
        // 刷新界面
        postInvalidate();
    }

    private void initData() {
        // Recycles any bitmaps left from an earlier run, so a restart begins with exactly 15 fresh
        // items.
        release();

        for (int i = 0; i < 15; i++) {
            RedRainEmoje o = new RedRainEmoje();
            o.bitmap = BitmapFactory.decodeResource(getResources(), imgResId);
            // 初始化位置
            o.x = random.nextInt(1000);
            // Starting up to 4999 px above the top staggers the arrivals; at 20 px per frame, an
            // item at y = -4999 needs about 250 frames just to reach the top edge.
            o.y = -random.nextInt(5000);
            // 左右偏移值
            o.offsetX = random.nextInt(5) - 1;
            // 每帧下落距离
            o.offsetY = 20;

            // 缩放的大小
            o.scale = (float) (80 + random.nextInt(40)) / 150;

            // Each item drifts nextInt(5) - 1, that is -1 to 3 px sideways per frame, and is
            // scaled by (80 + 0..39) / 150, about 0.53 to 0.79 of the bitmap's size.
            bitmapList.add(o);
        }
    }
}
