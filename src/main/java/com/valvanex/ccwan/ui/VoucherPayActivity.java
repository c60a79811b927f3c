/*
 * Lets the user buy a voucher for a chosen game and pay for it through WeChat or Alipay. On start
 * it fills a three-column grid of voucher options from the server and fetches the game list in the
 * background. A search filters that list into a picker, and the picker's choice sets GAME_ID and
 * GAME_NAME. The pay button checks that a game and a voucher are set, then pay() asks the server
 * for order data off the main thread and passes it to wechatPay or payTask. Alipay results come
 * back from a worker thread through handler, which shows the outcome.
 */
package com.valvanex.ccwan.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.domain.ExchangeGameResult;
import com.valvanex.ccwan.domain.PayResult;
import com.valvanex.ccwan.domain.ResultCode;
import com.valvanex.ccwan.network.GetDataImpl;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.util.LogUtils;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.ThreadPoolManager;
import com.valvanex.ccwan.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tags Alipay results posted to handler; handler ignores messages with any other what value.
     */
    private static final int RQF_PAY = 1000;
    private RecyclerView rv;
    private TextView tvUsername;
    private TextView tvRecord;
    private TextView tvSearch;
    private Button btnWechat;
    private Button btnZfb;
    private Button btnPay;
    private EditText etGame;
    private VoucherListAdapter adapter;
    /**
     * The adapter is built on this same list object, so the changes initData and the item clicks
     * make to it appear after notifyDataSetChanged.
     */
    private List<VoucherListBean> data = new ArrayList<>();
    private OptionsPickerView<String> gameSelector;
    /**
     * The full game list. It is replaced when getGames gets a non-null list and is empty until
     * then.
     */
    private List<ExchangeGameResult.CBean> gameList = new ArrayList<>();
    /**
     * gameResult and gameName are parallel lists rebuilt on each search: picker row i shows
     * gameName[i] and stands for gameResult[i].
     */
    private List<ExchangeGameResult.CBean> gameResult = new ArrayList<>();
    private List<String> gameName = new ArrayList<>();
    /**
     * Both stay empty until a picker choice is made, and the pay button refuses to continue while
     * either is empty.
     */
    private String GAME_ID = "";
    private String GAME_NAME = "";
    /**
     * WeChat is the payment channel until the Alipay button is tapped.
     */
    private boolean isWechat = true;
    private String orderId = "";
    /**
     * Set to the first voucher when the list loads and to the tapped one afterwards, so it is
     * empty only if no voucher arrived.
     */
    private String VOUCHER_ID = "";
    private JSONObject payData;
    /**
     * Created on the first WeChat payment and reused for later ones.
     */
    private IWXAPI WXapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_pay);
        initTitle("充值代金券");
        initView();
        initRV();
        getGames();
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        tvUsername = (TextView) findViewById(R.id.tv_count_content);
        tvUsername.setText(MyApplication.username);
        tvRecord = (TextView) findViewById(R.id.tv_voucher_record);
        tvRecord.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        btnWechat = (Button) findViewById(R.id.btn_wechat);
        btnWechat.setOnClickListener(this);
        btnZfb = (Button) findViewById(R.id.btn_zfb);
        btnZfb.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        etGame = (EditText) findViewById(R.id.et_game);
        // Pressing the keyboard's search action runs the same search as the search text; returning
        // false leaves the event unconsumed.
        etGame.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Util.hideSoftInputKeyboard(VoucherPayActivity.this, v);
                    searchGame(etGame.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * 获取游戏列表
     */
    private void getGames() {
        // Loads the full game list once, and searches filter it in memory. An error is shown, and
        // until a list arrives every search shows an empty picker.
        NetWork.getInstance().getexchangeGameUrl(new OkHttpClientManager.ResultCallback<ExchangeGameResult>() {
            @Override
            public void onResponse(ExchangeGameResult result) {
                if (result != null) {
                    if (result.getC() != null) {
                        // A null response or null list keeps the previous list, so searches keep
                        // working on whatever was loaded before.
                        gameList = result.getC();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Util.toast(VoucherPayActivity.this, "网络错误");
            }
        });
    }

    /**
     * 模糊搜索游戏
     *
     * @param str 输入的关键字
     */
    private void searchGame(String str) {
        gameResult.clear();
        gameName.clear();
        // Pattern.quote makes the keyword literal, so "." or "(" match only themselves, and find()
        // matches anywhere in the name: "三国" matches "新三国志". An empty keyword matches every game.
        Pattern pattern = Pattern.compile(Pattern.quote(str));
        for (ExchangeGameResult.CBean bean : gameList) {
            Matcher matcher = pattern.matcher(bean.getGamename());
            if (matcher.find()) {
                gameResult.add(bean);
                gameName.add(bean.getGamename());
            }
        }
        // A new picker is built for each search, so its rows always match the current gameResult.
        gameSelector = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (gameResult.isEmpty()) {
                    // With no matches the picker has no rows, so the earlier GAME_ID and GAME_NAME
                    // stay as they were.
                    return;
                }
                // options1 indexes gameName, and the same index picks the matching bean in
                // gameResult.
                GAME_ID = gameResult.get(options1).getId();
                GAME_NAME = gameResult.get(options1).getGamename();
                LogUtils.e("给我看看搜索结果：" + "id " + GAME_ID + " name " + GAME_NAME);
                etGame.setText(GAME_NAME);
            }
        }).setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears only the text field; an earlier GAME_ID and GAME_NAME still
                // count when paying.
                etGame.setText("");
            }
        }).setTitleText("搜索结果").setSubmitText("选择").setSubmitColor(getResources().getColor(R.color.colorPrimary)).setCancelColor(getResources().getColor(R.color.common_text_gray_m)).build();
        gameSelector.setPicker(gameName);
        gameSelector.show();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRV() {
        initData();
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VoucherListAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: all items are unchecked, then only the tapped one is
                // checked and its id becomes VOUCHER_ID.
                for (VoucherListBean bean : data) {
                    bean.setChecked(false);
                }
                data.get(position).setChecked(true);
                VOUCHER_ID = data.get(position).getId();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        NetWork.getInstance().getVoucherList(new OkHttpClientManager.ResultCallback<List<VoucherListBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onResponse(List<VoucherListBean> response) {
                // Appends rather than replaces. initData is called once, from initRV, so the list
                // is not duplicated.
                data.addAll(response);
                if (data == null || data.size() == 0) {

                } else {
                    // The first voucher is preselected, so VOUCHER_ID is set whenever the list has
                    // at least one item.
                    data.get(0).setChecked(true);
                    VOUCHER_ID = data.get(0).getId();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * RV适配器
     */
    class VoucherListAdapter extends BaseQuickAdapter<VoucherListBean, BaseViewHolder> {

        public VoucherListAdapter(List<VoucherListBean> data) {
            super(R.layout.item_voucher_pay, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoucherListBean item) {
            // For example, price "30" and discount "9.5" show as "30元" and "9.5折".
            helper.setText(R.id.tv_price, item.getPrice() + "元")
                    .setText(R.id.tv_discount, item.getDiscount() + "折");
            // The checked item gets the same background as the selected payment button, and the
            // others get the plain one.
            if (item.checked) {
                helper.setBackgroundRes(R.id.tv_price, R.drawable.gift_normal_bg);
            } else {
                helper.setBackgroundRes(R.id.tv_price, R.drawable.ttw_edit_two_bg);
            }
        }
    }

    /**
     * One voucher option from the server. checked holds only the grid's selection state.
     */
    public static class VoucherListBean {

        private String id;
        private String price;
        private String discount;
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Builds "djq", then the current time in milliseconds, then a four-digit number. nextInt(9999)
     * gives 0 to 9998, "% 9000" maps that to 0 to 8999, and adding 1000 gives 1000 to 9999; for
     * example, 9000 becomes 1000 and 9998 becomes 1998.
     */
    private String getOutTradeNo() {
        StringBuilder sb = new StringBuilder();
        sb.append("djq").append(System.currentTimeMillis());
        Random random = new Random();
        int ran = random.nextInt(9999) % (9999 - 1000 + 1) + 1000;
        sb.append(ran);
        return sb.toString();
    }

    /**
     * 代金券支付
     */
    private void pay() {
        String type = "";
        if (isWechat) {
            type = "wx";
        } else {
            type = "zfb";
        }
        // A new order number is made on every pay tap and kept in orderId.
        orderId = getOutTradeNo();
        // The channel is copied now, so the task uses the channel in force when pay began.
        final String finalType = type;
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                return GetDataImpl.getInstance(VoucherPayActivity.this)
                        .voucherPay(finalType, orderId, GAME_ID, VOUCHER_ID);
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Only code "1" counts as success. Otherwise the server's msg is shown, or a local
                // error text if there is no result or no msg.
                if (resultCode == null || !resultCode.code.equals("1")) {
                    String msg = "";
                    if (resultCode != null && resultCode.msg != null) {
                        msg = resultCode.msg;
                    } else {
                        msg = "本地服务器错误！";
                    }
                    Toast.makeText(VoucherPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    // The channel the order was made for, even if the other button was tapped since.
                    if (finalType.equals("wx")) {
                        wechatPay(resultCode);
                    } else {
                        try {
                            // If resultCode.data is null, JSONObject.put removes the key,
                            // getString throws JSONException, and the catch shows the server-error
                            // toast.
                            payData = new JSONObject();
                            payData.put("PRIVATE", resultCode.data);
                            payTask(payData.getString("PRIVATE"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VoucherPayActivity.this, "服务端异常请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * 微信支付
     *
     * @param resultCode
     */
    private void wechatPay(ResultCode resultCode) {
        String result = resultCode.data;
        LogUtils.e("微信支付服务器返回数据：：：：：" + resultCode.data);
        if (WXapi == null) {
            WXapi = WXAPIFactory.createWXAPI(this, result, true);
        }
        // Without WeChat installed the payment stops here, before registerApp and before any
        // request is built.
        if (!WXapi.isWXAppInstalled()) {
            Toast.makeText(this, "请安装微信后在进行授权登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // 将该app注册到微信
        WXapi.registerApp(result);
        PayReq request = new PayReq();
        // The server data is read as JSON, with each key copied into the PayReq field of the same
        // meaning. If a key is missing, the fields after it stay unset, and the request is still
        // sent below.
        try {
            JSONObject jsonObject = new JSONObject(resultCode.data);
            request.appId = jsonObject.getString("appid");
            request.partnerId = jsonObject.getString("partnerid");
            request.prepayId = jsonObject.getString("prepayid");
            request.nonceStr = jsonObject.getString("noncestr");
            request.timeStamp = jsonObject.getString("timestamp");
            request.packageValue = jsonObject.getString("package");
            request.sign = jsonObject.getString("sign");
            request.extData = "app data"; // optional
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A false return shows the signing message and closes the screen. On success the request
        // is handed to WeChat, and no result is handled in this class.
        if (!WXapi.sendReq(request)) {
            Toast.makeText(this, "签名失败!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 支付宝支付
     *
     * @param payInfo
     */
    private void payTask(final String payInfo) {
        try {
            // payV2 blocks while the Alipay screen is open, so it runs on a pool thread and posts
            // its result map to handler rather than touching views.
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                public void run() {
                    PayTask alipay = new PayTask(VoucherPayActivity.this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "支付失败" + e, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY) {
                PayResult result = new PayResult((Map<String, String>) msg.obj);
                if (result != null) {
                    // Alipay's resultStatus "9000" means the payment succeeded; every other status
                    // shows the failure toast.
                    if (result.getResultStatus().equals("9000")) {
                        Toast.makeText(VoucherPayActivity.this, "支付成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VoucherPayActivity.this, "支付失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_voucher_record:
                Util.skip(this, VouchersActivity.class);
                break;
            case R.id.tv_search:
                Util.hideSoftInputKeyboard(this, v);
                searchGame(etGame.getText().toString());
                break;
            case R.id.btn_wechat:
                // The two channel buttons swap backgrounds and text colours, so the chosen one
                // always looks selected.
                isWechat = true;
                btnWechat.setBackgroundResource(R.drawable.gift_normal_bg);
                btnWechat.setTextColor(getResources().getColor(R.color.common_green_title));
                btnZfb.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                btnZfb.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            case R.id.btn_zfb:
                isWechat = false;
                btnZfb.setBackgroundResource(R.drawable.gift_normal_bg);
                btnZfb.setTextColor(getResources().getColor(R.color.common_green_title));
                btnWechat.setBackgroundResource(R.drawable.ttw_edit_two_bg);
                btnWechat.setTextColor(getResources().getColor(R.color.common_text_gray_m));
                break;
            case R.id.btn_pay:
                // A game must be picked from the search results first; typing a name is not
                // enough.
                if ("".equals(GAME_ID) || "".equals(GAME_NAME)) {
                    Toast.makeText(context, "请先选择游戏", Toast.LENGTH_SHORT).show();
                    return;
                }
                // VOUCHER_ID is empty only if the voucher list failed to load or came back empty,
                // so a network message is shown.
                if ("".equals(VOUCHER_ID)) {
                    Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                pay();
                break;
        }
    }
}
