/*
 * Shows the red-envelope rain as two RainView layers, one with red envelopes and one with an icon.
 * If RedMainView's panel was closed by the user, a one-second timer counts five seconds down and
 * then closes the red view on the main thread.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.feature.ViewManager;

import java.util.Timer;
import java.util.TimerTask;

/*
 *@描述：     红包雨核心显示
 */
public class ShowRainView extends LinearLayout {
    private RainView rainView;
    private RainView goldView;
    private long time;
    private Timer timer;
    private Context mContext;
    public ShowRainView(Context context) {
        super(context);
        this.mContext=context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_red_rain_view,this);
        rainView = findViewById(R.id.rainView);
        goldView = findViewById(R.id.goldview);
        rainView.setImgResId(R.mipmap.obvifen_red);//设置红包掉落雨显示
        rainView.start(true);
        goldView.setImgResId(R.mipmap.obvifen_redicon);//设置红包掉落
        goldView.start(true);
        // Seconds counted by the close timer.
        time  = 5;
        //活动的任务
        if(RedMainView.isclosecurrentview == false){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The first tick runs at once (5 to 4), so the count reaches 0 on the fifth
                    // tick, about four seconds after construction.
                    if(time>0){
                        time--;
                        if(time==0){
                            if(timer!=null){
                                // The timer is cancelled before the close is posted, so no later
                                // tick runs.
                                timer.cancel();
                                // 关闭红包视图需在主线程执行
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewManager.getInstance().closeRedView();
                                    }
                                });
                            }
                        }
                    }
                }
            },0, 1000);
        }

    }

}
