/*
 * Shows the user's friends as a paged list with pull-to-refresh, load-more at the bottom and a
 * swipe-out delete button. The scroll listener sets currentPage, loadmore and isRefresh, then
 * calls getData, whose reply either replaces or extends mDatalist. That list is the same object
 * RecyclerAdapter renders, so a notify call is enough to show changes. When a request that began
 * with isRefresh set ends, a -1 message to PreviewHandler closes the refresh indicator. A Login
 * event restarts the refreshing state, and a swipe delete removes a row only after a 200 reply.
 */
package com.dallara.haipa.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.dallara.haipa.bean.FriendData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.BaseActivity;
import com.dallara.util.Toast;
import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgListActivity extends BaseActivity {

    private LRecyclerView recyclerView;
    private RecyclerAdapter adapter = null;

    /**
     * Passed by reference into RecyclerAdapter, so clearing or adding here changes what the
     * adapter shows without any copying.
     */
    private List<FriendData.DataBean> mDatalist = new ArrayList<>();

    private PreviewHandler mHandler;

    LRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * One-based page number sent as pageNow. Pull-down resets it to 1, and each load-more raises
     * it before the request.
     */
    int currentPage = 1;
    /**
     * True when the next reply should be appended instead of replacing the list. It stays true
     * until a pull-down refresh sets it back to false.
     */
    boolean loadmore = false;
    /**
     * Marks a request whose end must close the refresh indicator. PreviewHandler clears it once
     * refreshComplete has run.
     */
    private boolean isRefresh = false;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The delete item is square: both its width and its height use the item_height
            // dimension converted by dip2px.
            int tempsize = HaipaPublic.getInstance().getXmlDef(MsgListActivity.this, R.dimen.item_height);
            int size = HaipaPublic.getInstance().dip2px(MsgListActivity.this, tempsize);

            SwipeMenuItem deleteItem = new SwipeMenuItem(MsgListActivity.this)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setBackgroundColor(Color.parseColor("#ED5564"))
                    .setWidth(size)
                    .setHeight(size);
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            // Only a click reported with direction -1 deletes. The adapter position indexes
            // mDatalist directly to find the buddy id.
            if (direction == -1) {
                deleteData(adapterPosition, "" + mDatalist.get(adapterPosition).getMybuddyId());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        // Paired with the unregister in onDestroy, so EventBus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().register(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            TextView titleView = toolbar.findViewById(R.id.toolbar_title);
            titleView.setText("我的好友");
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        recyclerView = findViewById(R.id.recycler_view);

        //分隔线
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            private int space = 0;
            @Override
            public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
                // Every row except the first gets a top offset of space; with space at 0, no gap
                // is added.
                if (parent.getChildPosition(view)!=0) {
                    outRect.top = space;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new RecyclerAdapter(mDatalist);

        // Created on the main thread inside onCreate, so handleMessage and refreshComplete run on
        // that thread.
        mHandler = new PreviewHandler();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, adapter);
        recyclerView.setAdapter(mLRecyclerViewAdapter);

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            //下拉刷新
            @Override
            public void onRefresh() {
                // A pull-down starts over at page 1, and with loadmore false the reply replaces
                // the list.
                currentPage = 1;
                isRefresh = true;
                loadmore = false;
                getData();
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            //加载更多
            @Override
            public void onBottom() {
                // Load-more advances the page before the request. From page 1 the next call sends
                // pageNow=2, and its rows are appended.
                currentPage++;
                loadmore = true;
                isRefresh = true;
                getData();
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }
        });

        // getData is called only from onRefresh and onBottom, so the first load depends on this
        // refreshing state. isRefresh is set so that the first reply closes the indicator.
        recyclerView.setRefreshing(true);
        isRefresh = true;

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
    }

    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // Reacts only to the exact text Login, and only once the list view is bound. It repeats
        // the start-up refreshing step.
        if (event.getMsg().equals("Login") && (recyclerView != null)) {
            recyclerView.setRefreshing(true);
            isRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the buddy id for removal. The row at adapterPosition is removed only on a 200 reply,
     * and other codes show the server message. Network errors and unparsable replies change
     * nothing.
     */
    private void deleteData(int adapterPosition, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("mybuddyId", id);
        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/person/deleteFriends.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String result) {
                FriendData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, FriendData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response == null)
                    return;
                if (response.getCode() == 200) {
                    if (adapter != null) {
                        adapter.remove(adapterPosition);
                    }
                } else {
                    com.dallara.util.Toast.show(MsgListActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Sends the stored user id, location and page. Example: with currentPage 3 the server is asked
     * for pageNow=3 and pageSize=10.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("mybuddyId", MyDate.getId(MsgListActivity.this));
        params.put("longitude", MyDate.getLongitude(MsgListActivity.this));
        params.put("latitude", MyDate.getLatitude(MsgListActivity.this));
        params.put("pageNow", "" + currentPage);
        params.put("pageSize", "10");
        OkhttpRequest.PostNow(this, "https://api.service.example:8880/api/person/hmdFriends.json", "a", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isRefresh) {
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onResponse(String result) {
                FriendData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, FriendData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.getCode() == 200) {
                        // A refresh clears the list before adding, so stale rows disappear; a
                        // load-more reply is appended after the existing rows.
                        if (!loadmore) {
                            mDatalist.clear();
                        }
                        // A 200 reply without data leaves the list cleared or unchanged and shows
                        // the server message.
                        if (response.getData() != null) {
                            mDatalist.addAll(response.getData());
                            if (mLRecyclerViewAdapter != null) {
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            com.dallara.util.Toast.show(MsgListActivity.this, response.getMsg());
                        }
                    } else {
                        com.dallara.util.Toast.show(MsgListActivity.this, response.getMsg());
                    }
                }
                // Runs whether or not parsing succeeded, so a refreshing request releases the
                // indicator once any reply arrives.
                if (isRefresh) {
                    mHandler.sendEmptyMessage(-1);
                }
            }
        });
    }

    private class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // The isRefresh check makes repeated -1 messages harmless, because only the
                    // first one calls refreshComplete.
                    if (isRefresh) {
                        recyclerView.refreshComplete();
                        isRefresh = false;
                    }
                    break;
            }
        }
    }

    /**
     * Renders the shared friend list. Rows are inflated from adapter_msg_right and passed through
     * the swipe-menu base class, which supplies the menu around them.
     */
    private class RecyclerAdapter extends SwipeMenuAdapter<RecyclerAdapter.ViewHolder> {
        List<FriendData.DataBean> list;

        public RecyclerAdapter(List<FriendData.DataBean> list) {
            this.list = list;
        }

        @Override
        public View onCreateContentView(ViewGroup viewGroup, int i) {
            return LayoutInflater.from(MsgListActivity.this).inflate(R.layout.adapter_msg_right, viewGroup, false);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            //头像
            ImageLoader.getInstance()
                    .displayImage("https://files.service.example:10000/" + list.get(position).getHeadImg(),
                            holder.headerImage, HaipaPublic.getInstance().getOptions(null));
            //名字
            holder.name.setText(list.get(position).getNiceName());
            //评分
            holder.rate.setRating(list.get(position).getComm().getComm());
            //地址
            double tem = list.get(position).getJulimap().getJuli() / 1000;
            // tem is the raw distance divided by 1000, cut to two places by cutNumber and suffixed
            // with Km.
            String loctext = HaipaPublic.getInstance().cutNumber(tem, 2) + "Km";
            holder.loc.setText(loctext);
            // Distance and time are still filled in but kept INVISIBLE, so they hold their layout
            // space without showing.
            holder.loc.setVisibility(View.INVISIBLE);
            //年龄
            int age = list.get(position).getAge();
            holder.msgAge.setText("" + age);
            //时间
            try {
                // createTime is converted with Long.valueOf before formatting. A ParseException is
                // caught and leaves the time view with whatever text it already had.
                holder.time.setText(HaipaPublic.getInstance().getTimeFormatText(Long.valueOf(list.get(position).getJulimap().getCreateTime())));
                holder.time.setVisibility(View.INVISIBLE);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            //性别
            if (list.get(position).getMebmerSex() == 0) {
                // Sex 0 gets the red badge and the female icon; any other value gets the blue
                // badge and the male icon.
                holder.age_background.setBackgroundResource(R.mipmap.redagebtn);
                holder.age_img.setImageResource(R.mipmap.womensmall);
            } else {
                holder.age_background.setBackgroundResource(R.mipmap.blueagebtn);
                holder.age_img.setImageResource(R.mipmap.mensmall);
            }
            // The listener captures the position at bind time. remove notifies the shifted rows,
            // so they rebind and capture their new positions.
            holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the conversation with the friend's member2Id as the id extra and way
                    // set to out.
                    Intent starter = new Intent(MsgListActivity.this, ConversationStaticActivity.class);
                    starter.putExtra("id", "" + list.get(position).getMember2Id());
                    starter.putExtra("way", "out");
                    startActivity(starter);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Removes from the shared list, so mDatalist shrinks too. Example: with 5 rows, removing
         * position 2 leaves 4 and rebinds positions 2 and 3. Removing position 4 leaves 4 rows,
         * position equals size, and no range change is sent.
         */
        public void remove(int position) {
            list.remove(position);
            notifyItemRemoved(position);
            if (position != list.size()) {
                notifyItemRangeChanged(position, list.size() - position);
            }
        }

        /**
         * Holds the row's views, looked up once per inflated row, so binding does no findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rootLayout;
            protected CircleImageView headerImage;
            protected TextView name;
            protected TextView msgAge;
            protected TextView loc;
            protected TextView time;
            protected RatingBar rate;

            protected LinearLayout age_background;
            protected ImageView age_img;

            public ViewHolder(View itemView) {
                super(itemView);
                this.rootLayout = itemView.findViewById(R.id.adapter_main_root);
                this.headerImage = itemView.findViewById(R.id.header_image);
                this.name = itemView.findViewById(R.id.name);
                this.msgAge = itemView.findViewById(R.id.msg_age);
                this.loc = itemView.findViewById(R.id.loc);
                this.time = itemView.findViewById(R.id.time);
                this.rate = itemView.findViewById(R.id.rate);
                this.age_img = itemView.findViewById(R.id.age_img);
                this.age_background = itemView.findViewById(R.id.age_background);
            }

            public LinearLayout getRootLayout() {
                return rootLayout;
            }
        }
    }
}
