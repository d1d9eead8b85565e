/*
 * Shows the member's transactions as a paged list with pull-to-refresh, fetching five rows at a
 * time from a JSON endpoint and drawing them with an inner adapter. onViewCreated wires two routes
 * into getData: a pull loads page 1 and replaces the list, and load-more asks for the next page
 * and appends it. It then starts a refresh a moment later. getData's callback fills the shared
 * mDatalist, which the adapter holds by reference, and the isRefresh flag tells it which gesture
 * to finish. EventBus messages with certain text start the same refresh, and tapping a row opens
 * ChooseRspPersonActivity for that transaction.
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
import com.dallara.haipa.view.activity.ChooseRspPersonActivity;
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

/**
 * 处理中未开始的Fragment
 */

public class DealWithNotStartFragment extends BaseFragment {
    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when it still points at
     * the fragment being destroyed.
     */
    private static DealWithNotStartFragment instance;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerAdapter adapter = null;
    private RecyclerAdapterWithHF mAdapter;
    private List<DealData.DataBean> mDatalist = new ArrayList<>();
    /**
     * One-based page number sent as pageNow; load-more raises it before the request and onError
     * lowers it again on failure.
     */
    int currentPage = 1;
    boolean loadmore = false;
    /**
     * True while a pull-refresh request runs; it decides whether a response replaces or appends
     * rows and which spinner onAfter stops, and onAfter resets it to false.
     */
    private boolean isRefresh = false;

