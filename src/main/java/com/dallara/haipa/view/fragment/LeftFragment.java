/*
 * Shows a location-based, paged list of listings from a backend endpoint, with pull-to-refresh,
 * load-more and a filtered reload. getData posts the stored longitude and latitude with
 * currentPage, then replaces or extends mDatalist; the inner RecyclerAdapter holds that list by
 * reference and binds each entry into a ViewHolder row. Refresh and load-more share currentPage
 * and isRefresh: each gesture sets both before calling getData, and the response callbacks read
 * isRefresh to decide whether to clear rows, roll back the page and which completion to signal.
 * EventBus messages and a local broadcast also trigger reloads or filtering, and both
 * registrations are released in onDestroy.
 */
package com.dallara.haipa.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.HomePageDataBean;
import com.dallara.haipa.bean.MainRequestFilterBean;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.module.response.nearby.MainResponse;
import com.dallara.haipa.presenter.CallbackListener;
import com.dallara.haipa.presenter.MainLogic;
import com.dallara.haipa.util.BaseResponse;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.activity.DetailActivity;
import com.dallara.haipa.view.activity.LoginActivity;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeftFragment extends BaseFragment {

    PtrClassicFrameLayout ptrClassicFrameLayout;
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    private RecyclerAdapterWithHF mAdapter;
    BroadcastReceiver filterReceiver;
    LocalBroadcastManager broadcastManager;
    private RecyclerView recyclerView;
    /**
     * 1-based page number sent as pageNow; load-more advances it before the request, and a failed
     * load-more moves it back so the same page is asked for again.
     */
    int currentPage = 1;
    boolean loadmore = false;
    /**
     * True while a page-1 reload is in flight; the response callbacks read it before onAfter
     * resets it to false.
     */
    private boolean isRefresh = false;
    private RecyclerAdapter adapter = null;
    /**
     * Shared static handle returned by getInstance; onDestroy clears it only when it still points
     * to the fragment being destroyed.
     */
    private static LeftFragment instance;
    private boolean FIRST_CONNECT_FLAG = true;
    /**
     * The same list object the adapter is built with, so in-place clear and addAll followed by
     * notifyDataSetChanged are enough to update the rows.
     */
    private List<HomePageDataBean> mDatalist = new ArrayList<HomePageDataBean>();

    /**
     * Creates the fragment lazily on first call and returns the same object until onDestroy resets
     * the field; the method is synchronized, so the inner lock and second null check run under
     * that lock as well.
     */
    public static synchronized LeftFragment getInstance() {
        if (instance == null) {
            synchronized (LeftFragment.class) {
                if (instance == null) {
                    instance = new LeftFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the fragment gets EventBus messages for its
        // whole lifetime and not only while its view exists.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrClassicFrameLayout = view.findViewById(R.id.test_recycler_view_frame);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),OrientationHelper.VERTICAL,false));

        // The adapter keeps a reference to mDatalist rather than a copy, and this is what lets
        // getData change rows in place.
        adapter = new RecyclerAdapter(mDatalist);
        // RecyclerView gets the header/footer wrapper, and the pull-to-refresh layout uses it to
        // show its load-more footer.
        mAdapter = new RecyclerAdapterWithHF(adapter);

        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts at page 1, and getData clears the old rows only
                // because isRefresh is true.
                isRefresh = true;
                currentPage = 1;
                getData();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                isRefresh=false;
                // Incremented before the request. For example, from page 2 this asks for page 3,
                // and onError or a non-200 reply brings it back to 2.
                currentPage = (currentPage + 1);
                getData();
            }
        });

        // Starts the first load through the same path as a manual pull: autoRefresh calls
        // onRefreshBegin, which sets page 1 and calls getData. This runs on the main thread 20 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 20);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Local broadcasts reach only receivers inside this app; the receiver is unregistered in
        // onDestroy with the same manager.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");

        filterReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // The sender must put a Parcelable MainRequestFilterBean under the key params;
                // filterData reads its fields without checking it for null.
                MainRequestFilterBean filterBean = intent.getExtras().getParcelable("params");
                filterData(filterBean);
            }
        };
        broadcastManager.registerReceiver(filterReceiver, intentFilter);

    }

    /**
     * Reloads the list from one filtered request for page 1 and replaces the shown rows rather
     * than appending to them.
     */
    private void filterData(MainRequestFilterBean filterBean) {

        // Each numeric filter value becomes a string through concatenation with an empty string,
        // so for example an age bound of 18 is sent as 18.
        Map<String, String> params = new HashMap<>();
        params.put("transactionType", filterBean.getDealType() + "");
        params.put("sex", filterBean.getGender() + "");

        params.put("startAge1", filterBean.getStartAge1() + "");
        params.put("endAge1", filterBean.getEndAge1() + "");

        params.put("startAge2", filterBean.getStartAge2() + "");
        params.put("endAge2", filterBean.getEndAge2() + "");

        params.put("startAge3", filterBean.getStartAge3() + "");
        params.put("endAge3", filterBean.getEndAge3() + "");

        params.put("startAge4", filterBean.getStartAge4() + "");
        params.put("endAge4", filterBean.getEndAge4() + "");

        params.put("startPrice1", filterBean.getStartPrice1() + "");
        params.put("endPrice1", filterBean.getEndPrice1() + "");

        params.put("startPrice2", filterBean.getStartPrice2() + "");
        params.put("endPrice2", filterBean.getEndPrice2() + "");

        params.put("startPrice3", filterBean.getStartPrice3() + "");
        params.put("endPrice3", filterBean.getEndPrice3() + "");

        params.put("startPrice4", filterBean.getStartPrice4() + "");
        params.put("endPrice4", filterBean.getEndPrice4() + "");

        params.put("longitude", MyDate.getLongitude(getActivity()));
        params.put("latitude", MyDate.getLatitude(getActivity()));
        params.put("pageNow", "1");
        // Asks for 10 rows, unlike the 5 per page getData uses, and it does not change
        // currentPage.
        params.put("pageSize", "10");


        OkhttpRequest.PostNow(getActivity(),
                "https://backend.example:8880/api/transaction/getHomePageInfo.json", "a", params, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String result) {
                        BaseResponse<List<HomePageDataBean>> response = null;

                        try {
                            HttpAnalyze httpAnalyze = new HttpAnalyze();
                            response = httpAnalyze.analyze(result, new TypeToken<BaseResponse<List<HomePageDataBean>>>() {
                            }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // The old rows are cleared even when the reply is empty, so an
                                // empty filter result shows an empty list.
                                mDatalist.clear();
                                if (response.getData() != null && response.getData().size() != 0) {
                                    // If rows came back, the field now points to the reply's list.
                                    // setData hands the same object to the adapter, so later clear
                                    // and addAll calls in getData still act on the list the
                                    // adapter shows.
                                    mDatalist = response.getData();
                                }
                                if (adapter != null) {
                                    adapter.setData(mDatalist);
                                }
                                // Only page 1 is filtered: load more stays off until a refresh.
                                ptrClassicFrameLayout.setLoadMoreEnable(false);
                                // The server's message is shown as a toast after each 200 reply to
                                // a filter request.
                                com.dallara.util.Toast.show(getActivity(), response.getMsg());
                            }
                        }
                    }
                });

    }


    @Subscribe
    public void onEventMainThread(EventBusMsg event) {

        // Only these three message strings trigger a reload; any other EventBusMsg is ignored. The
        // recyclerView check skips messages that arrive before onViewCreated has run.
        if (event.getMsg().equals("detailfinsh") || event.getMsg().equals("clicknearby") || event.getMsg().equals("Login")) {
            if (recyclerView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads through the normal pull path, which resets to page 1 and clears
                        // rows once the reply arrives.
                        ptrClassicFrameLayout.autoRefresh(true);
                        isRefresh = true;
                    }
                }, 20);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The screen that held this fragment is gone; the next one gets its own.
        if (instance == this) {
            instance = null;
        }
        EventBus.getDefault().unregister(this);
        // Uses the manager and receiver set in onActivityCreated, so it expects that method to
        // have run for this fragment.
        broadcastManager.unregisterReceiver(filterReceiver);
        super.onDestroy();
    }

    private void execNetRequest(MainRequestFilterBean mainRequestFilterBean) {
        int cityId = mainRequestFilterBean.getCityId();
        int dealType = mainRequestFilterBean.getDealType();
        int startAge1 = mainRequestFilterBean.getStartAge1();
        int endAge1 = mainRequestFilterBean.getEndAge1();
        int startAge2 = mainRequestFilterBean.getStartAge2();
        int endAge2 = mainRequestFilterBean.getEndAge2();
        int startAge3 = mainRequestFilterBean.getStartAge3();
        int endAge3 = mainRequestFilterBean.getEndAge3();
        int startAge4 = mainRequestFilterBean.getStartAge4();
        int endAge4 = mainRequestFilterBean.getEndAge4();
        int gender = mainRequestFilterBean.getGender();
        String citys = mainRequestFilterBean.getCitys();
        double startPrice1 = mainRequestFilterBean.getStartPrice1();
        double endPrice1 = mainRequestFilterBean.getEndPrice1();
        double startPrice2 = mainRequestFilterBean.getStartPrice2();
        double endPrice2 = mainRequestFilterBean.getEndPrice2();
        double startPrice3 = mainRequestFilterBean.getStartPrice3();
        double endPrice3 = mainRequestFilterBean.getEndPrice3();
        double startPrice4 = mainRequestFilterBean.getStartPrice4();
        double endPrice4 = mainRequestFilterBean.getEndPrice4();
        int page = mainRequestFilterBean.getPage();
        int size = mainRequestFilterBean.getSize();

        MainLogic mainLogic = new MainLogic(getActivity(), cityId, dealType, startAge1, endAge1,
                startAge2, endAge2, startAge3, endAge3, startAge4, endAge4, gender, citys,
                startPrice1, endPrice1, startPrice2, endPrice2, startPrice3, endPrice3, startPrice4,
                endPrice4, page, size);

        mainLogic.exec(new CallbackListener<MainResponse>() {
            @Override
            protected void onSuccess(MainResponse mainResponse) {
            }

            @Override
            protected void onError(int errorCode, String message) {
            }
        });
    }


    /**
     * Requests the page given by currentPage. Refreshes replace the rows and load-more appends
     * them, both according to isRefresh, and a failure rolls back a load-more page.
     */
    private void getData() {

        Map<String, String> params = new HashMap<>();
        params.put("longitude", MyDate.getLongitude(getActivity()));
        params.put("latitude", MyDate.getLatitude(getActivity()));
        params.put("pageNow", currentPage + "");
        // Five rows per page. Page n therefore covers items 5(n-1)+1 to 5n, so page 3 is items 11
        // to 15.
        params.put("pageSize", "5");

        OkhttpRequest.PostNow(getActivity(),
                "https://backend.example:8880/api/transaction/getHomePageInfo.json", "a", params, new StringCallback() {

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Stops the right spinner for the gesture that started the request.
                        // Setting isRefresh to false afterwards makes any request that follows
                        // count as load-more unless a refresh sets it again.
                        if (isRefresh) {
                            ptrClassicFrameLayout.refreshComplete();
                        } else {
                            ptrClassicFrameLayout.loadMoreComplete(true);
                        }
                        isRefresh = false;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only load-more advanced the page, so only load-more gives it back. A
                        // refresh stays at page 1.
                        if (!isRefresh) {
                            currentPage = (currentPage - 1);
                        }
                        com.dallara.util.Toast.show(getActivity(), "网络错误");
                    }

                    @Override
                    public void onResponse(String result) {
                        BaseResponse<List<HomePageDataBean>> response = null;

                        try {
                            HttpAnalyze httpAnalyze = new HttpAnalyze();
                            response = httpAnalyze.analyze(result, new TypeToken<BaseResponse<List<HomePageDataBean>>>() {
                            }.getType());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response != null) {
                            if (response.getCode() == 200) {
                                // On a refresh the old rows go only after a good reply, so a
                                // failed refresh keeps the current list on screen.
                                if (isRefresh) {
                                    mDatalist.clear();
                                }
                                // A 200 reply with null data shows the server message and leaves
                                // both the rows and the load-more setting unchanged.
                                if (response.getData() != null) {
                                    mDatalist.addAll(response.getData());
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Load-more stays on after any page that returns rows; an empty
                                    // page ends it.
                                    ptrClassicFrameLayout.setLoadMoreEnable(response.getData().size() > 0);
                                } else {
                                    com.dallara.util.Toast.show(getActivity(), response.getMsg());
                                }

                            } else {
                                // A non-200 reply undoes the load-more page advance just as a
                                // network error does.
                                if (!isRefresh) {
                                    currentPage = (currentPage - 1);
                                }
                                com.dallara.util.Toast.show(getActivity(), response.getMsg());
                            }

                        }
                    }
                });

    }


    /**
     * Binds HomePageDataBean entries to rows built from adapter_main_left. Tapping a row opens
     * either the login screen or the detail screen.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HomePageDataBean> list;

        public RecyclerAdapter(List<HomePageDataBean> list) {
            this.list = list;
        }

        /**
         * Swaps the list reference, logs its size to standard output and redraws all rows. It
         * reads list.size(), so the list passed in must not be null.
         */
        public void setData(List<HomePageDataBean> list) {
            this.list = list;
            System.out.println("收到的列表长度是==================>" + this.list.size());

            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_main_left, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.name.setText(list.get(position).getNiceName());
            // Price per person is the transaction price divided by the required participant count.
            // For example, 100 over 4 gives 25, which formats as 25.00 with the per-person suffix.
            double unitPrice = list.get(position).getTransactionPrice() / list.get(position).getParticipantsyqNumber();
            DecimalFormat df = new DecimalFormat("0.00");
            String unitPriceText = df.format(unitPrice);
            String priceText = unitPriceText + "元/人";
            int length = priceText.length();
            if (priceText != null) {
                SpannableStringBuilder style = new SpannableStringBuilder(priceText);
                // The span runs across the whole price text, so the amount and its suffix are both
                // drawn in red.
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.price.setText(style);

            }

            holder.address.setText(list.get(position).getTransactionAddress());
            holder.rate.setRating(list.get(position).getCommentStar());
            holder.itemtitle.setText(list.get(position).getTransactionTitle());

            // Shows current over required participants, for example 3/5.
            String num = list.get(position).getParticipantsNumber() + "/" + list.get(position).getParticipantsyqNumber();

            if (num != null) {
                SpannableStringBuilder style = new SpannableStringBuilder(num);
                // The span covers index 0 to 1, so only the first character is red: the 3 in 3/5,
                // or just the 1 in 12/20.
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.num.setText(style);
            }
            String timestr = null;
            try {
                // The creation time is turned into display text by HaipaPublic. If that throws a
                // ParseException, the exception is printed and timestr stays null.
                timestr = HaipaPublic.getInstance().getTimeFormatText(list.get(position).getCreateTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // distance arrives in metres, shown in km
            double distance = list.get(position).getJuli()/1000.0;
            // Dividing by 1000.0 forces floating-point division, so a juli of 1530 gives 1.53
            // before cutNumber is applied with 2 places.
            double roundDistance = HaipaPublic.getInstance().cutNumber(distance,2);
            holder.dis.setText(timestr + "  " + roundDistance + "km");

            // A sex value of 1 selects the blue badge and male icon; every other value, including
            // 0, gets the red badge and female icon.
            if (list.get(position).getMebmerSex() == 1) {
                holder.agebackground.setBackgroundResource(R.mipmap.blueagebtn);
                holder.ageimg.setImageResource(R.mipmap.mensmall);

            } else {
                holder.agebackground.setBackgroundResource(R.mipmap.redagebtn);
                holder.ageimg.setImageResource(R.mipmap.womensmall);

            }
            // Age text is computed from the member's birth value by HaipaPublic and set on the
            // badge.
            String age = HaipaPublic.getInstance().timeStamptoAge(list.get(position).getMemberBrith());
            holder.age.setText(age);

            // Both images are loaded from the file host with the stored path appended; the
            // head_img and hk placeholders come from getOptions.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getHeadImg(), holder.headimg, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));

            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getActivityPictures(), holder.hk, HaipaPublic.getInstance().getOptions(R.mipmap.hk));

            // The listener captures the bound position and reads the list again when tapped, so it
            // uses whatever entry is at that index at click time.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int transactionId = list.get(position).getTransactionId();

                    // A stored id of 0 is treated as not logged in and opens LoginActivity instead
                    // of the detail screen.
                    if (MyDate.getId(getActivity()).contentEquals("0")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DetailActivity.class);
                        Bundle bundle = new Bundle();
                        // Both extras are passed as strings, so DetailActivity must read
                        // transactionId and star with getString.
                        bundle.putString("transactionId", transactionId + "");
                        bundle.putString("star",list.get(position).getCommentStar()+"");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // Reports zero rows when the list is null, so RecyclerView binds nothing in that case.
            return list == null ? 0 : list.size();
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        ImageView headimg;
        RatingBar rate;
        TextView price;
        ImageView hk;
        TextView name;
        TextView address;
        TextView itemtitle;
        TextView num;
        TextView dis;
        LinearLayout agebackground;
        ImageView ageimg;
        TextView age;

        /**
         * Looks up each child view once when the row is created, so onBindViewHolder only sets
         * content on the cached views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.adapter_main_root);
            headimg = itemView.findViewById(R.id.adapter_main_header);
            rate = itemView.findViewById(R.id.rate);
            price = itemView.findViewById(R.id.adapter_main_price);
            hk = itemView.findViewById(R.id.hk);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            itemtitle = itemView.findViewById(R.id.itemtitle);
            num = itemView.findViewById(R.id.num);
            dis = itemView.findViewById(R.id.dis);
            agebackground = itemView.findViewById(R.id.age_background);
            ageimg = itemView.findViewById(R.id.age_img);
            age = itemView.findViewById(R.id.age);
        }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }
    }
}
