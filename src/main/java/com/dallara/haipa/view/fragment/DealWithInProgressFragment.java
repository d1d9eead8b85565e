/*
 * Shows the signed-in member's paged list of deals they took part in, with pull-to-refresh and
 * load-more. The fragment posts the member id and a page number to the server, replaces or appends
 * rows in one list that the inner adapter holds by reference, and tells the pull layout to finish
 * when the call ends. Pull-to-refresh goes back to page 1 and marks the request as a refresh;
 * load-more moves to the next page, and a failed load-more steps back. EventBus messages with
 * certain names start a refresh once the view exists. Each row shows price per person, status,
 * responder count and up to four responder avatars, and opens detail screens on tap.
 */
package com.dallara.haipa.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.DealData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.activity.ErWeiMaActivity;
import com.dallara.haipa.view.activity.MemberDetailActivity;
import com.dallara.haipa.view.activity.WhichInDetailActivity;
import com.dallara.util.Toast;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DealWithInProgressFragment extends BaseFragment {
    /**
     * Shared instance handed out by getInstance; onDestroy clears it only while it still points at
     * the fragment being destroyed, so a newer instance is kept.
     */
    private static DealWithInProgressFragment instance;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerAdapter adapter = null;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Backing rows for the list; the inner adapter holds this same list object, so clearing or
     * appending here is what the adapter shows after notifyDataSetChanged.
     */
    private List<DealData.DataBean> mDatalist = new ArrayList<>();

    /**
     * Double-checked lazy creation: the outer null test skips the lock once an instance exists,
     * and the inner test stops two threads that both passed the outer test from each building a
     * fragment.
     */
    public static DealWithInProgressFragment getInstance() {
        if (instance == null) {
            synchronized (DealWithInProgressFragment.class) {
                if (instance == null) {
                    instance = new DealWithInProgressFragment();
                }
            }
        }

        return instance;
    }

    /**
     * EventBus 注册事件
     */
    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events can arrive before onViewCreated
        // has found the views; onEventMainThread checks recyclerView for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_deal_with_in_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ptrClassicFrameLayout = view.findViewById(R.id.test_recycler_view_frame);
        recyclerView = view.findViewById(R.id.recycler_view);

        //设置item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 50;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 50 pixels above every row except the one at position 0, so rows are spaced
                // apart with no gap before the first.
                if (parent.getChildPosition(view) != 0)
                    outRect.top = space;
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerAdapter(mDatalist);
        // The inner adapter is wrapped in the library's header/footer adapter, and the wrapper is
        // the one set on the RecyclerView.
        mAdapter = new RecyclerAdapterWithHF(adapter);

        recyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts over at page 1; the response handler drops the old rows only
                // after a successful reply, so a failed refresh keeps what was already shown.
                isRefresh = true;
                currentPage = 1;
                getData();
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more moves the page up before the request; a network error or a non-200
                // reply steps it back, so the next load-more asks for the same page again.
                isRefresh = false;
                currentPage++;
                getData();
            }
        });

        // 延迟触发自动刷新
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and starts the same refresh path as a pull, so the
                // first page-1 request comes through onRefreshBegin.
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 20);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {

        // Any of these eight message names triggers a reload of page 1; other messages are
        // ignored.
        if (event.getMsg().equals("addrsp") || event.getMsg().equals("scanfinsh") ||
                event.getMsg().equals("yaoyuefinsh") || event.getMsg().equals("clickdealright") ||
                event.getMsg().equals("clickdeal") || event.getMsg().equals("cycancel")
                || event.getMsg().equals("delcyyy") || event.getMsg().equals("Login")
        ) {
            if (recyclerView != null) {//视图未创建时不刷新

                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        //注销 EventBus事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * One-based page counter sent as pageNow.
     */
    int currentPage = 1;
    boolean loadmore = false;
    /**
     * Mode of the request in flight: true for refresh (replace rows, finish the header), false for
     * load-more (append rows, finish the footer). onAfter sets it back to false.
     */
    private boolean isRefresh = false;

    /**
     * 获取数据
     */
    private void getData() {

        // Sends memberId, the current page and a fixed page size of 10; for example, a refresh
        // followed by three load-mores asks for pageNow=4 last.
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(getActivity()));
        params.put("pageNow", "" + currentPage);
        params.put("pageSize", "10");
        OkhttpRequest.PostNow(getActivity(), "https://api.example:8880/api/orderstrans/getIParticipatedList.json", "a", params, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Ends whichever indicator the request started, then clears isRefresh; onError and
                // onResponse read the flag to choose between the refresh and load-more branches,
                // so they rely on it still holding this request's mode.
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                isRefresh = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a failed load-more rolls the page back; a failed refresh is already on page
                // 1.
                if (!isRefresh) {
                    currentPage--;
                }
                Toast.show(getActivity(), "网络错误");
            }

            @Override
            public void onResponse(String result) {
                // A body that fails to parse is logged and leaves response null, so nothing
                // changes: no rows, no toast and no page rollback.
                DealData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {

                        // Old rows are dropped only once a refresh gets code 200, just before the
                        // new page is added.
                        if (isRefresh)
                            mDatalist.clear();
                        if (response.getData() != null) {
                            mDatalist.addAll(response.getData());

                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            // Load-more stays on after each page that returns rows; an empty page
                            // ends it.
                            ptrClassicFrameLayout.setLoadMoreEnable(response.getData().size() > 0);
                        } else
                            Toast.show(getActivity(), response.getMsg());
                    } else {
                        // A server-side failure is handled like a network failure: a load-more
                        // steps the page back and the server's message is shown.
                        if (!isRefresh) {
                            currentPage--;
                        }
                        Toast.show(getActivity(), response.getMsg());
                    }
                }
            }

        });
    }


    /**
     * Binds rows of the shared deal list to the adapter_yuehuizhong layout and wires each row's
     * taps to detail screens.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<DealData.DataBean> list;
        /**
         * Responder list of the row currently being bound; it is overwritten on every bind.
         */
        List<DealData.DataBean.TopleaselistBean> topleaselist;


        public RecyclerAdapter(List<DealData.DataBean> list) {
            this.list = list;

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_yuehuizhong, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolder holder = (ViewHolder) viewHolder;

            holder.titletext.setText(list.get(position).getTransactionTitle());
            holder.name.setText(list.get(position).getNiceName());
            //总金额/总人数得到单价
            double unitPrice = list.get(position).getTransactionPrice() / list.get(position).getParticipantsyqNumber();
            // Always two decimals: a total of 300 over 3 invitees gives 100, shown as 100.00.
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String unitPriceText = df.format(unitPrice);

            String text = "";
            // Type 2 is money received and type 1 money paid; both prefixes 我收: and 我付: are three
            // characters, which the span start of 3 relies on.
            if (list.get(position).getTransactionType() == 2) {
                text = "我收:¥" + unitPriceText + "元/人";
            }
            if (list.get(position).getTransactionType() == 1) {
                text = "我付:¥" + unitPriceText + "元/人";
            }

            int end = text.length();
            if (text != null) {
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // Colors from the ¥ sign to the end in red, e.g. in 我付:¥100.00元/人 (13 characters)
                // the span runs from 3 to 13 and covers ¥100.00元/人.
                style.setSpan(new ForegroundColorSpan(Color.RED), 3, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.price.setText(style);
            }


            holder.address.setText(list.get(position).getTransactionAddress());
            // The transaction date is turned into a string before it is formatted as a timestamp
            // without the year.
            holder.time.setText(HaipaPublic.getInstance().timeStamp2DateNoYear(list.get(position).getTransactionDate() + ""));

            if (list.get(position).getParticipantsNumber() == 0) {//不需要添加 + ,直接提示用户还没人响应
                holder.totalperson.setText("还没有人响应您");
            } else {
                holder.totalperson.setText("等" + list.get(position).getParticipantsNumber() + "人响应");
            }


            //根据状态显示
            switch (list.get(position).getTransactionStatus()) {

                // Status 1 is grey "not started", 2 is red "in progress", and 3 and 5 both show as
                // completed in green.
                case 1:
                    holder.status.setText("邀约未开始");
                    holder.status.setTextColor(Color.parseColor("#B9B9B9"));
                    break;
                case 2:
                    holder.status.setText("邀约进行中");
                    holder.status.setTextColor(Color.RED);
                    break;
                case 3:
                case 5:
                    holder.status.setText("邀约已完成");
                    holder.status.setTextColor(Color.parseColor("#02b14f"));
                    break;
            }

            // The click handler decides from this displayed text rather than the status code, so
            // both status 3 and status 5 reach the completed branch.
            final String statustext = holder.status.getText().toString();

            topleaselist = list.get(position).getTopleaselist();//4张小头像

            //大头像
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getHeadImg(), holder.header_image, HaipaPublic.getInstance().getOptions(null));

            // Opens the member's detail screen; for completed deals it also passes transtatus 3
            // and the transaction id, otherwise only the member id.
            holder.header_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //邀约已完成时带上交易状态和交易id
                    if (statustext.equals("邀约已完成")) {
                        Intent starter = new Intent(getActivity(), MemberDetailActivity.class);
                        starter.putExtra("id", list.get(position).getMemberId() + "");
                        starter.putExtra("transtatus", 3);
                        starter.putExtra("transID", list.get(position).getId() + "");
                        startActivity(starter);
                    } else {
                        Intent starter = new Intent(getActivity(), MemberDetailActivity.class);
                        starter.putExtra("id", list.get(position).getMemberId() + "");


                        getActivity().startActivity(starter);
                    }

                }
            });


            //4张小头像
            // A recycled row's slots are emptied first, and only the responders' heads fill them.
            ImageLoader.getInstance().displayImage(null, holder.head_img);
            ImageLoader.getInstance().displayImage(null, holder.head_img2);
            ImageLoader.getInstance().displayImage(null, holder.head_img3);
            ImageLoader.getInstance().displayImage(null, holder.head_img4);
            // Only the first four responders fill slots; entries at index 4 and up are walked but
            // not shown, and with fewer than four the remaining slots stay empty.
            if (topleaselist != null) {
                for (int i = 0; i < topleaselist.size(); i++) {
                    String url = topleaselist.get(i).getHeadImg();
                    if (i == 0) {
                        // Each slot loads the file server base joined with the responder's
                        // relative head image path, using the shared display options.
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img, HaipaPublic.getInstance().getOptions(null));

                    }
                    if (i == 1) {
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img2, HaipaPublic.getInstance().getOptions(null));

                    }
                    if (i == 2) {
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img3, HaipaPublic.getInstance().getOptions(null));

                    }
                    if (i == 3) {
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img4, HaipaPublic.getInstance().getOptions(null));

                    }
                }
            }

            // Tapping the row body opens the deal's detail screen with its id, type, the row's
            // nickname and head image path.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //中间文字区域点击跳转
                    start(getActivity(), list.get(position).getId() + "", list.get(position).getTransactionType() + "", list.get(position).getNiceName(), list.get(position).getHeadImg());


                }
            });

        }

        private void startErWeiMa(Context context, String id, String transtype, String jtype, String rspPer, String totalPer) {
            Intent starter = new Intent(context, ErWeiMaActivity.class);
            starter.putExtra("transactionType", transtype);
            starter.putExtra("id", id);
            starter.putExtra("getJytype", jtype);
            starter.putExtra("rspPer", rspPer);
            starter.putExtra("totalPer", totalPer);
            context.startActivity(starter);
        }


        /**
         * All extras are strings; the caller turns the numeric id and type into text with + "".
         */
        private void start(Context context, String id, String transtype, String name, String headimg) {
            Intent starter = new Intent(context, WhichInDetailActivity.class);
            starter.putExtra("transactionType", transtype);
            starter.putExtra("id", id);
            starter.putExtra("name", name);
            starter.putExtra("headimg", headimg);

            context.startActivity(starter);
        }


        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding only sets their
         * content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            private TextView titletext, price, totalperson, address, time, name, status;
            private ImageView header_image, head_img, head_img2, head_img3, head_img4;

            public ViewHolder(View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.adapter_main_root);
                titletext = itemView.findViewById(R.id.titletext);
                price = itemView.findViewById(R.id.price);
                totalperson = itemView.findViewById(R.id.totalperson);
                address = itemView.findViewById(R.id.address);
                time = itemView.findViewById(R.id.time);

                head_img = itemView.findViewById(R.id.head_img);
                head_img2 = itemView.findViewById(R.id.head_img2);
                head_img3 = itemView.findViewById(R.id.head_img3);
                head_img4 = itemView.findViewById(R.id.head_img4);

                header_image = itemView.findViewById(R.id.header_image);
                name = itemView.findViewById(R.id.name);
                status = itemView.findViewById(R.id.status);
            }

            public LinearLayout getRootLayout() {
                return rootLayout;
            }
        }
    }

}
