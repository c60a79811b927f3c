/*
 * Asynchronous request entry points for the app's screens. Each public method appends a fixed path
 * to BASE_URL, turns its arguments into name/value pairs, and passes the request to
 * OkHttpClientManager.enqueue with the caller's ResultCallback. That callback's type argument
 * decides what Gson parses the answer into. login is the only POST form; all the others are GETs
 * with query parameters, and a null argument simply leaves its parameter out.
 */
package com.valvanex.ccwan.network;

import com.valvanex.ccwan.domain.AllGameResult;
import com.valvanex.ccwan.domain.DealsellGame;
import com.valvanex.ccwan.domain.ExchangeGameResult;
import com.valvanex.ccwan.domain.GameDetialGiftBag;
import com.valvanex.ccwan.domain.GameTypeResult;
import com.valvanex.ccwan.domain.LoginResult;
import com.valvanex.ccwan.domain.MarqueeResult;
import com.valvanex.ccwan.domain.MessageNewsResult;
import com.valvanex.ccwan.domain.RebateBean;
import com.valvanex.ccwan.domain.RebateRecord;
import com.valvanex.ccwan.domain.RecommendResult;
import com.valvanex.ccwan.domain.SlideResult;
import com.valvanex.ccwan.domain.SyGameResult;
import com.valvanex.ccwan.ui.VoucherPayActivity;

import java.util.List;

/**
 * The app's asynchronous requests. Every callback runs on the main thread.
 */
public class NetWork {
    /**
     * The one base-URL setting: the backend every request goes to.
     */
    public static String BASE_URL = "http://localhost:8686/";
    private static NetWork instance;

    /**
     * synchronized so that concurrent first calls still share a single instance.
     */
    public static synchronized NetWork getInstance() {
        if (instance == null) {
            instance = new NetWork();
        }
        return instance;
    }

    /**
     * params must come as name/value pairs with an even count, or OkHttpClientManager.get reads
     * past the end of the array and throws.
     */
    private void get(String path, OkHttpClientManager.ResultCallback<?> callback, String... params) {
        OkHttpClientManager.getInstance().enqueue(OkHttpClientManager.get(BASE_URL + path, params), callback);
    }

    /**
     * Shared query for the game-list endpoints. page becomes a decimal string, so page 2 is sent
     * as page=2, alongside edition, phoneType, agentId and imei.
     */
    private void gamePage(String path, String edition, String phoneType, String agentId, String imei, int page,
                          OkHttpClientManager.ResultCallback<?> callback) {
        get(path, callback, "edition", edition, "phoneType", phoneType, "agentId", agentId, "imei", imei,
                "page", String.valueOf(page));
    }

    /**
     * The List<SlideResult> type argument makes Gson expect a JSON array at the top level; an
     * object answer fails in parse and reaches onError.
     */
    public void requestSlideUrl(String edition, OkHttpClientManager.ResultCallback<List<SlideResult>> callback) {
        get("slides", callback, "edition", edition);
    }

    public void requestSyHotGameUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    OkHttpClientManager.ResultCallback<SyGameResult> callback) {
        // Hot games parse into SyGameResult, whose rows can be banners or games, while the new and
        // rank lists parse into AllGameResult.
        gamePage("games/hot", edition, phoneType, agentId, imei, page, callback);
    }

    public void requestSyNewGameUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        gamePage("games/new", edition, phoneType, agentId, imei, page, callback);
    }

    public void requestRecommendUrl(String edition, String phoneType, String agentId, String imei, int page,
                                    OkHttpClientManager.ResultCallback<List<RecommendResult>> callback) {
        // Uses the same paging query as the game lists, but the answer is parsed as a bare array
        // of RecommendResult.
        gamePage("games/recommend", edition, phoneType, agentId, imei, page, callback);
    }

    public void requestFanli(OkHttpClientManager.ResultCallback<MarqueeResult> callback) {
        get("rebate/marquee", callback);
    }

    /**
     * Unlike gamePage, this sends pktype and no phoneType or agentId.
     */
    public void requestRankGameUrl(String edition, String pktype, String imei, int page,
                                   OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("games/rank", callback, "edition", edition, "pktype", pktype, "imei", imei, "page", String.valueOf(page));
    }

    /**
     * Here and in requestRebateRecord the callback comes first, the reverse of the argument order
     * in the other methods.
     */
    public void getRebateData(OkHttpClientManager.ResultCallback<RebateBean> callback, String userName) {
        get("rebate/list", callback, "username", userName);
    }

    public void requestRebateRecord(OkHttpClientManager.ResultCallback<RebateRecord> callback, String userName) {
        get("rebate/records", callback, "username", userName);
    }

    public void getexchangeGameUrl(OkHttpClientManager.ResultCallback<ExchangeGameResult> callback) {
        get("games/exchange", callback);
    }

    /**
     * The element type is declared in VoucherPayActivity, and the answer is parsed as a JSON array
     * of VoucherPayActivity.VoucherListBean.
     */
    public void getVoucherList(OkHttpClientManager.ResultCallback<List<VoucherPayActivity.VoucherListBean>> callback) {
        get("vouchers", callback);
    }

    /**
     * Credentials go in a POST form body rather than the query string; a null password drops that
     * field from the form.
     */
    public void login(String username, String password, OkHttpClientManager.ResultCallback<LoginResult> callback) {
        OkHttpClientManager.getInstance().enqueue(
                OkHttpClientManager.post(BASE_URL + "login", "username", username, "password", password), callback);
    }

    public void requestGameGiftUrl(String gid, OkHttpClientManager.ResultCallback<GameDetialGiftBag> callback) {
        get("gifts", callback, "gid", gid);
    }

    /**
     * type is "news" or "event"; a null gid asks for every game's.
     */
    public void requestNewsUrl(String gid, String type, OkHttpClientManager.ResultCallback<MessageNewsResult> callback) {
        get("news", callback, "gid", gid, "type", type);
    }

    public void requestGameTypeUrl(OkHttpClientManager.ResultCallback<GameTypeResult> callback) {
        get("games/types", callback);
    }

    public void requestDealsellGameUrl(OkHttpClientManager.ResultCallback<DealsellGame> callback) {
        get("games/dealsell", callback);
    }
}
