/*
 * Backs a grid of participant entries from the invitation detail data. Each cell shows a head
 * image loaded from a file host path and a status label. setStatus() picks which status rules
 * apply, so it should be called before the grid is laid out or refreshed.
 */
package com.dallara.haipa.Public;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.YaoyueDetailData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyGridviewAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<YaoyueDetailData.DataBean.IsCyryListBean> list;
    Context context;
    /**
     * -1 matches neither the 1 nor the 2 branch, so only the "completed" rule can set a label.
     */
    int transactionStatus=-1;
    public MyGridviewAdapter(Context context, final List<YaoyueDetailData.DataBean.IsCyryListBean> apps) {
        list = apps;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }
    public void setStatus(int status){
        this.transactionStatus=status;
    }
    @Override
    public int getCount() {
        // A null list shows an empty grid, but getItem would still throw.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // Inflates a new view on every call, with convertView ignored. If no rule below matches,
        // the label keeps the layout's default text.
        view = mInflater.inflate(R.layout.grid_list_item, null);

        ImageView headimg=view.findViewById(R.id.head_img);
        TextView status=view.findViewById(R.id.context);
        // Status 1: a participant with isStatus 0 shows "待邀约", whether isAgree is 1 or 2. With
        // isStatus 1 and isAgree 2, it shows "已邀约".
        if(transactionStatus==1){
            if(list.get(position).getIsStatus()==0&&list.get(position).getIsAgree()==2) {
                status.setText("待邀约");
                status.setBackgroundResource(R.drawable.small_orange_button);
            }
            if(list.get(position).getIsStatus()==0&&list.get(position).getIsAgree()==1) {
                status.setText("待邀约");
                status.setBackgroundResource(R.drawable.small_orange_button);
            }
            if(list.get(position).getIsStatus()==1&&list.get(position).getIsAgree()==2) {
                status.setText("已邀约");
                status.setBackgroundResource(R.drawable.small_red_button);
            }
        }
        if(transactionStatus==2){
            if(list.get(position).getIsStatus()==2&&list.get(position).getIsAgree()==1) {
                status.setText("已邀约");
                status.setBackgroundResource(R.drawable.small_red_button);
            }
            if(list.get(position).getIsStatus()==2&&list.get(position).getIsAgree()==2) {
                status.setText("已扫码");
                status.setBackgroundResource(R.drawable.small_blue_button);
            }
        }

        // Checked for every transactionStatus. isStatus 2 with isAgree 3 always shows "已完成".
        if(list.get(position).getIsStatus()==2&&list.get(position).getIsAgree()==3) {
            status.setText("已完成");
            status.setBackgroundResource(R.drawable.small_green_button);
        }
        // The image URL is the host prefix plus the bean's headImg path. The head_img mipmap shows
        // while loading, for an empty URI and on failure.
        ImageLoader.getInstance().displayImage("https://file.static.example:10000/"+list.get(position).getHeadImg(), headimg, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));


        return view;
    }

}
