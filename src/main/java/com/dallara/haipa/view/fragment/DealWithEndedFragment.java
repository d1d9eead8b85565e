/*
 * Shows the current member's finished deals from a single request for page 1, with five items per
 * page. onViewCreated sets up the list and calls getData once; a 200 reply replaces the contents
 * of mDatalist, which the adapter reads by reference. Each row shows a per-person price labelled
 * as received or paid, depending on whether the deal's memberId matches the current id and on its
 * transaction type. It also loads a cover picture and up to four responder heads. Tapping a row
 * opens EndDetailActivity with the deal id and type. getInstance shares one lazily created
 * instance, which onDestroy clears.
 */
package com.dallara.haipa.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.DealData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.activity.EndDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 已成交
 */

public class DealWithEndedFragment extends BaseFragment {
    private RecyclerAdapter adapter = null;
    private RecyclerView recyclerView;
    private static DealWithEndedFragment instance;
    /**
     * The adapter holds this same list object, so getData refills it in place and then notifies.
     */
    private List<DealData.DataBean> mDatalist = new ArrayList<>();

    public DealWithEndedFragment() {
        // Required empty public constructor
    }

    /**
     * Double-checked lazy creation: callers get the same fragment until onDestroy clears the
     * field.
     */
    public static DealWithEndedFragment getInstance() {
        if (instance == null) {
            synchronized (DealWithEndedFragment.class) {
                if (instance == null) {
                    instance = new DealWithEndedFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen that held this fragment is gone; the next one gets its own.
        if (instance == this) {
            instance = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deal_with_ended, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.recycler_view);
        // Leaves a 50 px gap above every row except the one at position 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 50;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) != 0) {
                    outRect.top = space;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        adapter = new RecyclerAdapter(mDatalist);


        // The adapter is set directly here; this screen has no refresh or load-more wrapper.
        recyclerView.setAdapter(adapter);

        // Runs every time the view is created, so the list is fetched again whenever the view is
        // rebuilt.
        getData();
    }


    /**
     * Always asks for page 1 with size 5, so the list shows at most one page of what the server
     * returns.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(getActivity()));
        params.put("pageNow", "1");
        params.put("pageSize", "5");
        OkhttpRequest.PostNow(getActivity(), "https://app.backend.example:8880/api/orderstrans/getAlreadyFinishedList.json", "a", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                DealData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, DealData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response!=null){
                    if (response.getCode()==200){
                        // The list is cleared before the null check on data. A 200 reply with null
                        // data therefore leaves an empty list, while any other reply refills it
                        // and notifies again.
                        mDatalist.clear();
                        adapter.notifyDataSetChanged();
                        if (response.getData()!=null){
                            mDatalist.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }
        });

    }


    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        List<DealData.DataBean> list = null;
        /**
         * Scratch field that each bind overwrites with the current row's responder list.
         */
        List<DealData.DataBean.TopleaselistBean> topleaselist = null;

        public RecyclerAdapter(List<DealData.DataBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_yuehuizhong, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.titletext.setText(list.get(position).getTransactionTitle());
            holder.name.setText(list.get(position).getNiceName());
            // The total price is divided by participantsyqNumber and then formatted to two
            // decimals, so a price of 100 over 4 shows as "25.00".
            double unitPrice = list.get(position).getTransactionPrice() / (list.get(position).getParticipantsyqNumber());
            DecimalFormat df = new DecimalFormat("0.00");
            String unitPriceText = df.format(unitPrice);
            String text="";
            // Type 1 is paid to the publisher and type 2 by the publisher, so the label turns on
            // whose deal it is.
            boolean mine = String.valueOf(list.get(position).getMemberId()).equals(MyDate.getId(getActivity()));
            // The four checks cover each pairing of mine with type 1 or 2. If the type is anything
            // else, text stays empty.
            if (mine && list.get(position).getTransactionType()==1){
                text = "我收" + unitPriceText + "元/人";
            }
            if (!mine && list.get(position).getTransactionType()==2){
                text = "我收" + unitPriceText + "元/人";
            }
            if (mine && list.get(position).getTransactionType()==2){
                text = "我付" + unitPriceText + "元/人";
            }
            if (!mine && list.get(position).getTransactionType()==1){
                text = "我付" + unitPriceText + "元/人";
            }
            int end = text.length();
            if (text!=null){
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // The span starts after the two-character prefix. In "我收25.00元/人", the part
                // "25.00元/人" turns red and the prefix keeps the default colour.
                style.setSpan(new ForegroundColorSpan(Color.RED), 2, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.price.setText(style);
            }
            holder.address.setText(list.get(position).getTransactionAddress());
            holder.time.setText(HaipaPublic.getInstance().timeStamp2Date(list.get(position).getTransactionDate()+""));
            // The responder count comes from participantsNumber, not from the size of
            // topleaselist.
            holder.totalperson.setText("等共" + list.get(position).getParticipantsNumber() + "人响应");

            topleaselist = list.get(position).getTopleaselist();

            // The cover picture's relative path is appended to the media host.
            ImageLoader.getInstance().displayImage("https://media.backend.example:10000/" + list.get(position).getActivityPictures(), holder.header_image, HaipaPublic.getInstance().getOptions(null));
            // A recycled row's slots are emptied first, and only the responders' heads fill them.
            ImageLoader.getInstance().displayImage(null, holder.head_img);
            ImageLoader.getInstance().displayImage(null, holder.head_img2);
            ImageLoader.getInstance().displayImage(null, holder.head_img3);
            ImageLoader.getInstance().displayImage(null, holder.head_img4);
            if (topleaselist != null) {

                // Slots are filled by index: the first four responders go into head_img to
                // head_img4 and any further ones are ignored. With fewer than four, the slots left
                // over stay empty from the reset above.
                for (int i = 0; i < topleaselist.size(); i++) {
                    String url = topleaselist.get(i).getHeadImg();
                    if (i == 0) {
                        ImageLoader.getInstance().displayImage("https://media.backend.example:10000/" + url, holder.head_img, HaipaPublic.getInstance().getOptions(null));

                    }
                    if (i == 1) {
                        ImageLoader.getInstance().displayImage("https://media.backend.example:10000/" + url, holder.head_img2, HaipaPublic.getInstance().getOptions(null));

                    }
                    if (i == 2) {
                        ImageLoader.getInstance().displayImage("https://media.backend.example:10000/" + url, holder.head_img3, HaipaPublic.getInstance().getOptions(null));


                    }
                    if (i == 3) {
                        ImageLoader.getInstance().displayImage("https://media.backend.example:10000/" + url, holder.head_img4, HaipaPublic.getInstance().getOptions(null));


                    }

                }

            }

            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's id and transaction type as strings, with an empty third
                    // value.
                    start(getActivity(), list.get(position).getId()+"", list.get(position).getTransactionType()+ "", "");

                }
            });


        }

        /**
         * Builds an explicit intent for EndDetailActivity carrying string extras under
         * "transactionType", "id" and "getJytype", and starts it from the given context.
         */
        private void start(Context context, String id, String transtype, String jtype) {
            Intent starter = new Intent(context, EndDetailActivity.class);
            starter.putExtra("transactionType", transtype);
            starter.putExtra("id", id);
            starter.putExtra("getJytype", jtype);
            context.startActivity(starter);
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while no list has been given.
            return list == null ? 0 : list.size();
        }

        /**
         * Holds the row's views, which are looked up once when the row is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            private TextView titletext;
            private TextView price;
            private TextView totalperson;
            private TextView address;
            private TextView time;
            private ImageView head_img;
            private ImageView head_img2;
            private ImageView head_img3;
            private ImageView head_img4;
            private ImageView header_image;
            private TextView name;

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
            }

            public LinearLayout getRootLayout() {
                return rootLayout;
            }
        }
    }
}
