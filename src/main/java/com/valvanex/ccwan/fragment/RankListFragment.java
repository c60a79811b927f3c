/*
 * Shows a ranked game list. The first three entries of page 1 fill a header with names, type words
 * and round icons, and the remaining entries fill a recycler list below it. Later pages come
 * through the adapter's load-more listener and are appended whole. Pull-to-refresh clears the list
 * and asks for page 1 again. The paging counter, the end-of-data flag, the adapter's backing list
 * and the header's click targets are fields shared by the listeners and the network callback.
 */
package com.valvanex.ccwan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvanex.ccwan.R;
import com.valvanex.ccwan.adapter.GameAdapter;
import com.valvanex.ccwan.domain.AllGameResult;
import com.valvanex.ccwan.network.NetWork;
import com.valvanex.ccwan.network.OkHttpClientManager;
import com.valvanex.ccwan.ui.GameDetailsLIActivity;
import com.valvanex.ccwan.util.MyApplication;
import com.valvanex.ccwan.util.Util;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Request;

public class RankListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the number of the next page to ask for. It starts at 1, refresh sets it back to 1,
     * load-more adds one, and onError steps it back by one.
     */
    private int pagecode=1;
    /**
     * Set once an answer has no list or fewer than 8 items. While it is set, load-more ends
     * instead of asking for another page, and only a refresh clears it.
     */
    private boolean isDataOver=false;
    /**
     * Backing list of the adapter. It holds the entries after the top three of page 1 plus every
     * entry of later pages. Item clicks index into it.
     */
    private List<AllGameResult.ListsBean> datas=new ArrayList<>();
    /**
     * Holds every entry of page 1, but only the first three are read, by the header click handler.
     */
    private List<AllGameResult.ListsBean> topDatas=new ArrayList<>();
    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private GameAdapter adapter;
    /**
     * Passed unchanged to each rank request. Both values are set through getInstance before the
     * fragment is shown.
     */
    private String edition="0";
    private String pktype="";

    public static RankListFragment getInstance( String edition,String pktype){
        RankListFragment fragment=new RankListFragment();
        fragment.setEdition(edition,pktype);
        return fragment;
    }

    public void setEdition( String edition,String pktype) {
        this.edition = edition;
        this.pktype = pktype;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment_view=inflater.inflate(R.layout.champion_view,container,false);
        // initView runs before initData so the header views and the adapter exist by the time the
        // page 1 answer arrives.
        initView();
        initData();
        context=getActivity();
        return fragment_view;
    }

    private void initData() {
        getRankData(pagecode);
    }

    private TextView firstGame,secGame,thriGame;
    private ImageView firstIcon,secIcon,thriIcon;
    private TextView firstType,secType,thriType;
    private LinearLayout first,second,third;

    private void initView() {
        recyclerView= (RecyclerView) fragment_view.findViewById(R.id.ranklist_rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // The header is inflated against the recycler's parent only for its layout parameters and
        // is not attached there. It is added to the adapter further down.
        View view=getLayoutInflater().inflate(R.layout.rank_top_view,(ViewGroup)recyclerView.getParent(),false);
        firstGame= (TextView) view.findViewById(R.id.first_game_name);
        secGame= (TextView) view.findViewById(R.id.second_game_name);
        thriGame= (TextView) view.findViewById(R.id.third_game_name);

        firstIcon= (ImageView) view.findViewById(R.id.first_game_icon);
        secIcon= (ImageView) view.findViewById(R.id.sencond_game_icon);
        thriIcon= (ImageView) view.findViewById(R.id.third_game_icon);

        first= (LinearLayout) view.findViewById(R.id.first_parent);
        second= (LinearLayout) view.findViewById(R.id.sencond_parent);
        third= (LinearLayout) view.findViewById(R.id.third_parent);

        firstType= (TextView) view.findViewById(R.id.first_game_info);
        secType= (TextView) view.findViewById(R.id.second_game_info);
        thriType= (TextView) view.findViewById(R.id.third_game_info);

        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);

        refreshLayout= (EasyRefreshLayout) fragment_view.findViewById(R.id.ranklist_refesh_layout);
        // The refresh layout only refreshes. Paging is driven by the adapter's load-more listener.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);

        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new GameAdapter(R.layout.game_item, datas);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(view);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes datas, so the three header entries open through onClick
                // instead.
                GameDetailsLIActivity.startSelf(context,datas.get(position).getId());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 2 s delay this either tells the adapter there is no more data or asks
                // for the next page. loadMoreComplete is called as soon as the request is sent,
                // not when its answer arrives.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDataOver) {
                            adapter.loadMoreEnd();

                        } else {
                            pagecode++;
                            getRankData(pagecode);
                            adapter.loadMoreComplete();

                        }

                    }
                }, 2000);
            }
        }, recyclerView);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Paging is reset and the list emptied at once so the old rows disappear. Page 1
                // is requested after 1 s, and refreshComplete is called when that request is sent.
                pagecode=1;
                isDataOver=false;
                datas.clear();
                adapter.setNewData(datas);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRankData(pagecode);
                        refreshLayout.refreshComplete();
                    }
                },1000);

            }

            @Override
            public void onLoadMore() {

            }
        });

    }

    /**
     * Page 1 fills the header and starts datas at the fourth entry, while any other page is
     * appended in full. The parameter shadows the field, and onError writes the field from it.
     */
    public void getRankData(final int pagecode){
        NetWork.getInstance().requestRankGameUrl(edition, pktype, MyApplication.imei, pagecode, new OkHttpClientManager.ResultCallback<AllGameResult>() {
                    @Override
                    public void onResponse(final AllGameResult result) {

                        // A missing list ends paging and leaves the views untouched.
                        if(result.getLists()==null){
                            refreshLayout.loadMoreComplete();
                            isDataOver=true;
                            return;
                        }
                        // Fewer than 8 items marks the last page. For example, 5 items on page 1
                        // set isDataOver, put 3 entries in the header and show 2 rows.
                        if(result.getLists().size()<8){
                            isDataOver=true;
                        }
                        if(pagecode==1){
                            topDatas.clear();
                            // With fewer than three entries, a get in this block throws and the
                            // empty catch stops it part way. With 2 entries, both names are set
                            // but get(2) throws before any type word is set, so the size checks
                            // below fill in the type words. With no entries nothing is set and
                            // topDatas stays empty.
                            try {
                            topDatas.addAll(result.getLists());

                                firstGame.setText(result.getLists().get(0).getGamename());
                                secGame.setText(result.getLists().get(1).getGamename());
                                thriGame.setText(result.getLists().get(2).getGamename());

                                firstType.setText(result.getLists().get(0).getTypeword());
                                secType.setText(result.getLists().get(1).getTypeword());
                                thriType.setText(result.getLists().get(2).getTypeword());
                            }catch (Exception e){}
                            if(result.getLists().size()==1){
                                firstGame.setText(result.getLists().get(0).getGamename());
                                firstType.setText(result.getLists().get(0).getTypeword());
                            }
                            if(result.getLists().size()==2){
                                firstGame.setText(result.getLists().get(0).getGamename());
                                firstType.setText(result.getLists().get(0).getTypeword());
                                secGame.setText(result.getLists().get(1).getGamename());
                                secType.setText(result.getLists().get(1).getTypeword());
                            }

                       // Icons load in order until the first missing entry throws, so with 2
                       // entries only two icons get images. Each icon is cropped to a circle,
                       // shows a placeholder and fades in over 1 s.
                       try {
                          Glide.with(context).load(result.getLists().get(0).getPic1()).placeholder(R.mipmap.bottom_game_normal)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .crossFade(1000).into(firstIcon);

                            Glide.with(context).load(result.getLists().get(1).getPic1()).placeholder(R.mipmap.bottom_game_normal)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .crossFade(1000).into(secIcon);

                            Glide.with(context).load(result.getLists().get(2).getPic1()).placeholder(R.mipmap.bottom_game_normal)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .crossFade(1000).into(thriIcon);
                        }catch (Exception e){}

                            // The loop starts at index 3 because the first three entries are
                            // already shown in the header.
                            for(int i=3;i<result.getLists().size();i++) {
                                datas.add(result.getLists().get(i));
                            }
                        }else{
                            datas.addAll(result.getLists());
                        }
                        adapter.notifyDataSetChanged();
                        // This completes the refresh layout's load state, separate from the
                        // adapter's load-more state.
                        if (refreshLayout != null) {
                            refreshLayout.loadMoreComplete();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The counter goes back one, so the next load-more asks for this page again.
                        RankListFragment.this.pagecode = pagecode - 1;
                        Util.toast(context, "网络错误");
                    }
                }

        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each header slot opens its game only when page 1 returned that many entries. For
        // example, with 2 entries a click on the third slot does nothing.
        switch (view.getId()){
            case R.id.first_parent:{

                if(topDatas.size()>0)
                    GameDetailsLIActivity.startSelf(context,topDatas.get(0).getId());

                break;
            }
            case R.id.sencond_parent:{
                if(topDatas.size()>1)
                    GameDetailsLIActivity.startSelf(context,topDatas.get(1).getId());

                break;
            }
            case R.id.third_parent:{
                if(topDatas.size()>2)
                    GameDetailsLIActivity.startSelf(context,topDatas.get(2).getId());

                break;
            }
        }
    }
}
