/*
 * Shows the red-envelope countdown panel and lets the user join the envelope rain. The constructor
 * reads the remaining minutes and seconds from RedConfig into midTime, then starts two per-second
 * timers. One updates the countdown text until midTime reaches join_total_time. It then switches
 * the panel to the join state (isjoinred = "shakeview") and runs the progress bar. The other timer
 * clears the static join flags five seconds after the countdown ends. A successful join schedules
 * checkRedRainTask once; it either ends the rain view or hands polling to redRainTask. Static
 * flags such as isclosecurrentview are shared with RedRainTask and ShowRainView.
 * onDetachedFromWindow stops the query timers and the shake listener.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.RedConfig;
import com.obvifen.sdk.core.permission.PermissionHelper;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.DrawableBitUtils;
import com.obvifen.sdk.feature.ViewManager;
import com.obvifen.sdk.net.RequestHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 *@描述：     红包的核心View
 */
public class RedMainView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private ImageView gameicon;
    private ImageView obvifen_countdown;
    private TextView  keqiang;
    private TextView  timedown;
    private TextView  crashdesc;
    private TextView  activitydesc;
    private Activity  activity;
    private ApplicationInfo ai;
    /**
     * Static, so it outlives a single panel; countTimer starts it only while it is null.
     */
    private static Timer jointimer;
    private long min;
    private long second;
    private int  interval;
    private  Timer redtimer;
    private  long jointime;
    /**
     * Static seconds left in the countdown, set in initView and decremented once per tick by
     * redtimer.
     */
    private static long midTime;
    private String isjoinred;
    private CountDownProgressBar cpb_countdown;
    /**
     * Becomes true on a successful join or once the no-award view is shown, so the progress bar's
     * finish shows that view at most once; countTimer clears it.
     */
    private static boolean isshowview;
    /**
     * Seconds until isshowview and isclickjoin are cleared, five more than midTime.
     */
    private static long clickjoinTime;
    public static boolean isclickjoin;
    /**
     * True while the panel was opened and not closed by the user. RedRainTask reads it to reopen
     * this panel at join time and to choose between showRainView and showSetRainView.
     */
    public static boolean isclosecurrentview;//点击关闭当前界面
    /**
     * Join result read from RedConfig; "0" means the join was not granted.
     */
    private String gaininterval;
    /**
     * Delay in seconds before checkRedRainTask runs; showAward uses its absolute value.
     */
    private int gainawardtime;
    ShakeUtils mShakeUtils;
    private volatile boolean isShowAward = false;
    Animation shake;
    /*
     * 定时查询是否有红包
     * */
    Timer checkRedRainTimer = new Timer();
    /**
     * Scheduled once, by showAward. On success it either ends the rain view (interval -1) or
     * starts redRainTask, then stops its own timer.
     */
    TimerTask checkRedRainTask = new TimerTask() {
        @Override
        public void run() {
            RequestHelper.checkRedRain(new IResonpseCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    // Besides skipping UI work, this avoids scheduling on redRainTimer after
                    // onDetachedFromWindow cancelled it, which Timer.schedule would reject with an
                    // exception.
                    if (!isAttachedToWindow()) {
                        return;//界面已关闭，查询已取消
                    }
                    // The interval is read from RedConfig, not from jsonObject.
                    interval=  RedConfig.getInstance().getInterval();
                    if(interval==-1){
                        // The ViewManager calls are posted to the activity's UI thread; closing
                        // the panel detaches it, so later callbacks return early.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewManager.getInstance().closeRedView();
                                ViewManager.getInstance().showCheckRedView();
                            }
                        });

                    }else {
                        // Any value other than -1 becomes both the delay and the period. It must
                        // be positive, since Timer.schedule rejects a non-positive period. For
                        // example, 10 gives a first poll after 10000 ms and then one every 10000
                        // ms.
                        redRainTimer.schedule(redRainTask, interval * 1000, interval * 1000);
                    }
                    //取消外面查询
                    if (checkRedRainTimer != null) {
                        // The one-shot task has already run; cancelling also ends the timer's
                        // background thread.
                        checkRedRainTimer.cancel();
                    }
                    if (checkRedRainTask != null) {
                        checkRedRainTask.cancel();
                    }
                }
                @Override
                public void fail(JSONObject jsonObject) {
                }
                @Override
                public void body(String body) {
                }
            });

        }
    };
    /*
     * 红包雨中，获取查询红包下次发放是间隔
     * */
    Timer redRainTimer = new Timer();
    /**
     * Repeating poll started by checkRedRainTask. It keeps running until a response gives interval
     * -1 or the panel is detached.
     */
    TimerTask redRainTask = new TimerTask() {
        @Override
        public void run() {
            RequestHelper.checkRedRain(new IResonpseCallback() {
                @Override
                public void success(JSONObject jsonObject) {
                    if (!isAttachedToWindow()) {
                        return;//界面已关闭，轮询已取消
                    }
                    // This polling goes on every interval seconds, until the server reports -1 or
                    // the view is closed.
                    interval = RedConfig.getInstance().getInterval();//轮询间隔（单位：秒）
                     Log.d("liutest","timerinterval2:"+interval);
                    if(interval ==-1){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewManager.getInstance().closeRedView();
                                ViewManager.getInstance().showCheckRedView();
                            }
                        });

                        //取消自己查询
                        if (redRainTimer != null) {
                            // A TimerTask may cancel its own timer; the run in progress finishes
                            // and no further runs happen.
                            redRainTimer.cancel();
                        }
                        if (redRainTask != null) {
                            redRainTask.cancel();
                        }
                    }
                }

                @Override
                public void fail(JSONObject jsonObject) {
                }
                @Override
                public void body(String body) {
                }
            });

        }
    };

    /**
     * The layout must be inflated before initView looks up views. initView must set midTime and
     * clickjoinTime before the two timers read them.
     */
    public RedMainView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.obvifen_red_float,this);
        initView();
        countTimer();
        timeView();
    }
    private void initView() {
        isjoinred="";
         // The context must be an Activity; any other context throws ClassCastException here.
         activity = (Activity) mContext;
        gameicon = findViewById(R.id.gameview);
        obvifen_countdown = findViewById(R.id.obvifen_countdown);
        timedown = findViewById(R.id.time);
        crashdesc  = findViewById(R.id.crashdesc);
        keqiang = findViewById(R.id.keqiang);
        activitydesc = findViewById(R.id.activitydesc);
        Button closebutton = findViewById(R.id.closebutton);
        RelativeLayout redview = findViewById(R.id.redview);
        /*进入界面后开始计时*/
        min= RedConfig.getInstance().getMin();
        second= RedConfig.getInstance().getSecond();
        // For example, min 1 and second 30 give midTime 90 and clickjoinTime 95.
        midTime=min*60+second;
        clickjoinTime=min*60+second+5;
        // Marks the panel as open; the close button sets it to false.
        isclosecurrentview = true;
        closebutton.setOnClickListener(this);
        redview.setOnClickListener(this);
        obvifen_countdown.setOnClickListener(this);
        gameicon.setImageDrawable(getDrawableIcon());
        cpb_countdown = findViewById(R.id.cpb_countdown);
        // Seconds at the end of the countdown during which joining is possible. Long.valueOf
        // throws on a non-numeric string.
        jointime = Long.valueOf(RedConfig.getInstance().getRedEnvelopeBean().getJoin_total_time());
        RedConfig.getInstance().setActivityToken("");
        mShakeUtils = new ShakeUtils(mContext);
        // Shake detection starts here, but no listener is set until a successful join with vibrate
        // permission.
        mShakeUtils.onResume();
    }
    //倒计时
    private void countTimer(){
        // If an earlier panel's timer is still running, no new one starts; that timer keeps
        // counting from the clickjoinTime that initView just reset.
        if(jointimer==null){
            jointimer = new Timer();
            jointimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Counts down once per second. For example, from 95 it reaches 0 after 95
                    // ticks, clears both flags and stops.
                    if(clickjoinTime>0){
                        clickjoinTime--;
                        if(clickjoinTime==0){
                              isshowview = false;
                              isclickjoin = false;
                            //可停止定时器
                            if(jointimer != null){
                                jointimer.cancel();
                                jointimer = null;
                            }
                        }
                    }
                }
            },0, 1000);
        }
    }
    //倒计时显示
    private void timeView() {
        // A new timer for each panel; its first tick runs at once, then one per second.
        redtimer = new Timer();
          redtimer.schedule(new TimerTask() {
              public void run() {
                   // midTime is decremented before the split, so 90 first shows 89 (minute 1,
                   // second 29, "1分29秒后").
                   if (midTime > 0) {
                       midTime--;
                  long hours = (midTime / 60 / 60) % 60;
                  long minute = (midTime / 60) % 60;
                  long second = midTime % 60;
                  ((Activity) mContext).runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          // While more than jointime seconds remain, only the countdown text
                          // changes. At or below it, the panel switches to the join state.
                          if(midTime>jointime){
                              // Under a minute, only the seconds are shown.
                              if(midTime<60){
                                  timedown.setText(second+"秒后");
                                  keqiang.setText("可抢");
                                  timedown.setTextColor(Color.parseColor("#ffffcc"));
                                  textViewEdit(crashdesc,RedConfig.getInstance().getRedEnvelopeBean().getFoot_tip(), 18f);
                              }else{
                                  timedown.setText(minute + "分" + second +"秒后");
                                  keqiang.setText("可抢");
                                  timedown.setTextColor(Color.parseColor("#ffffcc"));
                                  crashdesc.setText(RedConfig.getInstance().getRedEnvelopeBean().getFoot_tip());
                                  crashdesc.setTextSize(18f);
                              }
                          }else{
                              // Stops the per-second updates; the join state then stays until a
                              // click or the progress bar finishes.
                              if (redtimer != null) {
                                  redtimer.cancel();
                              }
                              obvifen_countdown.setImageDrawable(DrawableBitUtils.getDrawableBitmap(mContext,R.drawable.obvifen_jaoinred));
                              timedown.setText("");
                              keqiang.setText("");
                              textViewEdit(crashdesc, "点击参与按钮", 13f);
                              textViewEdit(activitydesc, "摇动手机即可抢现金红包", 13f);
                              // Enables the join branch in onClick.
                              isjoinred="shakeview";
                              // The bar runs for the seconds still left, for example 10 gives
                              // 10000 ms. If the user has not joined by then, the panel is
                              // replaced with the no-award view.
                              cpb_countdown.setDuration((int) midTime * 1000, new CountDownProgressBar.OnFinishListener() {
                                  @Override
                                  public void onFinish() {
                                      if (!isshowview) {
                                          Log.d("liutest","showDontAwardView");
                                          ViewManager.getInstance().closeRedView();
                                          ViewManager.getInstance().showDontAwardView();
                                          isshowview = true;
                                      }
                                  }
                              });
                          }
                      }
                  });

              }
              }
          }, 0, 1000);

    }
    /**
     * setTextSize(float) takes its size in sp.
     */
    public void textViewEdit(TextView textView, CharSequence charSequence, float sp) {
        textView.setText(charSequence);
        textView.setTextSize(sp);
    }
    //获取App的ICON
    private Drawable getDrawableIcon(){
        // Loads the host app's own launcher icon through its ApplicationInfo.
        PackageManager packageManager = mContext.getPackageManager();
        String appPackageName = mContext.getPackageName();
        try {
            ai = packageManager.getApplicationInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ai.loadIcon(packageManager);
    }
    /**
     * 震动动画
     */
    public void shake(Context context, ImageView view) {
        // Loads the animation resource on every call and keeps the last one in the field.
        shake = AnimationUtils.loadAnimation(context, R.anim.obvifen_red_shake_image);//实例化动画对象
        view.startAnimation(shake);//给控件添加动画效果
    }
    private void showAward(){
        // The guard makes the award query schedule only once, and not after the view was closed
        // (its timer is cancelled then); scheduling the same TimerTask twice would throw.
        if(!isShowAward && isAttachedToWindow()){
            // For example, gaininterval "3" or "-3" both give a 3000 ms one-shot delay.
            checkRedRainTimer.schedule(checkRedRainTask, Math.abs(gainawardtime)*1000);
            //修改当前是否显示奖励
            isShowAward = true;
        }
    }
    /**
     * 界面关闭（关闭按钮、参与超时、红包雨结束）时取消奖励查询、轮询和摇一摇监听
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled Timer cannot be scheduled again, which is why the callbacks check
        // isAttachedToWindow before scheduling.
        checkRedRainTimer.cancel();
        redRainTimer.cancel();
        mShakeUtils.onPause();
    }
    @Override
    public void onClick(View view) {
        // Closing stops the countdown and shake detection. Clearing isclosecurrentview makes
        // RedRainTask reopen the panel at join time and pick showSetRainView at the end.
        if(view.getId() == R.id.closebutton){//关闭按钮点击
            if(redtimer!=null){
                redtimer.cancel();
            }
            mShakeUtils.onPause();
            isclosecurrentview =false;
            ViewManager.getInstance().closeRedView();

        }else if(view.getId() == R.id.obvifen_countdown){//参与按钮点击
            // Only reachable after the countdown reaches join_total_time.
            if(isjoinred.equals("shakeview")){
                //进入摇动参与
                RequestHelper.joinRedRain(new IResonpseCallback() {
                    @Override
                    public void success(JSONObject jsonObject) {
                       gaininterval = RedConfig.getInstance().getUserGainInterval();
                       // "0" means the join was refused; the join message from RedConfig is shown
                       // and the panel is left unchanged.
                       if(gaininterval.equals("0")){
                           Toast.makeText(mContext, RedConfig.getInstance().getJoinMessage(), Toast.LENGTH_SHORT).show();
                       }else{
                           // Setting isshowview makes the progress bar's earlier finish listener
                           // skip the no-award view.
                           isshowview = true;//说明点击了参与
                           isclickjoin = true;
                           obvifen_countdown.setImageDrawable(DrawableBitUtils.getDrawableBitmap(mContext,R.drawable.obvifen_shake_red));
                           textViewEdit(crashdesc, "请摇动您的手机", 13f);
                           textViewEdit(activitydesc, "参与抢红包啦!", 13f);
                           //进入抽奖界面
                           gainawardtime = Integer.parseInt(gaininterval);
                           showAward();
                           cpb_countdown.setDuration(1, new CountDownProgressBar.OnFinishListener() {
                               @Override
                               public void onFinish() {
                                   Toast.makeText(mContext, "请摇动您的手机，参与活动", Toast.LENGTH_SHORT).show();
                                     shake(mContext,obvifen_countdown);
                               }
                           });
                           // The shake listener is set only when PermissionHelper grants
                           // vibration. Each shake vibrates for 1000 ms and then stops detection,
                           // so only one shake is handled.
                           if(PermissionHelper.requestVibrate(mContext)){
                               mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
                                   @Override
                                   public void onShake() {
                                       Vibrator vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                                       vibrator.vibrate(1000);
                                       mShakeUtils.onPause();
                                   }
                               });
                           }
                           // The countdown text no longer needs updates once the user has joined.
                           if(redtimer!=null){
                               redtimer.cancel();
                           }
                           // Clearing the state keeps further clicks from calling joinRedRain
                           // again.
                           isjoinred="";

                       }
                    }
                    @Override
                    public void fail(JSONObject jsonObject) {
                    }
                    @Override
                    public void body(String body) {
                    }
                });
            }
        }
    }
}
