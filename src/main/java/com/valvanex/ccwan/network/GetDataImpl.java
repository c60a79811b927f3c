/*
 * Each public method appends its own path to NetWork.BASE_URL, sends its name/value pairs through
 * OkHttpClientManager, and returns a Gson-parsed domain object. Methods that act for the signed-in
 * user read the static MyApplication.username when called, so it must already be set.
 */
package com.valvanex.ccwan.network;

import android.content.Context;

import com.valvanex.ccwan.domain.CheckPtbResult;
import com.valvanex.ccwan.domain.GiftCode;
import com.valvanex.ccwan.domain.ResultCode;
import com.valvanex.ccwan.domain.VIPResult;
import com.valvanex.ccwan.domain.WriteCommentResult;
import com.valvanex.ccwan.util.MyApplication;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Blocking requests for AsyncTask.doInBackground: each returns null on failure. uploadPortrait is
 * the exception: it runs by itself and calls back on the main thread.
 */
public class GetDataImpl {
    private static GetDataImpl instance;

    /**
     * Lazily creates the one shared instance; synchronized so that two threads calling at the same
     * moment cannot create two instances.
     */
    public static synchronized GetDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    /**
     * params must alternate name and value, with an even count. A pair whose value is null is
     * dropped by OkHttpClientManager.post, so optional fields can be passed as null.
     */
    private <T> T post(String path, Class<T> type, String... params) {
        return OkHttpClientManager.getInstance().execute(OkHttpClientManager.post(NetWork.BASE_URL + path, params), type);
    }

    /**
     * Same as post, but the pairs become query parameters of a GET request.
     */
    private <T> T get(String path, Class<T> type, String... params) {
        return OkHttpClientManager.getInstance().execute(OkHttpClientManager.get(NetWork.BASE_URL + path, params), type);
    }

    public GiftCode getCodeUrl(String giftId, String uid) {
        return post("gifts/code", GiftCode.class, "giftid", giftId, "uid", uid);
    }

    public VIPResult getCheckIsVip(String id, String username) {
        return get("user/vip", VIPResult.class, "id", id, "username", username);
    }

    public CheckPtbResult getptbGold(String username) {
        return get("user/balance", CheckPtbResult.class, "username", username);
    }

    /**
     * type is "wx" or "zfb"; the order is placed for MyApplication.username.
     */
    public ResultCode voucherPay(String type, String orderId, String gid, String voucherId) {
        // If MyApplication.username is null, the username pair is left out of the form instead of
        // being sent empty.
        return post("vouchers/order", ResultCode.class, "type", type, "orderid", orderId, "gid", gid,
                "voucherid", voucherId, "username", MyApplication.username);
    }

    public WriteCommentResult sendCommentUrl(String gid, String pid, String content) {
        return post("comments", WriteCommentResult.class, "gid", gid, "pid", pid, "content", content,
                "username", MyApplication.username);
    }

    /**
     * Sends the JPEG file as the request body for MyApplication.username; success gets the new
     * picture's URL.
     */
    public void uploadPortrait(File file, final headPortraitLoadCallback callback) {
        // The username travels in the query string because the request body is the raw JPEG bytes,
        // not a form.
        HttpUrl url = HttpUrl.get(NetWork.BASE_URL + "user/portrait").newBuilder()
                .addQueryParameter("username", MyApplication.username).build();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("image/jpeg"), file)).build();
        // ResultCode is taken from this anonymous subclass's type argument. Network errors,
        // non-2xx statuses and answers that cannot be parsed all arrive in onError.
        OkHttpClientManager.getInstance().enqueue(request, new OkHttpClientManager.ResultCallback<ResultCode>() {
            @Override
            public void onError(Request request, Exception e) {
                // e.toString() includes the exception class name, for example
                // "java.io.IOException: HTTP 500" when the server answers with status 500.
                callback.failure(e.toString());
            }

            @Override
            public void onResponse(ResultCode response) {
                // Comparing from the literal side means a null code counts as failure instead of
                // throwing.
                if ("1".equals(response.code)) {
                    callback.success(response.data);
                } else {
                    // msg is passed on unchanged and may be null when the answer lacks it.
                    callback.failure(response.msg);
                }
            }
        });
    }

    /**
     * Exactly one of the two methods is called for each upload, and that call runs on the main
     * thread.
     */
    public interface headPortraitLoadCallback {
        void success(String newSrc);

        void failure(String error);
    }
}
