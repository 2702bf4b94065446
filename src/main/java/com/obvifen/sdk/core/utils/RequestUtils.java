package com.obvifen.sdk.core.utils;

import com.obvifen.sdk.core.config.HttpConfig;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.net.BaseResponseBean;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Sends every BaseRequest through Retrofit/RxJava and computes the request ticket.
 */
public class RequestUtils {

    /**
     * One shared client, so all requests reuse its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * Sends to CONSTANT_DOMAIN, or to CONSTANT_DOMAIN_BACKUP once RequestHelper.checkDomain has
     * found the main domain unreachable.
     */
    public static void sendRequest(BaseRequest req, Class beanClass) {
        // The domain is chosen on each call, so switching to the backup takes effect from the next
        // request on.
        String baseUrl = HttpConfig.getInstance().isBackupDomain()
                ? HttpConfig.CONSTANT_DOMAIN_BACKUP : HttpConfig.CONSTANT_DOMAIN;
        sendRequest(req, beanClass, baseUrl);
    }

    /**
     * The request runs on an io thread; its raw body goes through req.apply, is parsed by Gson into
     * beanClass, and reaches req (the Observer) on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static void sendRequest(BaseRequest req, Class beanClass, String baseUrl) {
        // BaseRequest.onError reads it to retry on the backup domain.
        req.holdBeanClass = beanClass;
        // A new Retrofit per call because the base URL can differ between calls; only the OkHttp
        // client is shared.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(sClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // subscribeOn puts the call on an io thread. Both maps run there as well; only the final
        // delivery to req moves to the main thread through observeOn.
        req.getObservable(retrofit)
                .subscribeOn(Schedulers.io())
                .map(req)
                .map(new BaseResponseBean(beanClass))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(req);
    }

    /**
     * Ticket rule: the entries with a non-null value, sorted by key (String order), written as
     * key=value and joined with '&', then the login key (if not null) appended directly; the ticket
     * is the lower-case hex MD5 (UTF-8) of that string. Example: {b=2, a=1}, key K: md5("a=1&b=2K").
     */
    public static String buildSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys case-sensitively, so "B" sorts before "a". A null key in params
        // throws.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (key != null) {
            sb.append(key);
        }
        return Md5Utils.md5Digest(sb.toString());
    }
}
