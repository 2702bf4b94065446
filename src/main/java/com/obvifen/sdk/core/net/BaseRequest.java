/*
 * Base for one HTTP POST call: a subclass names the endpoint through getURLAction and the form
 * fields through getURLParam, and getObservable turns them into a Retrofit IRequest call. The same
 * object then acts as the RxJava Observer of the parsed JSONObject and as the Function applied to
 * the raw body, so one instance carries a request from building, through the reply, to retry. On a
 * failure it resends itself through RequestUtils against the backup domain. The retryCount field
 * is shared across these calls and limits that to one resend per instance.
 */
package com.obvifen.sdk.core.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.protocol.IRequest;
import com.obvifen.sdk.core.protocol.IResonpseCallback;
import com.obvifen.sdk.core.utils.RequestUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 *
 * 继承类 需要重写方法
 *
 */
public abstract class BaseRequest<J extends ResponseBody, T extends ResponseBody>
        implements Observer<JSONObject>, Function<J, T> {
    private String TAG = BaseRequest.class.getSimpleName();
    /**
     * 额外参数
     */
    protected Map<String, String> extraParams = new HashMap<>();
    /**
     * Passed unchanged to RequestUtils.sendRequest when onError resends on the backup domain.
     */
    public Class holdBeanClass;

    //重试次数为1次，主域名请求不成功，用备份域名再请求一次
    private int retryCount = 1;

    /**
     * 返回被观察者
     */
    public Observable getObservable(Retrofit retrofit) {
        // Retrofit builds the IRequest implementation on each call, so the base URL comes from
        // whichever Retrofit instance the caller supplies.
        IRequest iRequest = retrofit.create(IRequest.class);
        Map<String, String> params = getURLParam();
        if (params == null || params.isEmpty()) {
            Logger.e("request params is empty !!!!!!!! url = " + getURLAction());
            QdJvLog.error(TAG, "request params is empty !!!!!!!! url = " + getURLAction());
        }
        // If getURLParam returns null, the error is logged above and then params.keySet() throws
        // NullPointerException here. Only the keys are logged: values include passwords.
        Logger.d("url = " + getURLAction() + ",requestdata = " + params.keySet());
        QdJvLog.debug(TAG, "url = " + getURLAction() + ",requestdata = " + params.keySet());
        // The same map is passed as both map arguments of postJSONResult, and the relative path
        // comes from the subclass.
        Observable postResult = iRequest.postJSONResult(
                getURLAction(), params, params
        );
        return postResult;
    }

    /***************观察者 开始*****************/
    /*
     * 处理请求之前
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    /*
     * 请求成功后
     */
    @Override
    public void onNext(JSONObject o) {
        // The parsed reply is not logged: login replies carry a password and ticket.
        Logger.d("gson解析后的数据 url = " + getURLAction());
        QdJvLog.debug(TAG, "gson解析后的数据 url = " + getURLAction());
    }

    /*
     * 请求失败
     */
    @Override
    public void onError(Throwable e) {
        Logger.e("请求失败 url = " + getURLAction() + ",reason = " + e.getMessage());
        QdJvLog.error(TAG, "请求失败 url = " + getURLAction() + ",reason = " + e.getMessage());

        // Post-decrement means the test sees the old value. The first failure sees 1, leaves 0 and
        // resends; a second failure sees 0 and only logs. The count is checked first, so it drops
        // even for the red-point interval URL, which never resends.
        if (retryCount-- > 0 && !getURLAction().equals(HttpConfig.CONSTANT_FLOATWINDOW_REDPOINT_INTERVAL_URL)) {//只尝试一次放弃重试
            Logger.e("备域名开始重试");
            // BaseRequest.this resends this same instance, whose retryCount is now 0, so a failure
            // of the resend takes the else branch.
            RequestUtils.sendRequest(BaseRequest.this, holdBeanClass, HttpConfig.CONSTANT_DOMAIN_BACKUP);
        } else {
            Logger.e("备域名重试失败");
        }
    }

    /*
     * 请求结束
     */
    @Override
    public void onComplete() {
        Logger.d("请求成功 url = " + getURLAction());
        QdJvLog.error(TAG, "请求成功 url = " + getURLAction());
    }
    /***************观察者 结束*****************/

    /*
     * 子类重写，返回接口catego名称
     */
    protected abstract String getURLAction();

    /*
     * 子类重写，返回接口参数
     */
    public Map<String, String> getURLParam() {
        // Subclasses override this to supply the fields, and getObservable sends whatever map
        // comes back as it is.
        return null;
    }

    /**
     * 处理返回结果
     */
    @Override
    public T apply(J responseBody) throws Exception {
        // The default passes the raw body through with an unchecked cast; Report overrides it to
        // reshape the body.
        return (T) responseBody;
    }

    /*
     * 加入额外参数
     */
    protected void addExtraParams(Map<String, String> extraParams) {
        // Replaces the whole map instead of merging, so earlier entries are dropped, and the
        // caller's map is held by reference.
        this.extraParams = extraParams;
    }

    /*
     * 请求结束的监听
     */
    protected IResonpseCallback listener;

    protected void setListener(IResonpseCallback listener) {
        this.listener = listener;
    }
}
