/*
 * Draws a banner in which bold text is shown only over a background bitmap whose width grows from
 * the left as a ValueAnimator plays. showAd sets the text and starts the animation, closeAd
 * reverses it, and destroy or detaching cancels it. Each animation frame sets dis and invalidates
 * the view. onDraw then composites text and background in an offscreen layer so that the text is
 * clipped to the revealed width.
 */
package com.obvifen.sdk.feature.customer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obvifen.obvifen_sdk_lib.R;

public class ScrollView extends View {
	private int lightSkyBlue = Color.parseColor("#87CEFA");//浅天蓝色
	private int deepSkyBlue = Color.parseColor("#00BFFF");//深天蓝色
	private int skyBlue = Color.parseColor("#87CEEB");//天蓝色
	private int aliceBlue = Color.parseColor("#F0F8FF");//浅白蓝
    /**
     * 中央文字
     */
    private String text;
    /**
     * 文字尺寸 背景上下边距
     */
    private float textSize,   top = 3;
    /**
     * These defaults are replaced in parseAttrs, which every constructor runs.
     */
    private float textOffset = 1;
    /**
     * 画笔
     */
    private Paint paint ;
    /**
     * 背景显示宽度 动画执行时间
     */
    private int dis = 0, duration;
    /**
     * 动画
     */
    private ValueAnimator disAnimator;

    /**
     * DST_ATOP keeps pixels already on the layer only where the new source has alpha, so text
     * drawn first survives only where the background later lands.
     */
    private PorterDuffXfermode mMode ;

    public ScrollView(Context context) {
        this(context, null);
    }
    public ScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(attrs);
        initPaint();
        initAnimator();
        mMode  = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    }
    /**
     * 获取xml 属性配置
     *  @param attrs xml 属性配置
     */
    private void parseAttrs(AttributeSet attrs) {
        // Only the text comes from XML; duration, text size, top margin and text offset are fixed
        // here, giving 27.5, 8.25 and 10.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollView);
        text = ta.getString(R.styleable.ScrollView_text);
        duration = 500;
        textSize = 22*1.25f;
        top = 3*2.75f;
        textOffset = 8f*1.25f;
        ta.recycle();
    }
    /**  初始化画笔，设置 抗锯齿，文本大小，画笔风格填充*/
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
    /** 初始化滚动动画，设置动画时间，插值器 为AccelerateDecelerateInterpolator；设置动画更新监听器
     * 根据动画执行百分比计算背景要绘制的宽度。
     * 范围：控件宽度 *f 再 -10。
     */
    private void initAnimator() {
        disAnimator = ValueAnimator.ofInt(0, duration / 1000);
        disAnimator.setDuration(duration);
        disAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        disAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The width comes from the animated fraction, not the animated int; for a view 400
                // px wide, fraction 0.5 gives 200 - 10 = 190.
                dis = (int) (animation.getAnimatedFraction() * (getWidth())) - 10;
                postInvalidate();
            }
        });
    }
    /**
     * 取消动画
     */
    public void destroy(){
        disAnimator.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 开辟一个新的图层，在其上以DST_ATOP模式合成文字和背景，最后恢复图层
        int layerId = canvas.saveLayer(null,null, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(mMode);
        drawText(canvas);
        drawPaper(canvas);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }
    /**
     * 对外提供API便于文字更新.
     */
    public void showAd(String text) {
        this.text = text;
        startAnimator();
    }

    public void closeAd(){
        // Plays the fraction back toward 0, shrinking the background and the visible text with it.
        disAnimator.reverse();
    }
    /** 如果动画没启动，则启动动画
     *
     */
    public void startAnimator() {
        // The isStarted check stops a second showAd from restarting the animation mid-play; the
        // new text still appears on the next draw.
        if (!disAnimator.isStarted()){
            disAnimator.start();
        }
    }
    /**
     * 绘制居中文字 将画笔设置为深天蓝色，粗体字体，根据控件高度计算字体大小，
     * 根据控件的宽度的一半计算绘制文字中心X,文字Y为控件高度的一半。
     * 计算文字的宽高，绘制文字；

     *  @param canvas  画布
     */
    private void drawText(Canvas canvas) {
        if (text == null) {
            text = "";
        }
        // top is truncated before doubling, so with a height of 100 the size is (100 - 16) / 3 =
        // 28.
        textSize = (getHeight() - (int)top*2)/3f;
        paint.setFakeBoldText(true);
        paint.setTextSize(textSize);
        float textCenterX = getWidth() / 2f + textOffset;
        float textY = getHeight() / 2f;
        Rect textBounds = new Rect( );
        paint.getTextBounds(text,0, text.length(),textBounds);
        paint.setColor(deepSkyBlue);
        paint.setStrokeWidth(15);
        // textOffset is added once in textCenterX and once here, so the text sits 2 × 10 = 20 px
        // right of center; the baseline is lowered by half the text height.
        canvas.drawText(text,textCenterX - textBounds.width() / 2f+textOffset, textY + textBounds.height() / 2f,paint);
    }
    /**
     * 创建一个宽度为控件宽度、高度为控件高度减去两倍上边距的BITMAP，
     * 将背景图缩放到控件宽高，再按动画宽度用Matrix缩放绘制到该BITMAP上，
     * 最后把它画在画布上距顶部top的位置。

     *  @param canvas  画布
     */
    private void drawPaper(Canvas canvas){
        int width = getWidth();
        int height = (getHeight()-(int)top*2);
        // A fresh bitmap, sized to the width by the height less twice the truncated top, is built
        // and decoded on every draw.
        Bitmap showBitmap = Bitmap.createBitmap(getWidth(),height, Bitmap.Config.ARGB_8888);
        Bitmap temBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        Bitmap paperBitmap = Bitmap.createScaledBitmap(temBitmap,getWidth(),getHeight(),true);
        Canvas c = new Canvas(showBitmap);
        Matrix m = new Matrix();
        // For width 400, height 100 and dis 190, the scale is 0.475 by 0.84, giving a 190 × 84
        // image at the left.
        m.setScale((float) (dis) / getWidth(), (float) height / getHeight());
        c.drawBitmap(paperBitmap, m, paint);
        // Drawing here with the DST_ATOP paint keeps the text only where this bitmap has alpha.
        canvas.drawBitmap(showBitmap,0,top,paint);
    }
}
