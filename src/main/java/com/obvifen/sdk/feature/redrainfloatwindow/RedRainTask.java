/*
 * Watches how many seconds remain until the next red-envelope activity and drives the floating
 * window's countdown. init fetches the config, then schedules a config refresh every get_interval
 * seconds and a check every second. When the remaining time falls within icon_change_before or
 * icon_vibrate_before, the check sets static flags, restarts the floating window and starts a
 * single CountDownTimer. That timer writes mm:ss to FloatWindowView and, at join time, reopens
 * RedMainView if the user had closed it. When it finishes, it shows a rain view chosen by
 * RedMainView.isclosecurrentview; closeTask makes the next check cancel everything.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.LinearLayout;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.QdSdkManager;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.feature.floatwindow.FloatWindowService;
import com.obvifen.sdk.feature.floatwindow.FloatWindowView;
import com.obvifen.sdk.feature.floatwindow.MyWindowManager;
import com.obvifen.sdk.net.RequestHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RedRainTask extends LinearLayout {
    private String sec;
    private int  countdownMillis;
    private String getactivity_time;
    private CountDownTimer countdowntimer ;
    /**
     * Static, so each new instance replaces the context used by all instances.
     */
    private static Context mcontext;
    private boolean firstchangefloat;
    private boolean firstshakefloat;
    public  static boolean ischangefloat ;
    public  static boolean isshakefloat ;
    /**
     * Set by closeTask and checked on each tick of checkredrain.
     */
    public static boolean isclosetask;
    private Activity activity;
    public RedRainTask(Context context) {
        super(context);
        this.mcontext = context;
        Log.d("liutest","RedRainTask");
    }
    //红包雨进入条件1
    public void init(){
        // Cleared first, so an earlier closeTask does not stop the task just started.
        isclosetask = false;
        activity = (Activity) mcontext;
        RequestHelper.getRedRainConf(new IResonpseCallback() {
            @Override
            public void success(JSONObject jsonObject) {
                // The refresh runs at once, then every get_interval seconds (30 gives 30000 ms).
                // Because a TimerTask can be scheduled only once, init must succeed only once per
                // instance.
                timereq.schedule(config, 0, RedConfig.getInstance().getRedEnvelopeBean().getGet_interval() * 1000);
                timeredrain.schedule(checkredrain,0,1000);
            }
            @Override
            public void fail(JSONObject jsonObject) {
            }
            @Override
            public void body(String body) {
            }
        });
    }
    /*
     * 关闭当前任务红包线程
     * */
    public static void closeTask(){
        // Static, so it stops whichever instance's check runs next.
        isclosetask = true;
    }
    //重启悬浮窗
    private void restartFloat(){
        // Hiding and showing the floating window again rebuilds it with the red-rain flag set.
        FloatWindowService.setIsRedRain(true);
        QdSdkManager.getInstance().hideFloatWindow();

        QdSdkManager.getInstance().showFloatWindow(mcontext);
    }
    //定时刷新红包雨配置
    Timer timereq = new Timer();
    /**
     * Its callbacks are empty; the only effect is what RequestHelper.getRedRainConf does with the
     * response.
     */
    TimerTask config=new TimerTask() {
        @Override
        public void run() {
            RequestHelper.getRedRainConf(new IResonpseCallback() {
                @Override
                public void body(String s) {

                }

                @Override
                public void success(JSONObject jsonObject) {

                }
                @Override
                public void fail(JSONObject jsonObject) {
                }
            });
        }
    };
    /**
     * 判断当前是否进入活动中
     * @return
     */
    private boolean  isIconChangeTime(){
        // The activity time is epoch seconds, compared with the current time in seconds;
        // Long.parseLong throws on a non-numeric value.
        getactivity_time= RedConfig.getInstance().getCurrentActivityTime();
        Long now_time = System.currentTimeMillis() / 1000;
        Long secondsLeft = Long.parseLong(getactivity_time) -now_time;
        // For example, with the activity 120 s away and icon_change_before 180, the check passes
        // and countdownMillis becomes 120000.
        if ((secondsLeft <= RedConfig.getInstance().getRedEnvelopeBean().getIcon_change_before()) && (secondsLeft > 0)){
            /*设置变量，告诉悬浮窗服务，此时需要切换红包图标*/
            ischangefloat = true;
            /*时间戳*/
            countdownMillis = secondsLeft.intValue()*1000;
            return true;
        }
        ischangefloat = false;
        return false;
    }
    Timer timeredrain = new Timer();
    /**
     * isIconChangeTime runs first, since isShakeTime uses the activity time it stores. The first*
     * flags keep each branch to one run until the countdown finishes.
     */
    TimerTask checkredrain = new TimerTask() {
        @Override
        public void run() {
            if(isIconChangeTime()){
                if (!firstchangefloat){
                        // CountDownTimer delivers ticks through a Handler on the thread that
                        // creates it, so it is started on the UI thread rather than the timer
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MyWindowManager.floatWindow != null &&!MyWindowManager.floatWindow.isOnlyDown) {
                                    restartFloat();
                                }
                                RedConfig.getInstance().setActivityTime(getactivity_time);
                                startCountDown();
                                firstchangefloat = true;
                            }
                        });
                }

            }
            // startCountDown does nothing while a countdown exists, so this branch only restarts
            // the floating window.
            if(isShakeTime()){
                if(!firstshakefloat){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (MyWindowManager.floatWindow != null &&!MyWindowManager.floatWindow.isOnlyDown) {
                                    restartFloat();
                                }
                                startCountDown();
                                firstshakefloat = true;
                            }
                        });
                }
            }
            // Checked last, so the current tick's work still runs before everything is cancelled.
            if(isclosetask==true){
                ischangefloat = false;
                logoutTaskRed();
            }
        }
    };
    //获取摇动时间
    private boolean isShakeTime(){
        Long now_time = System.currentTimeMillis() / 1000;
        // getactivity_time is set by isIconChangeTime, which the task always calls first.
        Long secondsLeft = Long.parseLong(getactivity_time) -now_time;
        if ((secondsLeft <= Long.valueOf(RedConfig.getInstance().getRedEnvelopeBean().getIcon_vibrate_before())) && (secondsLeft > 0)){
            isshakefloat = true;
            return true;
        }
        isshakefloat = false;
        return false;
    }

    /**
     * 开启倒数
     */
    private void startCountDown(){
        /*开始进行倒数，根据时间戳*/
        if(countdowntimer == null){
            // Uses the countdownMillis stored by this tick's isIconChangeTime.
            countdowntimer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onTick(long time) {
                    /*计算天，时，分，秒*/
                    time = time-(time/(1000*60*60*24))*(1000*60*60*24);
                    time=time-(time/(1000*60*60))*(1000*60*60);
                    long min = time/(1000*60);
                    time = time-(time/(1000*60))*(1000*60);
                    long sec = time/(1000);
                    // RedMainView reads these values at construction to start its own countdown.
                    RedConfig.getInstance().setMin(min);
                    RedConfig.getInstance().setSecond(sec);
                    // For example, with join_total_time 10, the panel reopens at 00:10 only if the
                    // user had closed it.
                    if((min==0&&sec==Long.valueOf(RedConfig.getInstance().getRedEnvelopeBean().getJoin_total_time()))&&(RedMainView.isclosecurrentview==false)){
                        /*显示摇动手机界面*/
                        ViewManager.getInstance().showRedView();
                    }
                    /*刷新UI显示*/
                    String minText = "0"+String.valueOf(min);
                    if (sec<10){
                        RedRainTask.this.sec = "0"+String.valueOf(sec);
                    }else{
                        RedRainTask.this.sec = String.valueOf(sec);
                    }
                    FloatWindowView.mTvCountdowntimer.setText(minText+":"+RedRainTask.this.sec);
                    FloatWindowView.mTvCountdowntimer.setTextColor(Color.parseColor("#ffffff"));
                    /*获取图片*/
                    Drawable timeground = getDrawable(mcontext,R.drawable.obvifen_timeground);
                    FloatWindowView.mTvCountdowntimer.setBackground(timeground);
                }
                @Override
                public void onFinish() {
                    // Clearing the timer and flags lets the next activity start a new countdown.
                    countdowntimer = null;
                    firstchangefloat = false;
                    firstshakefloat = false;
                    FloatWindowView.mTvCountdowntimer.setText("");
                    FloatWindowView.mTvCountdowntimer.setBackgroundColor(Color.parseColor("#00000000"));
                    if (MyWindowManager.floatWindow != null&&!MyWindowManager.floatWindow.isOnlyDown) {
                        restartFloat();
                    }
                    /*显示雨*/
                    if(RedMainView.isclosecurrentview == true){
                        ViewManager.getInstance().showRainView();
                    }else{
                        ViewManager.getInstance().showSetRainView();
                    }
                    RedMainView.isclosecurrentview = false;

                }
            };
            countdowntimer.start();
        }
    }
    /*清空任务
    * */
    public void logoutTaskRed (){
        // Stops both timers and any countdown; the timers cannot be scheduled again afterwards.
        if(checkredrain!=null){
            checkredrain.cancel();
        }
        if(timeredrain!=null){
        timeredrain.cancel();
        }
        timereq.cancel();
        if(countdowntimer != null){
            countdowntimer.cancel();
            countdowntimer = null;
        }
    }
    /**
     * 兼容getlDrawable
     */
    public  Drawable getDrawable(Context context,int id){
        // Context.getDrawable exists from API 21; older versions use Resources.getDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(id);
        }else {
            return context.getResources().getDrawable(id);
        }
    }
    /**
     * Takes epoch seconds, multiplies them by 1000 and formats them as yyyy-MM-dd HH:mm:ss in the
     * device's default time zone.
     */
    public  static String timeStampToStr(Long timeStamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = timeStamp*1000;
        Date date = new Date(lt);
        String format_date = sdf.format(date);
        return format_date;
    }

}
