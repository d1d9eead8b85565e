/*
 * Shows a paged, pull-to-refresh list of the member's messages. Each row is either a request (type
 * 1) with two answer buttons or a notice (type 3), and each row can slide sideways to reveal a
 * delete action. getData loads a page into mDatalist, which the inner RecyclerAdapter renders
 * through a header/footer wrapper; currentPage and isRefresh decide whether the page replaces or
 * extends the list, and which completion call the pull layout gets. Row actions post to the
 * server, and successful delete or answer requests broadcast EventBus messages that
 * onEventMainThread turns into a fresh reload. The fragment only receives events between its
 * register call in onCreate and its unregister call in onDestroy.
 */
package com.dallara.haipa.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallara.haipa.Public.EventBusMsg;
import com.dallara.haipa.Public.HaipaPublic;
import com.dallara.haipa.Public.ItemSlideHelper;
import com.dallara.haipa.Public.LinearItemDecoration;
import com.dallara.haipa.R;
import com.dallara.haipa.bean.MsgListData;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.selfview.CircleImageView;
import com.dallara.haipa.util.HttpAnalyze;
import com.dallara.haipa.util.MyDate;
import com.dallara.haipa.view.activity.MemberDetailActivity;
import com.dallara.haipa.view.activity.MsgDetialActivity;
import com.dallara.util.Toast;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MsgRightFragment extends BaseFragment {
    /**
     * Shared instance handed out by getInstance. onDestroy clears it only when the destroyed
     * fragment is this object, so a later call builds a new fragment.
     */
    private static MsgRightFragment instance=null;
    private RecyclerAdapter adapter=null;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * The single list behind the adapter. The adapter's constructor keeps this same reference, so
     * getData's clear and addAll and the adapter's removeSucess all change the same rows.
     */
    private List<MsgListData.DataBean> mDatalist = new ArrayList<>();
    PtrClassicFrameLayout ptrClassicFrameLayout;
    /**
     * 1-based page number sent as pageNow. A refresh resets it to 1 and a load-more adds 1. A
     * failed load-more subtracts 1 again, so the same page is asked for next time.
     */
    int currentPage = 1;
    //上拉还是下拉
    boolean loadmore = false;
    //获取列表
    private RecyclerView recyclerView;
    /**
     * True while a refresh request is in flight. onResponse uses it to choose between clearing and
     * appending, and onAfter uses it to choose refreshComplete or loadMoreComplete; onAfter then
     * sets it back to false.
     */
    private boolean isRefresh = false;
    /**
     * Shared by the three action requests. Each onBefore hands the current dialog to
     * showProgressDialog and stores the result here, and each onAfter dismisses whatever is
     * stored.
     */
    ProgressDialog dialog;
    /**
     * Creates the instance lazily. The method is synchronized and also re-checks inside a class
     * lock, so concurrent callers all get the same object.
     */
    public static synchronized MsgRightFragment getInstance(){
        if(instance==null){
            synchronized (MsgRightFragment.class) {
                if(instance==null){
                    instance=new MsgRightFragment();
                }
            }
        }
        return instance;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Until this runs, onEventMainThread receives
        // nothing.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg_right, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pull layout drives refresh and load-more, and the RecyclerView shows the rows.
        ptrClassicFrameLayout = view. findViewById(R.id.test_recycler_view_frame);
            recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Every row after the first gets this as its top offset. At 0 the rows sit flush, and
            // the visible separation comes from the LinearItemDecoration added below.
            private int space=0;
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Add top spacing to every item except the first
                if(parent.getChildPosition(view) != 0)

                    outRect.top = space;

            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));

        adapter = new RecyclerAdapter(mDatalist);
        // Called directly so that mRecyclerView is set and the ItemSlideHelper touch listener is
        // attached before any swipe. getChildViewHolder and findTargetView both depend on
        // mRecyclerView.
        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new LinearItemDecoration(Color.parseColor("#EEEEEE")));
        // The RecyclerView receives the wrapper, while getData and removeSucess send their change
        // notifications to the inner adapter.
        mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mAdapter);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both fields must be set before getData runs, because it sends currentPage as
                // pageNow and its callbacks read isRefresh.
                isRefresh = true;
                currentPage = 1;
                getData();

            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isRefresh = false;
                // Example: with page 2 shown, load-more requests page 3; if that fails, onError or
                // a non-200 code puts currentPage back to 2.
                currentPage = currentPage + 1;
                getData();

            }
        });
        // Runs 20 ms after setup. autoRefresh shows the refresh header and starts onRefreshBegin,
        // which loads page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 20);
    }
    @Subscribe
    public void onEventMainThread(EventBusMsg event) {
        // friendmsg and delmsg are posted by this fragment's own answer and delete requests, so a
        // successful action reloads the list from page 1.
        if (event.getMsg().equals("friendmsg")||event.getMsg().equals("delmsg")||event.getMsg().equals("clickmess")||event.getMsg().equals("Login")) {
            // recyclerView is only set in onViewCreated, just after ptrClassicFrameLayout, so
            // events that arrive before the view exists are ignored.
            if(recyclerView!=null){
                ptrClassicFrameLayout.autoRefresh(true);
                isRefresh = true;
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
     * Posts memberId, pageNow and a fixed pageSize of 10. The callbacks below merge the returned
     * page into mDatalist and close the pull gesture.
     */
    private void  getData(){
        Map<String, String> params = new HashMap<>();
        params.put("memberId", MyDate.getId(getActivity()));
        params.put("pageNow", currentPage + "");
        params.put("pageSize", "10");
        OkhttpRequest.PostNow(getActivity(), "https://api.server.example:8880/api/person/queryMemberMessage.json", "a", params, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after both success and failure, so the pull layout always hears that the
                // refresh or load-more gesture ended. Paging itself is stopped by
                // setLoadMoreEnable in onResponse, not by the true passed here.
                if (isRefresh) {
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                }
                // Reset so that a later load-more, or an event-driven call, is not treated as a
                // refresh.
                isRefresh = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only a load-more moved currentPage forward, so only a load-more is rolled back;
                // a refresh stays on page 1.
                if (!isRefresh) {
                    currentPage = currentPage - 1;
                }
                Toast.show(getActivity(), "网络错误");

            }

            @Override
            public void onResponse(String result) {
                // A parse exception leaves response null. The list, the paging and the toast are
                // then all skipped.
                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {

                    if (response.getCode() == 200) {
                        // A refresh replaces the rows with page 1, and a load-more appends to
                        // them. Clearing happens only on code 200, so a failed refresh keeps the
                        // old rows.
                        if (isRefresh) {
                            //刷新
                            mDatalist.clear();
                        }
                        if (response.getData() != null) {
                            // Appending keeps page order. With 10 rows per page, page 3's rows
                            // land at positions 20–29.
                            mDatalist.addAll(response.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Load-more stays on only after a successful page that carried rows;
                            // an empty page ends it.
                            ptrClassicFrameLayout.setLoadMoreEnable(response.getData().size() > 0);
                        } else {
                            // A 200 response with null data shows the server's message and leaves
                            // the load-more state as it was.
                            Toast.show(getActivity(), response.getMsg());
                        }
                    } else {
                        // Any non-200 code is handled like a network failure: a load-more page is
                        // rolled back and the server's message is shown.
                        if (!isRefresh) {
                            currentPage = currentPage - 1;
                        }
                        Toast.show(getActivity(), response.getMsg());
                    }

                }
            }
        });
    }
    /**
     * Posts myId and type with a progress dialog showing. Any response that parses ends in the
     * server's message as a toast.
     */
    private void  postagreetoinviteData(String id,String type){
        Map<String, String> params = new HashMap<>();
        params.put("myId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(getActivity(), "https://api.server.example:8880/api/person/agreetoinvite.json", "a", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, getActivity(), "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
            // Network errors show nothing here, but onAfter still dismisses the dialog.
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String result) {

                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    if (response.getCode() == 200) {


                    }
                    Toast.show(getActivity(), response.getMsg());
                }
            }
        });
    }

    /**
     * adapterPosition is captured when the request starts and used once the server confirms. The
     * type is 1 for request rows and 3 for notices, the same mapping onBindViewHolder and remove
     * use.
     */
    private void  postdeleteMessageData(final int adapterPosition , String id,String type){
        Map<String, String> params = new HashMap<>();
        params.put("myId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(getActivity(), "https://api.server.example:8880/api/person/deleteMessage.json", "a", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, getActivity(), "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String result) {

                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    if (response.getCode() == 200) {

                        if (adapter != null) {
                            // The row disappears at once at the captured position. The delmsg post
                            // then makes onEventMainThread reload page 1, along with any other
                            // subscriber.
                            adapter.removeSucess(adapterPosition);
                        }
                        EventBus.getDefault().post(new EventBusMsg("delmsg"));

                    }
                    Toast.show(getActivity(), response.getMsg());
                }
            }
        });
    }
    /*
    加好友
     */
    private void  posttyFriendsData(String id,String type){
        // Answers a friend request with the row's myId as mybuddyId. The left button sends type 2
        // and the right button sends type 1.
        Map<String, String> params = new HashMap<>();
        params.put("mybuddyId", id);
        params.put("type", type);
        OkhttpRequest.PostNow(getActivity(), "https://api.server.example:8880/api/person/tyFriends.json", "a", params, new StringCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                dialog = HaipaPublic.getInstance().showProgressDialog(dialog, getActivity(), "提交数据中，请稍后");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(String result) {

                MsgListData response = null;
                try {
                    response = new HttpAnalyze().analyze(result, MsgListData.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    if (response.getCode() == 200) {
                        // friendmsg makes onEventMainThread reload this list, so the answered
                        // request is refreshed from the server.
                        EventBus.getDefault().post(new EventBusMsg("friendmsg"));

                    }
                    Toast.show(getActivity(), response.getMsg());
                }

            }
        });
    }
    /**
     * Renders mDatalist in two row layouts. It implements ItemSlideHelper.Callback so a row can be
     * dragged sideways to expose its delete button.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
        private RecyclerView mRecyclerView;
        List<MsgListData.DataBean> list;
        public RecyclerAdapter(List<MsgListData.DataBean> list) {
            this.list = list;
        }
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

                // The message itself opens its detail; myId is its key, and for a request the member to answer.
                View.OnClickListener detail = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is read at click time, from the position captured when the row
                        // was bound.
                        Intent starter = new Intent(getActivity(), MsgDetialActivity.class);
                        starter.putExtra("id", list.get(position).getMyId() + "");
                        starter.putExtra("memberId", list.get(position).getMyId() + "");
                        starter.putExtra("type", list.get(position).getType() + "");
                        starter.putExtra("title", list.get(position).getTitle());
                        starter.putExtra("content", list.get(position).getContent());
                        starter.putExtra("headImg", list.get(position).getHeadImg());
                        getActivity().startActivity(starter);
                    }
                };
                // View type 0 is a type-1 message in the request layout, and view type 1 is a
                // type-3 notice; see getItemViewType.
                if(getItemViewType(position)==0){//聊天
                    ViewHolder holder = (ViewHolder) viewHolder;
                    holder. title.setText(list.get(position).getNiceName());
                    holder. content.setText(list.get(position).getTitle());
                    holder.content.setOnClickListener(detail);
                    // The row's headImg path is appended to a fixed file-server prefix.
                    ImageLoader.getInstance().displayImage(  "https://file.static.example:10000/" + list.get(position).getHeadImg(), holder.headerImage, HaipaPublic.getInstance().getOptions(null));
                            // Left answers the request with type 2 and right with type 1.
                            // tv_delete1 deletes the row as type 1.
                            holder.left_button.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View view) {
                                  posttyFriendsData(list.get(position).getMyId()+"","2");
                              }
                          });
                    holder.right_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            posttyFriendsData(list.get(position).getMyId()+"","1");
                        }
                    });
                    holder. tv_delete1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postdeleteMessageData(position,list.get(position).getMyId()+"","1");
                        }
                    });
                    // Tapping the row root opens the member's profile by myId, while tapping the
                    // content text opens the message detail.
                    holder.getRootLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent starter = new Intent(getActivity(),MemberDetailActivity.class);
                            starter.putExtra("id",list.get(position).getMyId()+"");
                            getActivity().startActivity(starter);
                        }
                    });

                }else {//通知
                    ViewHolderNotice holder = (ViewHolderNotice) viewHolder;
                    holder.content2.setText(list.get(position).getContent());
                    // createTime is turned into a string and formatted without the year by
                    // HaipaPublic.
                    String time = HaipaPublic.getInstance().timeStamp2DateNoYear(list.get(position).getCreateTime()+"");
                    holder.time2.setText(time);
                    holder.title2.setText(list.get(position).getTitle());
                    holder.itemView.setOnClickListener(detail);
                    holder.tv_delete2. setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            postdeleteMessageData(position, list.get(position).getMyId()+"", "3");
                        }
                    });
                }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder=null;
            // 0 inflates the request layout. Any other view type inflates the notice layout.
            if (viewType==0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_msg_list, parent, false);
                holder = new ViewHolder(view);
               }else{
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_msg_list2, parent, false);
                holder = new ViewHolderNotice(view);
                   }
            return holder;
        }
        @Override
        public int getItemViewType(int position) {
           // Starts at 0, so any type other than 1 or 3 is drawn as a request row. Example: type 1
           // gives 0, type 3 gives 1, and type 2 gives 0.
           int type=0;
            if (list.get(position).getType()==1){
                type= 0;
            } else if (list.get(position).getType()==3) {
                type= 1;
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return list==null?0:list.size();
        }
        /**
         * Deletes through the server with the same type mapping as the delete buttons. The row
         * leaves the list only when removeSucess runs on a 200 response.
         */
        public void remove(int position) {
            if(getItemViewType(position)==0){
                postdeleteMessageData(position,list.get(position).getMyId()+"","1");
            }else  if(getItemViewType(position)==1){
                postdeleteMessageData(position, list.get(position).getMyId()+"", "3");
            }

        }
        /*
        移除成功之后的响应
         */
        public void removeSucess(int position) {
            // Removes the row locally, then notifies. notifyItemRangeChanged rebinds the rows that
            // moved up, so their listeners capture the new positions. Removing index 2 of 5
            // rebinds positions 2–3; removing index 4 leaves a size of 4, which equals the
            // position, so nothing else is rebound.
            list.remove(position);
            notifyItemRemoved(position);
            if (position != list.size()) { // 如果移除的是最后一个，忽略
                notifyItemRangeChanged(position, list.size() - position);
            }
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
            // The helper asks the callback methods below which row is under a touch and how far
            // that row may slide.
            mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
        }

        /*
        获取该子项拖动范围
         */
        @Override
        public int getHorizontalRange(RecyclerView.ViewHolder holder) {
            // The slide range is the layout-params width of the second child, but only when the
            // row root is a LinearLayout with exactly two children. A delete view declared 80 px
            // wide gives a range of 80; any other row shape returns 0.
            if (holder.itemView instanceof LinearLayout) {
                ViewGroup viewGroup = (ViewGroup) holder.itemView;
                if (viewGroup.getChildCount() == 2) {
                    return viewGroup.getChildAt(1).getLayoutParams().width;
                }
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder getChildViewHolder(View childView) {
            // Both lookups use mRecyclerView, so onAttachedToRecyclerView must have run first.
            return mRecyclerView.getChildViewHolder(childView);
        }

        @Override
        public View findTargetView(float x, float y) {
            return mRecyclerView.findChildViewUnder(x, y);
        }


    }
    //普通消息
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView headerImage;
        protected TextView title;
        protected TextView content;
        TextView age;
        ImageView age_img;
        protected LinearLayout age_background;
          Button left_button;
        Button right_button;
        protected TextView tv_delete1;
        private LinearLayout rootLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            // Ids come from adapter_msg_list, which is inflated for view type 0. rootLayout is the
            // click target that opens the member's profile.
            rootLayout = itemView.findViewById(R.id.adapter_main_root);
            headerImage = itemView.findViewById(R.id.header_image);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            age = itemView.findViewById(R.id.age);
            age_img = itemView.findViewById(R.id.age_img);
            age_background = itemView.findViewById(R.id.age_background);
            left_button = itemView.findViewById(R.id.left_button);
            right_button= itemView.findViewById(R.id.right_button);
            tv_delete1= itemView.findViewById(R.id.tv_delete1);

        }

        public LinearLayout getRootLayout() {
            return rootLayout;
        }
    }
    /**
     * Holds the views of adapter_msg_list2, which is inflated for view type 1 notice rows.
     */
    public class ViewHolderNotice extends RecyclerView.ViewHolder {
        protected TextView title2;
        protected TextView time2;
        protected TextView content2;
         protected TextView tv_delete2;

        public ViewHolderNotice(View itemView) {
            super(itemView);
            title2= itemView.findViewById(R.id.title2);
            time2= itemView.findViewById(R.id.time2);
            content2= itemView.findViewById(R.id.content2);
            tv_delete2= itemView.findViewById(R.id.tv_delete2);

        }
    }
}