    /**
     * Double-checked creation: the outer null check skips the lock once an instance exists, and
     * the inner one stops two threads that both passed the outer check from each making one.
     */
    public static DealWithNotStartFragment getInstance() {
        if (instance == null) {
            synchronized (DealWithNotStartFragment.class) {
                if (instance == null) {
                    instance = new DealWithNotStartFragment();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; events that arrive before the
        // view exists are dropped by the recyclerView null check in the handler.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deal_with_not_start, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrClassicFrameLayout = view.findViewById(R.id.test_recycler_view_frame);
        recyclerView = view.findViewById(R.id.recycler_view);
        // Every row except position 0 gets 50 px of space above it, so the gaps fall between rows
        // and none sits above the first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 50;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) != 0) {
                    outRect.top = space;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter keeps the same list object as mDatalist, so rows added in getData show up
        // once notifyDataSetChanged is called; the RecyclerView itself gets the wrapper built on
        // it.
        adapter = new RecyclerAdapter(mDatalist);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The flag is set before the request so the response clears old rows instead of
                // appending to them.
                isRefresh = true;
                currentPage = 1;
                getData();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // The page is advanced before the request; onError steps it back so a failed
                // load-more asks for the same page next time.
                currentPage = currentPage + 1;
                getData();
            }
        });
        // autoRefresh runs from a task posted 20 ms later, not inside this method; it starts the
        // pull handler, so the first page loads by the same path as a manual pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 20);
    }
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Any of these eight message strings reloads the list from page 1; every other message is
        // ignored.
        if (event.getMsg().equals("beenscanfinsh") || event.getMsg().equals("yaoyuefinsh") || event.getMsg().equals("addrsp")
                ||event.getMsg().equals("clickdealleft")||event.getMsg().equals("clickdeal")||event.getMsg().equals("cancelfbyy")
                ||event.getMsg().equals("delfbyy")||event.getMsg().equals("Login")) {
            if (recyclerView != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrClassicFrameLayout.autoRefresh(true);
                        // The pull handler also sets isRefresh to true, so this still yields a
                        // refresh that replaces the list.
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
        super.onDestroy();
    }

    /**
     * Posts memberId, pageNow and a fixed pageSize of 5; the callback either updates mDatalist or
     * reports an error, and onAfter finishes the pull or load-more gesture.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(getActivity()));
        // Sent as a string, e.g. after one refresh and two load-mores currentPage is 3 and the
        // request carries "3".
        params.put("pageNow", currentPage + "");
        params.put("pageSize", "5");
        String requrl = "https://api.example:8880/api/orderstrans/getIReleaseList.json";
        OkhttpRequest.PostNow(getActivity(), requrl, "a", params, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Stops whichever spinner started this request, then clears the flag so a later
                // load-more is not handled as a refresh.
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                isRefresh=false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a load-more rolls back the page, since a refresh always asks for page 1.
                if (!isRefresh) {
                    currentPage = currentPage - 1;
                }
                Toast.show(getActivity(), "网络错误");

            }

            @Override
            public void onResponse(String result) {
                DealData response = null;
                try {
                    // A parse failure is caught and leaves response null, which skips the whole
                    // update without a message.
                    response = new HttpAnalyze().analyze(result, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // Old rows are cleared only when a good response arrives, so a failed
                        // refresh leaves the previous list on screen.
                        if (isRefresh) {
                            mDatalist.clear();
                        }
                        if (response.getData() != null) {
                            mDatalist.addAll(response.getData());
                            if(adapter!=null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Load-more is enabled only after a successful response that carried
                            // rows; an empty page ends it.
                            ptrClassicFrameLayout.setLoadMoreEnable(response.getData().size() > 0);
                        } else {
                            Toast.show(getActivity(), response.getMsg());
                        }
                    } else {
                        // A non-200 code shows the server's message and leaves the list and
                        // load-more state as they were.
                        Toast.show(getActivity(), response.getMsg());
                    }
                }

            }
        });
    }

    /**
     * Binds each DealData.DataBean to an adapter_yuehuizhong row and opens the responder chooser
     * when the row is tapped.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<DealData.DataBean> list;
        /**
         * Overwritten on every bind, so it only holds the responders of the row bound last.
         */
        List<DealData.DataBean.TopleaselistBean> topleaselist;

        public RecyclerAdapter(List<DealData.DataBean> list) {
            this.list = list;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            private ImageView header_image;
            private TextView name;
            private TextView titletext;
            private TextView time;
            private TextView address;
            private TextView price;
            private TextView status;
            private TextView totalperson;
            private ImageView head_img;
            private ImageView head_img2;
            private ImageView head_img3;
            private ImageView head_img4;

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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_yuehuizhong, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            ViewHolder holder= (ViewHolder) viewHolder;
            holder.titletext.setText(list.get(position).getTransactionTitle());
            holder.name.setText(list.get(position).getNiceName());
            // Total price divided by getParticipantsyqNumber, e.g. 100 over 4 gives 25.0, which
            // the format below turns into "25.00".
            double unitPrice = list.get(position).getTransactionPrice() / list.get(position).getParticipantsyqNumber();
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String unitPriceText = df.format(unitPrice);
            String text = "";
            // Type 1 gives the "我收" prefix and type 2 gives "我付"; any other type leaves the text
            // empty.
            if (list.get(position).getTransactionType() == 1) {
                text = "我收:¥" + unitPriceText + "元/人";
            }
            if (list.get(position).getTransactionType() == 2) {
                text = "我付:¥" + unitPriceText + "元/人";
            }


            int end = text.length();
            if (text != null) {
                SpannableStringBuilder style = new SpannableStringBuilder(text);//设置字体颜色需要转为Spannable类型
                // The red span starts at index 3, after the three-character prefix, so with text
                // "我付:¥25.00元/人" only "¥25.00元/人" turns red.
                style.setSpan(new ForegroundColorSpan(Color.RED), 3, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.price.setText(style);
            }
            holder.address.setText(list.get(position).getTransactionAddress());
            // The raw timestamp is passed as its decimal string and formatted without the year.
            holder.time.setText(HaipaPublic.getInstance().timeStamp2DateNoYear(list.get(position).getTransactionDate() + ""));
            // With no responders a placeholder shows; otherwise the count is embedded, e.g. 3
            // gives "等3人响应".
            if (list.get(position).getParticipantsNumber() == 0) {
                holder.totalperson.setText("还没有人响应您");
            } else {
                holder.totalperson.setText("等" + list.get(position).getParticipantsNumber() + "人响应");
            }

            // Statuses 3 and 5 share the completed label; any other value blanks the text but
            // keeps whatever color this recycled view last had.
            switch (list.get(position).getTransactionStatus()) {
                case 1:
                    holder.status.setText("邀约未开始");
                    holder.status.setTextColor(Color.parseColor("#B9B9B9"));
                    break;
                case 2:
                    holder.status.setText("邀约进行中");
                    holder.status.setTextColor(Color.RED);
                    break;
                case 5:
                case 3:
                    holder.status.setText("邀约已完成");
                    holder.status.setTextColor(Color.parseColor("#02b14f"));
                    break;
                default:
                    holder.status.setText("");
                    break;
            }
            //获取topleaselist集合
            topleaselist = list.get(position).getTopleaselist();
            // The poster's head comes from the file host plus the row's relative path, with the
            // shared default-image options.
            ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position).getHeadImg(), holder.header_image, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
            // At most the first four responders' heads are shown; any further entries are looped
            // over but not displayed.
            // A recycled row's slots are emptied first, and only the responders' heads fill them.
            ImageLoader.getInstance().displayImage(null, holder.head_img);
            ImageLoader.getInstance().displayImage(null, holder.head_img2);
            ImageLoader.getInstance().displayImage(null, holder.head_img3);
            ImageLoader.getInstance().displayImage(null, holder.head_img4);
            // With a null or short list the slots that get no head stay cleared by the calls
            // above.
            if (topleaselist != null) {
                for (int i = 0; i < topleaselist.size(); i++) {
                    String url = topleaselist.get(i).getHeadImg();
                    if(i == 0){
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
                    }
                    if(i == 1){
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img2, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
                    }
                    if(i == 2){
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img3, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
                    }
                    if(i == 3){
                        ImageLoader.getInstance().displayImage("https://files.example:10000/" + url, holder.head_img4, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
                    }
                }
            }
            // The listener captures this bind's position; rebinding the view replaces the
            // listener.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    start(getActivity(), list.get(position).getId() + "", list.get(position).getTransactionType() + "", "");
                }
            });

        }
            /**
             * Passes id and transaction type as strings; the call in onBindViewHolder always sends
             * an empty getJytype.
             */
            private void start(Context context,String id,String transtype,String jtype) {
            Intent starter = new Intent(context, ChooseRspPersonActivity.class);
            starter.putExtra("transactionType",transtype);
            starter.putExtra("id", id);
            starter.putExtra("getJytype", jtype);
            context.startActivity(starter);
        }
        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of failing.
            return list == null ? 0 : list.size();
        }
    }
}
