/*
 * Shows a paged, pull-to-refresh list of account entries for the current member, fetched from a
 * server five at a time. Pull-to-refresh resets the page to 1 and sets isRefresh; load-more raises
 * the page and clears it; both then call getData. The request callback reads isRefresh to choose
 * between clearing or appending to mDatalist, which the row adapter reads by reference. When the
 * request ends, onAfter stops whichever spinner matches isRefresh. getInstance hands out one
 * lazily created instance, which onDestroy forgets.
 */
package com.dallara.haipa.view.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.TotalCashData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 明细界面
 */

public class CostCashFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Reads mDatalist by reference, so getData only has to mutate that list and call
     * notifyDataSetChanged on this adapter.
     */
    private RecyclerAdapter adapter = null;
    /**
     * Wrapper around adapter from the pull-to-refresh library; this, not the inner adapter, is
     * what the RecyclerView is given.
     */
    private RecyclerAdapterWithHF mAdapter;
    private static CostCashFragment instance;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * One-based page number sent as pageNow. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    int currentPage = 1;
    boolean loadmore = false;
    /**
     * Set by the refresh and load-more handlers just before getData. The callback reads it to
     * decide between clear-then-add and append, and to pick which completion call to make. onAfter
     * resets it to false.
     */
    private boolean isRefresh = false;
    /**
     * The same list object is handed to the adapter in onViewCreated, so in-place changes show
     * after a notify.
     */
    private List<TotalCashData.DataBean> mDatalist = new ArrayList<>();

    public CostCashFragment() {
        // Required empty public constructor
    }

    /**
     * Double-checked lazy creation: callers get the same fragment until onDestroy clears the
     * field.
     */
    public static CostCashFragment getInstance() {
        if (instance == null) {
            synchronized (CostCashFragment.class) {
                if (instance == null) {
                    instance = new CostCashFragment();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_total_cash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ptrClassicFrameLayout = view.findViewById(R.id.test_recycler_view_frame);
        recyclerView = view.findViewById(R.id.recview);
        // Adds a 5 px gap above every row except the one at position 0, so the first row sits
        // flush with the top.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private int space = 5;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildPosition(view) != 0) {
                    outRect.top = space;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        adapter = new RecyclerAdapter(mDatalist);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        // The wrapper is set here, but getData still notifies the inner adapter after changing the
        // list.
        recyclerView.setAdapter(mAdapter);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The flag must be set before getData so that the callback clears the old rows and
                // ends with refreshComplete.
                isRefresh = true;
                currentPage = 1;
                getData();
            }

        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

                isRefresh = false;
                // The page is raised before the request. onError lowers it again, so if page 2
                // fails the counter returns to 1 and the next load-more asks for 2 again.
                currentPage++;
                getData();


            }
        });
        // The first load is posted 20 ms later rather than called directly, so it runs after
        // onViewCreated has returned. autoRefresh then reaches onRefreshBegin, which fetches page
        // 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 20);




    }



    /**
     * Posts memberId, type "3", the current page and a fixed page size of 5, then merges the reply
     * into mDatalist.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(getActivity()));
        params.put("type", "3");
        params.put("pageNow", currentPage + "");
        params.put("pageSize", "5");
        OkhttpRequest.PostNow(getActivity(), "https://app.backend.example:8880/api/person/getcashaccount.json", "a", params, new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // Only a failed load-more undoes the page increment; a failed refresh keeps page
                // 1.
                if (!isRefresh) {
                    currentPage--;
                }
                com.dallara.util.Toast.show(getActivity(), "网络错误");

            }

            @Override
            public void onResponse(String result) {
                TotalCashData response = null;
                try {
                    // If parsing throws, response stays null and the whole update below is
                    // skipped, leaving the list as it was.
                    response = new HttpAnalyze().analyze(result, TotalCashData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // On refresh the old rows are dropped first. For example, with 12 rows on
                        // screen, a refresh leaves only the 5 rows of page 1.
                        if (isRefresh) {
                            mDatalist.clear();
                        }
                        if (response.getData() != null) {
                            mDatalist.addAll(response.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Load-more stays on only while the server returns a non-empty page.
                            // An empty page turns it off, and a later refresh with a non-empty
                            // page 1 turns it back on.
                            ptrClassicFrameLayout.setLoadMoreEnable(response.getData().size() > 0);
                        }

                    }
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                isRefresh = false;
            }
        });
    }


    /**
     * Binds each entry to one adapter_total_cash row showing its reason, date and signed amount.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<TotalCashData.DataBean> list = null;

        public RecyclerAdapter(List<TotalCashData.DataBean> list) {
            this.list = list;
        }

        /**
         * Swaps in a new list reference; after this call the adapter no longer reads mDatalist.
         */
        public void setData(List<TotalCashData.DataBean> list) {
            this.list = list;
            notifyDataSetChanged();//通知recyclerView进行一次刷新
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_total_cash, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, final int position) {
            final ViewHolder holder = (ViewHolder) baseHolder;
            holder.title.setText(list.get(position).getReason());
            // The timestamp is turned into a string before being passed to timeStamp2Date.
            holder.dealtime.setText(HaipaPublic.getInstance().timeStamp2Date(list.get(position).getCashaccountdate()+""));
            holder.money.setText(list.get(position).getAmounmoney()+"");
            // The plain text set above is always overwritten here. A positive amount shows red
            // with "+", for example 12 becomes "+12". Any other amount shows green with "-" and
            // its absolute value, so -8 becomes "-8" and 0 also goes to this branch.
            if (list.get(position).getAmounmoney()>0){
                holder.money.setTextColor(Color.RED);
                holder.money.setText("+"+list.get(position).getAmounmoney());
            }else{
                holder.money.setTextColor(Color.GREEN);
                holder.money.setText("-"+Math.abs(list.get(position).getAmounmoney()));

            }


            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


        @Override
        public int getItemCount() {
            // Reports zero rows while no list has been given.
            return list == null ? 0 : list.size();
        }

        /**
         * Looks up the row's views once per inflated row, so binding does no repeated findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout lineRoot;
            TextView title;
            TextView dealtime;
            TextView money;
            TextView danwei;

            public ViewHolder(View itemView) {
                super(itemView);

                lineRoot = itemView.findViewById(R.id.adapter_main_root);
                title=itemView.findViewById(R.id.title);
                dealtime=itemView.findViewById(R.id.dealtime);
                money=itemView.findViewById(R.id.money);
                danwei=itemView.findViewById(R.id.danwei);

            }

            public LinearLayout getRootLayout() {
                return lineRoot;
            }
        }
    }
}
