/*
 * Builds the home screen: a picture banner, a scrolling rebate marquee, a horizontal
 * recommended-game row and one vertical list that shows either hot games or new games depending on
 * the selected tab. Each block is filled by an asynchronous NetWork request whose callback appends
 * to a backing list and then notifies that list's adapter. Paging is driven by the outer
 * NestedScrollView: reaching its bottom asks for the next page of the selected tab, using that
 * tab's own page counter and end-of-data flag. Pull-to-refresh clears the lists, resets both
 * counters to 1 and repeats the first-page requests.
 */
package com.valvanex.ccwan.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.AdvListAdapter;
import com.valvanex.ccwan.adapter.GameAdapter;
import com.valvanex.ccwan.adapter.ShouYeRecommendAdapter;
import com.valvanex.ccwan.domain.AllGameResult;
import com.valvanex.ccwan.domain.BannerBean;
import com.valvanex.ccwan.domain.MarqueeResult;
import com.valvanex.ccwan.domain.RecommendResult;
import com.valvanex.ccwan.domain.RecommendedGameBean;
import com.valvanex.ccwan.domain.SlideResult;
import com.valvanex.ccwan.domain.SyGameResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.ui.AllGameActivity;
import com.valvanex.ccwan.ui.EventActivity;
import com.valvanex.ccwan.ui.GameDetailsLIActivity;
import com.valvanex.ccwan.ui.GiftActivity;
import com.valvanex.ccwan.ui.InvateActivity;
import com.valvanex.ccwan.ui.LoginActivity;
import com.valvanex.ccwan.ui.MainActivity;
import com.valvanex.ccwan.ui.MallActivity;
import com.valvanex.ccwan.ui.RankActivity;
import com.valvanex.ccwan.ui.TaskActivity;
import com.valvanex.ccwan.ui.VoucherPayActivity;
import com.valvanex.ccwan.util.APPUtil;
import com.valvanex.ccwan.util.AndroidVersionUtils;
import com.valvanex.ccwan.util.LogUtils;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.Util;
import com.valvanex.ccwan.view.ScollerTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Home fragment whose view is inflated once and kept in the inherited fragment_view field; clicks
 * on its shortcut buttons and images all go to onClick through the View.OnClickListener it
 * implements.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    private ConvenientBanner convenientBanner;
    private List<String> networkImages;
    /**
     * Backing list of the hot tab, shared by reference with mListAdapter, so clear and addAll on
     * it followed by notifyDataSetChanged are what change the shown rows.
     */
    private List<SyGameResult.ListsBean> mAdvDatas = new ArrayList<>();
    private RecyclerView main_rv_newgame;
    private RecyclerView game_rv_new;

    private AdvListAdapter mListAdapter;
    private GameAdapter mNewGameAdapter;

    private LinearLayoutManager mLayoutManager;
    private LinearLayoutManager mLayoutManager2;
    private LinearLayoutManager mNewGameLayoutManager;

    private List<AllGameResult.ListsBean> mHotGamedatas;
    /**
     * Backing list of the new-game tab, handed to mNewGameAdapter; page 1 of getNewgameData and a
     * refresh clear it before rows are appended.
     */
    private List<AllGameResult.ListsBean> mNewGameDatas;
    private List<RecommendResult> mRecommendListData;
    private ShouYeRecommendAdapter recommendAdapter;
    private LinearLayout allgame_to;
    private TextView main_newgame_to;
    private int lastVisibleItem = 0;
    private RecommendedGameBean gameBean;
    private BannerBean bannerData;
    private ScollerTextView fanli_show;
    private MainActivity mActivity;
    private RelativeLayout search;
    private LinearLayout llRank, llNewGame, llInvate, llActivity;
    private EasyRefreshLayout easyRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected ImageLoader imageLoader;

    private NestedScrollView nestedScrollView;
    private TabLayout tab;
    private ImageView ivTask;
    private ImageView ivVoucher;
    private TextView tv_customer_qqgroup;
    private int positionItem;
    boolean isRegister = false;
    private long lastDownloadId = 0L;
    private DownloadManager downloadmanager = null;
    boolean isCompelete = false;
    private String gameName;
    public static String gid = "";//游戏id

    public static Double downloadPercent = 0d;

    public static Boolean isHotGame = true;//是否是热门推荐
    /**
     * Next page number to request for the hot tab, and pagecodeNew below for the new-game tab.
     * Callers pass pagecode++, so the request uses the current value and the counter moves on,
     * e.g. page 1 is requested and 2 is kept; onError puts it back to the failed page.
     */
    private int pagecode = 1;
    private int pagecodeNew = 1;
    /**
     * Edition code sent with each list request and to RankActivity. The more-games click parses it
     * with Integer.valueOf, so it must hold decimal digits like the default "0", or that click
     * throws NumberFormatException.
     */
    public String edition = "0";

    /**
     * Creates the fragment with its edition already set, so the first requests made from
     * onCreateView already send it.
     */
    public static MainFragment getInstance(String edition) {
        MainFragment mainFragment = new MainFragment();
        mainFragment.setEdition(edition);
        return mainFragment;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }


    private boolean isOverLollipop;

    /**
     * isDataOver holds the end-of-data flag of the tab shown at the last bottom scroll.
     */
    private boolean isDataOver = false;//控制加载更多是否显示最后一页
    /**
     * hotOver and newGameOver are set by each page response: true once a page is empty, has a null
     * list or its now_page reaches total_page, and false again when a page has more to come.
     */
    private boolean hotOver = false;//控制加载更多是否显示最后一页
    private boolean newGameOver = false;//控制加载更多是否显示最后一页
    /**
     * Runs before onCreateView, so context must be set here: initView, the adapters and every
     * request read it. The ImageLoader singleton is initialised with a default configuration built
     * from that context.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOverLollipop = AndroidVersionUtils.overLollipop();

        context = getActivity();
        LogUtils.e("onCraeate");
        networkImages = new ArrayList<String>();
        mHotGamedatas = new ArrayList<>();
        mNewGameDatas = new ArrayList<>();
        mRecommendListData = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }


    /**
     * The view is inflated and wired only while fragment_view is null; later calls return the same
     * cached view with its lists and scroll state and repeat no requests. getSlideData runs after
     * initView because its callback uses convenientBanner, which initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (fragment_view == null) {
            fragment_view = inflater.inflate(R.layout.fragment_main, null);
            initView();
            if (mHotGamedatas != null) {
                mHotGamedatas.clear();
            }
            getSlideData();
        }
        return fragment_view;
    }

    /**
     * Looks up the views, attaches adapters and listeners, and starts the marquee, recommend, hot
     * and new-game requests. initTab runs first because the tab and scroll listeners read tab, and
     * each adapter is created before the request whose callback notifies it.
     */
    public void initView() {
        initTab();
        nestedScrollView = (NestedScrollView) fragment_view.findViewById(R.id.game_nsv);
        ivTask = (ImageView) fragment_view.findViewById(R.id.iv_task);
        ivTask.setOnClickListener(this);
        ivVoucher = (ImageView) fragment_view.findViewById(R.id.iv_voucher);
        ivVoucher.setOnClickListener(this);
        allgame_to = (LinearLayout) fragment_view.findViewById(R.id.main_gamemore);
        allgame_to.setOnClickListener(this);
        fanli_show = (ScollerTextView) fragment_view.findViewById(R.id.fanli_show);
        getFanliData();
        main_newgame_to = (TextView) fragment_view.findViewById(R.id.more_newgame);
        main_newgame_to.setOnClickListener(this);
        llRank = (LinearLayout) fragment_view.findViewById(R.id.fragment_layout_rank);
        llRank.setOnClickListener(this);
        llNewGame = (LinearLayout) fragment_view.findViewById(R.id.fragment_layout_newgame);
        llNewGame.setOnClickListener(this);
        llInvate = (LinearLayout) fragment_view.findViewById(R.id.fragment_layout_invate);
        llInvate.setOnClickListener(this);
        llActivity = (LinearLayout) fragment_view.findViewById(R.id.fragment_layout_activity);
        llActivity.setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_gift).setOnClickListener(this);
        fragment_view.findViewById(R.id.btn_mall).setOnClickListener(this);
        search = (RelativeLayout) fragment_view.findViewById(R.id.home_search_edit);
        search.setOnClickListener(this);
        convenientBanner = (ConvenientBanner) fragment_view.findViewById(R.id.cb_tab);
        mLayoutManager = new LinearLayoutManager(context);
        mListAdapter = new AdvListAdapter(R.layout.maingame_item, mAdvDatas);

        mNewGameLayoutManager = new LinearLayoutManager(context);
        main_rv_newgame = (RecyclerView) fragment_view.findViewById(R.id.main_rv_newgame);
        main_rv_newgame.setLayoutManager(mNewGameLayoutManager);
        // Item animations are turned off on both RecyclerViews, here and on game_rv_new, so
        // notifyDataSetChanged redraws rows without change animations.
        main_rv_newgame.setItemAnimator(null);

        mNewGameAdapter = new GameAdapter(R.layout.game_item, mNewGameDatas);
        mNewGameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes the same list the adapter shows, so its id opens
                // that game's details page.
                GameDetailsLIActivity.startSelf(context, mNewGameDatas.get(position).getId());
            }
        });

        // This load-more listener is bound to main_rv_newgame, the one RecyclerView both tab
        // adapters share.
        mNewGameAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // After initView pagecodeNew is already 2, so this fetch runs only when onError
                // has set it back to 1 after a failed first page, and it then retries page 1.
                // Later pages come from the scroll listener.
                if (pagecodeNew == 1) {
                    getNewgameData(pagecodeNew++);
                }
            }
        }, main_rv_newgame);


        // The hot adapter is attached first because tab 0, hot games, is the selected tab once the
        // tabs are added; onTabSelected swaps adapters afterwards.
        main_rv_newgame.setAdapter(mListAdapter);

        getData();

        // Both first pages are requested here, which leaves pagecode and pagecodeNew at 2.
        getHotGameData(pagecode++);
        getNewgameData(pagecodeNew++);


        // Recommended items open the details page on click; long clicks do nothing.
        recommendAdapter = new ShouYeRecommendAdapter(mRecommendListData, context);
        recommendAdapter.setOnItemClickListener(new ShouYeRecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GameDetailsLIActivity.startSelf(context, mRecommendListData.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        game_rv_new = (RecyclerView) fragment_view.findViewById(R.id.game_rv_new);
        game_rv_new.setHasFixedSize(true);
        game_rv_new.setItemAnimator(null);
        mLayoutManager2 = new LinearLayoutManager(context);
        // Recommended games scroll sideways in their own RecyclerView, and setHasFixedSize tells
        // it that adapter changes do not alter its own size.
        mLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        game_rv_new.setLayoutManager(mLayoutManager2);
        game_rv_new.setAdapter(recommendAdapter);

        // The NestedScrollView is at its bottom when scrollY equals the content child's measured
        // height minus its own, e.g. content 3000 px tall in a 1200 px view reaches bottom at
        // scrollY 1800. Each such event asks for one more page of the selected tab.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            //获取滚动条滚动的距离，就能确定滚动的是否到了底部
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // 必须获取视图内容的高度
                if (scrollY == (v.getChildAt(0).getMeasuredHeight()
                        - v.getMeasuredHeight())) {

                    // hotOver belongs to the hot tab and newGameOver to the new-game tab.
                    // isDataOver copies the flag of the tab now shown, so each tab's paging stops
                    // on its own.
                    if (tab.getSelectedTabPosition() == 0) {
                        isDataOver = hotOver;
                    } else {
                        isDataOver = newGameOver;
                    }
                    // The counter advances before the response arrives, so repeated bottom events
                    // each request a new page; a failed request returns the counter to its page in
                    // onError.
                    if (!isDataOver) {
                        switch (tab.getSelectedTabPosition()) {
                            case 0:
                                getHotGameData(pagecode++);
                                break;
                            case 1:
                                getNewgameData(pagecodeNew++);
                                break;
                        }
                    } else {
                        // With no more data the selected tab's adapter only shows its end-of-list
                        // footer.
                        switch (tab.getSelectedTabPosition()) {
                            case 0:
                                mListAdapter.loadMoreEnd();
                                break;
                            case 1:
                                mNewGameAdapter.loadMoreEnd();
                                break;
                        }
                    }
                }
            }
        });


        // Works like the new-game load-more: pagecode is 1 only after page 1 of hot games has
        // failed, and this retries it.
        mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                if (pagecode == 1) {
                    getHotGameData(pagecode++);

                }
            }
        }, main_rv_newgame);

        // Hot rows may carry their game id under getId() or under getGid(); getId() is used when
        // present and getGid() otherwise.
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (mAdvDatas.get(position).getId() != null) {
                    GameDetailsLIActivity.startSelf(context, mAdvDatas.get(position).getId());
                } else {
                    GameDetailsLIActivity.startSelf(context, mAdvDatas.get(position).getGid());
                }

            }
        });
        // Pull-to-refresh handling; the spinner started here is closed by the first hot or
        // new-game callback, success or error, that finds isRefreshing() true.
        easyRefreshLayout = (EasyRefreshLayout) fragment_view.findViewById(R.id.easyrefreshlayout);
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // A refresh empties all three lists and resets both page counters to 1. hotOver
                // and newGameOver are not reset here; the page-1 responses set them again.
                mAdvDatas.clear();
                mNewGameDatas.clear();
                mRecommendListData.clear();
                mNewGameAdapter.setNewData(mNewGameDatas);
                isDataOver = false;
                pagecode = 1;
                pagecodeNew = 1;
                getData();
                // Selecting tab 1 and then tab 0 makes onTabSelected fire for position 0 even when
                // tab 0 was already selected. A reselect only calls onTabReselected, so without
                // this step main_rv_newgame would not get mListAdapter back after a refresh.
                tab.getTabAt(1).select();
                tab.getTabAt(0).select();
                // These run after the counters are reset, so page 1 of each tab is requested and
                // both counters end at 2 again.
                getHotGameData(pagecode++);
                getNewgameData(pagecodeNew++);

            }

            // The refresh layout's own load-more is completed at once; paging is handled by the
            // scroll listener instead.
            @Override
            public void onLoadMore() {
                easyRefreshLayout.loadMoreComplete();
            }
        });


    }

    /**
     * Adds the hot tab at position 0 and the new-game tab at position 1; these positions are the
     * case values used by onTabSelected, the scroll listener and the more_newgame click.
     */
    private void initTab() {
        tab = (TabLayout) fragment_view.findViewById(R.id.tab);
        tab.addTab(tab.newTab().setText("热门推荐"));
        tab.addTab(tab.newTab().setText("最新上架"));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swapping the adapter on the shared RecyclerView only changes which backing list
                // is shown; each list and its page counter keep their state, so returning to a tab
                // shows what it already loaded.
                switch (tab.getPosition()) {
                    case 0:
                        main_rv_newgame.setAdapter(mListAdapter);

                        break;
                    case 1:
                        main_rv_newgame.setAdapter(mNewGameAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 最新上架
     */
    private void getNewgameData(int page) {
        // Page 1 starts the list anew, so a refresh or a first-page retry does not append its rows
        // onto old ones.
        if (page == 1) {
            mNewGameDatas.clear();
        }
        // The callbacks read page, so they know which page this request asked for even after
        // pagecodeNew has moved on.
        NetWork.getInstance().requestSyNewGameUrl(edition, MyApplication.phoneType, APPUtil.getAgentId(context), MyApplication.imei, page, new OkHttpClientManager.ResultCallback<AllGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // The refresh spinner is closed on error too, so a failed request does not leave
                // it running. The counter goes back to the failed page, so it is asked for again.
                pagecodeNew = page;
                if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                    easyRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(AllGameResult result) {
                // The spinner is closed before any early return, including the null-result case
                // below.
                if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                    easyRefreshLayout.refreshComplete();
                }

                // A null result only ends the current load-more state. newGameOver and the list stay
                // unchanged.
                if (result == null) {
                    mNewGameAdapter.loadMoreComplete();
                    return;
                }
                // Returned games are appended in order after the rows of earlier pages; a null
                // list adds nothing.
                if (result.getLists() != null) {
                    for (int i = 0; i < result.getLists().size(); i++) {
                        mNewGameDatas.add(result.getLists().get(i));
                    }
                }
                mNewGameAdapter.notifyDataSetChanged();
                // The tab is finished when the list is null or empty or now_page has reached
                // total_page; e.g. now_page 3 with total_page 3 sets newGameOver, so the next
                // bottom scroll only calls loadMoreEnd.
                if (result.getLists() == null || result.getLists().size() == 0 || result.getNow_page() >= result.getTotal_page()) {
                    newGameOver = true;
                    mNewGameAdapter.loadMoreEnd();
                } else {
                    newGameOver = false;
                    mNewGameAdapter.loadMoreComplete();
                }


            }
        });
    }


    /**
     * Banner page holder for ConvenientBanner: createView makes one ImageView stretched by FIT_XY
     * to fill the page, and UpdateUI then loads that page's image URL into it, so createView must
     * run first.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide is bound to the hosting activity, so the image load follows that activity's
            // lifecycle.
            Glide.with(getActivity()).load(data).into(imageView);
        }

    }

    /**
     * networkImages is cleared before the request so a repeated call does not add the same slides
     * twice.
     */
    public void getSlideData() {
        networkImages.clear();
        NetWork.getInstance().requestSlideUrl(edition, new OkHttpClientManager.ResultCallback<List<SlideResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final List<SlideResult> response) {
                if (response == null) {
                    return;
                }
                // Slide pictures are kept in response order, so a banner position is also an index
                // into response in the click listener below.
                for (int i = 0; i < response.size(); i++) {
                    networkImages.add(response.get(i).getSlide_pic());
                }
                // startTurning(2000) switches pages every 2000 ms; the two mipmaps are the page
                // indicator images.
                convenientBanner.setPages(
                        new CBViewHolderCreator() {
                            @Override
                            public Holder createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                        //设置指示器是否可见
                        .setPointViewVisible(true)
                        //设置自动切换（同时设置了切换时间间隔）
                        .startTurning(2000)
                        //设置指示器的方向
                        .setPageIndicator(new int[]{R.mipmap.wancms_point_black, R.mipmap.wancms_point_bule})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        //设置点击监听事件
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // A slide with no gid, or with gid "0", is not linked to a game
                                // and shows a toast instead of opening details.
                                if (response.get(position).getGid() == null) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                } else if (response.get(position).getGid().equals("0")) {
                                    Toast.makeText(context, "未绑定游戏！", Toast.LENGTH_SHORT).show();
                                } else {
                                    GameDetailsLIActivity.startSelf(context, response.get(position).getGid());
                                }

                            }
                        })
                        .setManualPageable(true);//设置是否可以手动翻页

            }
        });
    }


    //进入热门的页面时就请求自动加载
    private void getHotGameData(final int page) {
        // Same page-1 rule as getNewgameData: the hot list is cleared before page 1 is fetched.
        if (page == 1) {
            mAdvDatas.clear();
        }
        // Sends edition, phone type, agent id, IMEI and page number; the hot response is a
        // SyGameResult, unlike the AllGameResult of the new-game request.
        NetWork.getInstance().requestSyHotGameUrl(edition, MyApplication.phoneType, APPUtil.getAgentId(context), MyApplication.imei, page, new OkHttpClientManager.ResultCallback<SyGameResult>() {
            @Override
            public void onError(Request request, Exception e) {
                // E.g. a failed page 3 leaves pagecode at 4, and this sets it back to 3 so the
                // next bottom scroll asks for page 3 again.
                pagecode = page;
                if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                    easyRefreshLayout.refreshComplete();
                }
            }

            @Override
            public void onResponse(SyGameResult result) {
                if (easyRefreshLayout != null && easyRefreshLayout.isRefreshing()) {
                    easyRefreshLayout.refreshComplete();
                }

                // A null hot result marks the hot tab finished, so scrolling stops asking for
                // more. A null new-game result leaves newGameOver as it was.
                if (result == null) {
                    hotOver = true;
                    mListAdapter.loadMoreComplete();
                    return;
                }
                // addAll keeps the server order and appends after rows from earlier pages.
                if (result.getLists() != null) {
                    mAdvDatas.addAll(result.getLists());
                }
                mListAdapter.notifyDataSetChanged();

                if (result.getLists() == null || result.getLists().size() == 0 || result.getNow_page() >= result.getTotal_page()) {
                    hotOver = true;
                    mListAdapter.loadMoreEnd();

                } else {
                    hotOver = false;
                    mListAdapter.loadMoreComplete();
                }


            }
        });

    }


    /**
     * Loads the horizontal recommended row, always as page 1. It is called from initView and from
     * refresh, and refresh clears mRecommendListData first since the response is appended.
     */
    private void getData() {
        NetWork.getInstance().requestRecommendUrl(edition, MyApplication.phoneType, APPUtil.getAgentId(context), MyApplication.imei, 1, new OkHttpClientManager.ResultCallback<List<RecommendResult>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(List<RecommendResult> response) {
                if (response == null) {
                    return;
                }
                mRecommendListData.addAll(response);
                recommendAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Clicks are told apart by view id. Task and voucher open their screens only when
     * MyApplication.isLogined is true and open LoginActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_edit:
                Intent intent = new Intent(getActivity(), AllGameActivity.class);
                context.startActivity(intent);
                break;
            case R.id.fragment_layout_rank:
                RankActivity.startSelf(context, 0, edition);
                break;
            case R.id.iv_task:
                if (MyApplication.isLogined) {
                    Intent taskIntent = new Intent(context, TaskActivity.class);
                    context.startActivity(taskIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                }
                break;
            case R.id.iv_voucher:
                if (MyApplication.isLogined) {
                    Intent voucherIntent = new Intent(context, VoucherPayActivity.class);
                    context.startActivity(voucherIntent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                }
                break;
            case R.id.fragment_layout_newgame:
                RankActivity.startSelf(context, 1, edition);
                break;
            case R.id.fragment_layout_invate:
                Intent inIntent = new Intent(context, InvateActivity.class);
                context.startActivity(inIntent);
                break;
            case R.id.fragment_layout_activity:
                EventActivity.startSelf(context);
                break;
            case R.id.btn_gift:
                Intent giftIntent = new Intent(context, GiftActivity.class);
                startActivity(giftIntent);
                break;
            case R.id.btn_mall:
                Util.skip(context, MallActivity.class);
                break;
            case R.id.main_gamemore:
                Intent allgameIntent = new Intent(getActivity(), AllGameActivity.class);
                // The edition goes to AllGameActivity as an Integer extra, while the search box
                // click above sends none.
                allgameIntent.putExtra("edition", Integer.valueOf(edition));
                context.startActivity(allgameIntent);
                break;
            case R.id.more_newgame:
                // The more link opens RankActivity on the same index as the selected tab, 0 for
                // hot and 1 for new games.
                if (tab.getSelectedTabPosition() == 0) {
                    RankActivity.startSelf(context, 0, edition);
                } else {
                    RankActivity.startSelf(context, 1, edition);
                }

                break;
            default:
                break;
        }
    }


    /**
     * The cached fragment_view outlives its container, so it is detached here; an Android View can
     * have only one parent, and adding it to a new container while still attached throws
     * IllegalStateException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != fragment_view && fragment_view.getParent() != null) {
            ((ViewGroup) fragment_view.getParent()).removeView(fragment_view);
        }
    }

    /**
     * Fills the rebate marquee once per view setup; onError leaves fanli_show as it is.
     */
    private void getFanliData() {
        NetWork.getInstance().requestFanli(new OkHttpClientManager.ResultCallback<MarqueeResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(MarqueeResult response) {

                // The marquee is filled only when getA() returns 1 and the fragment is still
                // attached. Any other case leaves fanli_show unchanged.
                if (response != null && isAdded() && response.getA() == 1) {
                    List<SpannableString> textList = new ArrayList<>();
                    // Each entry of getC() becomes one coloured line, with user name, game name
                    // and money put into the main_rebate format string.
                    for (int i = 0; i < response.getC().size(); i++) {
                        String name = response.getC().get(i).getUsername();
                        String game_name = response.getC().get(i).getGamename();
                        // Concatenating with "" turns the money value into text, and its length
                        // sets the width of the red span.
                        String money = "" + response.getC().get(i).getMoney();
                        String text = String.format(getResources().getString(R.string.main_rebate), name, game_name, money);

                        SpannableString spannableString = new SpannableString(text);
                        // 偏移量按 main_rebate 文案的固定格式计算
                        int nameIndex_end = name.length() + 2;
                        // Spans take the name to start at index 2, the game name 4 characters
                        // after the name and the money 1 character after the game name. E.g. a
                        // 3-character name colours 2..5 black, gameIndex_one is 9, a 4-character
                        // game name colours 9..13, and money starts at 14.
                        spannableString.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.common_black)), 2, nameIndex_end,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int gameIndex_one = nameIndex_end + 4;
                        spannableString.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.colorPrimary)), gameIndex_one, game_name.length() + gameIndex_one,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int moneyIndex_one = gameIndex_one + game_name.length() + 1;
                        spannableString.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.common_red)), moneyIndex_one, money.length() + moneyIndex_one,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        textList.add(spannableString);

                    }
                    // The full list is handed over and scrolling started only after every line is
                    // built.
                    fanli_show.setList(textList);
                    fanli_show.startScroll();
                }

            }
        });
    }


}
