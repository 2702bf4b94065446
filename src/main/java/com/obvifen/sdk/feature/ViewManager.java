/*
 * Keeps one shared controller that swaps account screens inside one dialog and a second group of
 * screens inside another, recording the order shown on a stack for back navigation. Each show
 * method builds a new view from the static context, hands it to a dialog and records it;
 * returnPreviousView pops and redisplays the entry below. The controller subscribes to EventBus,
 * so posted wraps drive the flow: a real-name check leads to a bind-phone check, which leads to
 * login success, which closes the dialog and resets the stack to one MainView. init must set the
 * context before getInstance first runs.
 */
package com.obvifen.sdk.feature;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.config.MainViewConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.entity.eventbus.CheckBindPhoneWrap;
import com.obvifen.sdk.entity.eventbus.CheckRealNameAuthWrap;
import com.obvifen.sdk.entity.eventbus.FindPasswordResetWrap;
import com.obvifen.sdk.entity.eventbus.FindPasswordShowAccountWrap;
import com.obvifen.sdk.entity.eventbus.LoginSuccessWrap;
import com.obvifen.sdk.entity.eventbus.OneKeyRegisterWrap;
import com.obvifen.sdk.entity.eventbus.RealNameAuthSuccessWrap;
import com.obvifen.sdk.entity.eventbus.ResetPasswordSuccessWrap;
import com.obvifen.sdk.feature.base.BaseDialogView;
import com.obvifen.sdk.feature.base.RedDialogView;
import com.obvifen.sdk.feature.bindphone.BindPhoneMustView;
import com.obvifen.sdk.feature.bindphone.BindPhoneSkipView;
import com.obvifen.sdk.feature.bindphone.BindPhoneView;
import com.obvifen.sdk.feature.findpassword.AccountListView;
import com.obvifen.sdk.feature.findpassword.FindAccountView;
import com.obvifen.sdk.feature.findpassword.ResetPasswordView;
import com.obvifen.sdk.feature.login.AccountLoginView;
import com.obvifen.sdk.feature.login.LoginView;
import com.obvifen.sdk.feature.login.OneclickLoginView;
import com.obvifen.sdk.feature.login.PhoneLoginView;
import com.obvifen.sdk.feature.main.MainView;
import com.obvifen.sdk.feature.realname.RealNameAuthView;
import com.obvifen.sdk.feature.realname.RealNameAuthWithAccountView;
import com.obvifen.sdk.feature.realname.TeenagerConfirmDialog;
import com.obvifen.sdk.feature.redrainfloatwindow.AwardsListView;
import com.obvifen.sdk.feature.redrainfloatwindow.CheckResultview;
import com.obvifen.sdk.feature.redrainfloatwindow.DontAwardView;
import com.obvifen.sdk.feature.redrainfloatwindow.RedMainView;
import com.obvifen.sdk.feature.redrainfloatwindow.ShowRainView;
import com.obvifen.sdk.feature.register.AccountRegisterView;
import com.obvifen.sdk.feature.register.AccountRegisterWithPhoneView;
import com.obvifen.sdk.feature.register.QuickRegisterView;
import com.obvifen.sdk.service.QdServiceSdk;
import com.xuanwu.jiyansdk.GlobalAuthInfo;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewManager {

    /**
     * Created lazily by getInstance or replaced by init; only the instance currently registered on
     * EventBus handles the posted wraps.
     */
    private static ViewManager sViewManager;

    /**
     * Shared by both dialogs and every view built here; the constructor reads it, so it has to be
     * set through init before getInstance first creates an instance.
     */
    private static Context sContext;

    //已显示过的视图栈
    private Stack<LinearLayout> mHasBeenShownViews = new Stack<>();


    /**
     * Receives each account-flow view through addView; dismissDialog closes it, and
     * returnPreviousView only redraws while it is showing.
     */
    private BaseDialogView mBaseView;
    /**
     * Separate dialog for the views in the last group of show methods; closeRedView is the only
     * method here that dismisses it.
     */
    private RedDialogView redview;

    /**
     * 订阅事件的视图只在显示时留在事件总线上：被替换或随对话框关闭时注销，从视图栈再次显示时重新注册
     */
    public static final View.OnAttachStateChangeListener EVENTS_WHILE_SHOWN = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            // EventBus refuses to register the same subscriber twice, so a view attached again
            // while still registered is skipped.
            if (!EventBus.getDefault().isRegistered(view)) {
                EventBus.getDefault().register(view);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            EventBus.getDefault().unregister(view);
        }
    };

    private ViewManager() {
        // Both dialogs share one style and are built from the static context, so they belong to
        // whatever context the latest init supplied.
        mBaseView = new BaseDialogView(sContext, R.style.qdservice_loading_dialog);
        redview=new RedDialogView(sContext, R.style.qdservice_loading_dialog);
        // Registration makes the @Subscribe methods below live; init unregisters the previous
        // instance before building a new one, so only the newest receives events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //添加mainView
        mHasBeenShownViews.push(new MainView(sContext));
    }



    /**
     * Pushes unless the top entry is a view of exactly the same runtime class, compared by class
     * name. Example: with [MainView, LoginView] on the stack, a second showLoginView still
     * displays the new LoginView but leaves the stack as it was, so one back step returns to
     * MainView. The show methods that push directly skip this check and can record repeats.
     */
    private void stackAddView(LinearLayout view) {
        if (mHasBeenShownViews.empty()) {
            mHasBeenShownViews.push(view);
        } else {
            // 栈顶已是同类视图时不重复入栈
            if (!mHasBeenShownViews.peek().getClass().getName().equals(view.getClass().getName())){
                mHasBeenShownViews.push(view);
            }
        }
    }

    /**
     * Lazily builds the instance on first use; the constructor relies on sContext, which only init
     * assigns.
     */
    public static ViewManager getInstance() {
        if (sViewManager == null) {
            sViewManager = new ViewManager();
        }
        return sViewManager;
    }

    public static void init(Context context) {
        sContext = context;
        // 宿主页面重建后再次初始化：旧实例不再接收事件
        if (sViewManager != null) {
            // The old instance is taken off the bus first, otherwise its handlers would still run
            // for every posted wrap alongside the new instance's.
            EventBus.getDefault().unregister(sViewManager);
        }
        sViewManager = new ViewManager();
    }

    /**
     * 聊天页面
     */
    public void startChatPage(Context context) {
        // Delegates entirely to QdServiceSdk; no view is added or recorded.
        QdServiceSdk.getInstance().startChatPage(context);
    }

    /**
     * 登录页面
     */
    public void showLoginView() {
        LoginView loginView = new LoginView(sContext);
        mBaseView.addView(loginView);
        // Goes through stackAddView, so a LoginView already on top is not recorded twice.
        stackAddView(loginView);
    }


    /**
     * 快速注册视图
     */
    public void showQuickRegisterView() {
        QuickRegisterView quickRegisterView = new QuickRegisterView(sContext);
        mBaseView.addView(quickRegisterView);
        stackAddView(quickRegisterView);
    }


    /**
     * 账号登录视图
     */
    public void showAccountLoginView() {
        AccountLoginView accountLoginView = new AccountLoginView(sContext);
        mBaseView.addView(accountLoginView);
        // Pushed directly, without the same-class check, so two calls in a row leave two
        // AccountLoginView entries and need two back steps to leave them.
        mHasBeenShownViews.push(accountLoginView);
    }

    /**
     * 手机号登录视图
     */
    public void showPhoneLoginView() {
        PhoneLoginView phoneLoginView = new PhoneLoginView(sContext);
        mBaseView.addView(phoneLoginView);
        // Also pushed directly, like the account and one-click login views.
        mHasBeenShownViews.push(phoneLoginView);
    }

    /**
     * 一键登录视图
     */
    public void showOneclickLoginView() {
        OneclickLoginView oneclickLoginView = new OneclickLoginView(sContext);
        mBaseView.addView(oneclickLoginView);
        mHasBeenShownViews.push(oneclickLoginView);
        // Logs the stack depth after the push.
        Log.e("sdkdev", mHasBeenShownViews.size()+"");
    }

    /**
     * 新用户页面
     */
    public void showAccountRegisterWithPhoneView() {
        AccountRegisterWithPhoneView accountRegisterWithPhoneView = new AccountRegisterWithPhoneView(sContext);
        mBaseView.addView(accountRegisterWithPhoneView);
        stackAddView(accountRegisterWithPhoneView);
    }

    /**
     * 账号注册
     */
    public void showAccountRegisterView() {
        AccountRegisterView accountRegisterView = new AccountRegisterView(sContext);
        mBaseView.addView(accountRegisterView);
        stackAddView(accountRegisterView);
    }

    /**
     * 未成年确认
     */
    public TeenagerConfirmDialog.Builder showTeenagerConfirmDialog() {
        // Only creates the builder with the static context; nothing is added to the dialog or the
        // stack, so showing it is left to whatever the caller does with the returned builder.
        TeenagerConfirmDialog.Builder builder = new TeenagerConfirmDialog.Builder(sContext);
        return builder;
    }

    /**
     * 首页
     */
    public void showMainView() {
        MainView mainView = new MainView(sContext);
        mBaseView.addView(mainView);
        // Because the stack is seeded with a MainView, calling this while only that seed is
        // present displays the new view without adding a second entry.
        stackAddView(mainView);
    }


    /**
     * 忘记密码页面
     */
    public void showFindPasswordView() {
        FindAccountView findAccountView = new FindAccountView(sContext);
        mBaseView.addView(findAccountView);
        stackAddView(findAccountView);
    }

    /**
     * 展示账号列表页面
     */
    public void showAccountListView() {
        AccountListView accountListView = new AccountListView(sContext);
        mBaseView.addView(accountListView);
        stackAddView(accountListView);
    }

    /**
     * 密码重置页面
     */
    public void showResetPasswordView() {
        ResetPasswordView resetPasswordView = new ResetPasswordView(sContext);
        mBaseView.addView(resetPasswordView);
        stackAddView(resetPasswordView);
    }

    /**
     * 必须绑定手机
     */
    public void showBindPhoneMustView() {
        BindPhoneMustView bindPhoneMustView = new BindPhoneMustView(sContext);
        mBaseView.addView(bindPhoneMustView);
        stackAddView(bindPhoneMustView);
    }

    /**
     * 可以跳过绑定手机
     */
    public void showBindPhoneSkipView() {
        BindPhoneSkipView bindPhoneSkipView = new BindPhoneSkipView(sContext);
        mBaseView.addView(bindPhoneSkipView);
        stackAddView(bindPhoneSkipView);
    }

    /**
     * 绑定手机
     * @param force
     */
    public void showBindPhoneView(Boolean force) {
        // force is passed through to BindPhoneView unchanged; this view is pushed directly rather
        // than through stackAddView.
        BindPhoneView bindPhoneView = new BindPhoneView(sContext, force);
        mBaseView.addView(bindPhoneView);
        mHasBeenShownViews.push(bindPhoneView);
    }

    /**
     * 实名认证
     * @param force 是否强制
     * @param nextStep 下一步
     */
    public void showRealNameAuthView(boolean force, RealNameAuthView.NextStep nextStep) {
        RealNameAuthView realNameAuthView = new RealNameAuthView(sContext, force, nextStep);
        mBaseView.addView(realNameAuthView);
        // Both overloads route through stackAddView, so a RealNameAuthView already on top is not
        // recorded again even when force, nextStep or account differ.
        stackAddView(realNameAuthView);
    }

    /**
     * 实名认证
     * @param force 是否强制
     * @param nextStep 下一步
     * @param account 账号
     */
    public void showRealNameAuthView(boolean force, RealNameAuthView.NextStep nextStep, String account) {
        RealNameAuthView realNameAuthView = new RealNameAuthView(sContext, force, nextStep, account);
        mBaseView.addView(realNameAuthView);
        stackAddView(realNameAuthView);
    }

    /**
     * 实名认证带有输入账号
     */
    public void showRealNameAuthWithAccountView() {
        RealNameAuthWithAccountView realNameAuthWithAccountView = new RealNameAuthWithAccountView(sContext);
        mBaseView.addView(realNameAuthWithAccountView);
        stackAddView(realNameAuthWithAccountView);
    }

    /**
     * 返回上一个视图
     */
    public void returnPreviousView() {
        Log.e("wutest","返回上一页");
        // Popping first removes the current screen; the guard keeps an empty stack from throwing
        // EmptyStackException.
        if (!mHasBeenShownViews.empty()) {
            mHasBeenShownViews.pop();
        }
        // With only one entry, such as the seed MainView, the pop empties the stack and nothing is
        // redisplayed.
        if (mHasBeenShownViews.empty()){
            return;
        }
        // When the dialog is not showing, the entry is still popped but no view is added.
        if (mBaseView.isShowing()) {
            Logger.d(mHasBeenShownViews.peek().getClass().getName());
            View view = mHasBeenShownViews.peek();
            // A MainView is rebuilt instead of reused so it loads current data; the stack keeps
            // the older instance.
            if (view.getClass().getName().equals(MainView.class.getName())) {
                // 页面回退显示主页，需要更新一下数据
                view = new MainView(sContext);
            }
            // An AccountRegisterView is replaced too: its entry is popped and
            // showAccountRegisterView builds and pushes a fresh one. Example: [MainView,
            // AccountRegisterView, X] pops X, then pops AccountRegisterView, then pushes a new
            // one, ending at [MainView, AccountRegisterView].
            if (view instanceof AccountRegisterView) {
                mHasBeenShownViews.pop();
                showAccountRegisterView();
            } else {
                // Any other view is the same instance shown before, added back to the dialog as it
                // is.
                mBaseView.addView(view);
            }
        }
    }

    public void dismissDialog() {
        // Clearing, dismissing and then pushing a new MainView returns the stack to the state the
        // constructor builds, so the next session starts from the main screen.
        mHasBeenShownViews.clear();
        mBaseView.dismiss();
        mHasBeenShownViews.push(new MainView(sContext));
    }


    /**
     * 登录成功
     * @param loginSuccessWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessWrap loginSuccessWrap) {
        // Both success events end the flow the same way, by closing the dialog and resetting the
        // stack.
        dismissDialog();
    }

    /**
     * 一键注册完成
     * @param oneKeyRegisterWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneKeyRegisterWrapSuccess(OneKeyRegisterWrap oneKeyRegisterWrap) {
        dismissDialog();
    }

    /**
     * 实名认证成功
     * @param realNameAuthSuccessWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRealNameAuthSuccess(RealNameAuthSuccessWrap realNameAuthSuccessWrap) {
        // Goes back one screen, to whichever view was recorded below the real-name view.
        ViewManager.getInstance().returnPreviousView();
    }

    /**
     * 检查是否需要绑定手机
     * @param checkBindPhoneWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckBindPhone(CheckBindPhoneWrap checkBindPhoneWrap) {
        // Last step of the post-login check chain: either the bind-phone view is shown with the
        // configured force flag, or LoginSuccessWrap is posted, which reaches onLoginSuccess and
        // closes the dialog.
        if (UserConfig.getInstance().isLoginNeedBindPhone()) {
            showBindPhoneView(UserConfig.getInstance().isLoginNeedBindPhoneForce());
        } else {
            EventBus.getDefault().post(new LoginSuccessWrap());
        }
    }

    /**
     * 检查是否需要实名认证
     * @param checkRealNameAuthWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckRealNameAuth(CheckRealNameAuthWrap checkRealNameAuthWrap) {
        // First step of the chain: a required real-name check shows the auth view with
        // NextStep.LOGIN; otherwise CheckBindPhoneWrap is posted and handled by onCheckBindPhone.
        if (UserConfig.getInstance().isNeedRealAuth()) {
            showRealNameAuthView(UserConfig.getInstance().isNeedRealAuthForce(), RealNameAuthView.NextStep.LOGIN);
        } else {
            EventBus.getDefault().post(new CheckBindPhoneWrap());
        }
    }

    /**
     * 展示账号列表
     * @param findPasswordShowAccountWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAccountList(FindPasswordShowAccountWrap findPasswordShowAccountWrap) {
        showAccountListView();
    }

    /**
     * 展示密码重置
     * @param findPasswordResetWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFindPasswordReset(FindPasswordResetWrap findPasswordResetWrap) {
        showResetPasswordView();
    }

    /**
     * 重置密码成功
     * @param resetPasswordSuccessWrap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetPasswordSuccess(ResetPasswordSuccessWrap resetPasswordSuccessWrap) {
        // returnLoginView rebuilds the stack as MainView plus a login view, and the account login
        // view is pushed above it, e.g. [MainView, PhoneLoginView, AccountLoginView], so one back
        // step leads to the other login screen.
        returnLoginView();
        showAccountLoginView();
    }
//*红包雨 红包*//
    public void closeRedView(){
        // Unlike dismissDialog, the stack is re-seeded with a PhoneLoginView rather than a
        // MainView; stackAddView pushes it because the cleared stack is empty.
        mHasBeenShownViews.clear();
        redview.dismiss();
        stackAddView(new PhoneLoginView(sContext));
    }
    public void showRedView(){
        // These views go to the second dialog but are recorded on the same history stack as the
        // account screens.
        RedMainView redMainView=new RedMainView(sContext);
        redview.addView(redMainView);
        stackAddView(redMainView);
    }
    public void showCheckRedView(){
        CheckResultview checkResultview=new CheckResultview(sContext);
        redview.addView(checkResultview);
        stackAddView(checkResultview);
    }
    public void showAwardListView(){
        AwardsListView awardsListView =new AwardsListView(sContext);
        redview.addView(awardsListView);
        stackAddView(awardsListView);
    }
    public void showDontAwardView(){
        DontAwardView dontAwardView =new DontAwardView(sContext);
        redview.addView(dontAwardView);
        stackAddView(dontAwardView);
    }
    public void showRainView(){
        ShowRainView showRainView=new ShowRainView(sContext);
        // The only view here handed to addcontenView; showSetRainView puts the same view type
        // through addView instead.
        redview.addcontenView(showRainView);
        stackAddView(showRainView);
    }
    public void showSetRainView(){
        ShowRainView showRainView=new ShowRainView(sContext);
        redview.addView(showRainView);
        stackAddView(showRainView);
    }
    //清空视图栈 如果有一键登录 显示一键登录界面 没有显示普通登录界面
    public void returnLoginView(){
        // Seeds the stack with MainView so a back step from the login view lands on the main
        // screen.
        mHasBeenShownViews.clear();
        mHasBeenShownViews.push(new MainView(sContext));
        //如果开启一机一码一键登录功能，并且可以获取到手机号可以进行登录
        if (MainViewConfig.IS_JIYAN_ONKEY_LOGIN && !GlobalAuthInfo.getSecurityPhone().equals("")){
            showOneclickLoginView();
            Log.e("主界面：","showOneclickLoginView,界面栈的大小为："+mHasBeenShownViews.size());
        }else {
            showPhoneLoginView();
            Log.e("主界面：","showPhoneLoginView,界面栈的大小为："+mHasBeenShownViews.size());
        }
    }
}
