package com.dallara.haipa.Public;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dallara.haipa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows a member's album photos, given as paths relative to the file server, as square cells of a
 * grid. The list is read at each redraw, so photos added later show after a notify.
 */
public class MyPhotoGridviewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public MyPhotoGridviewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        ImageView imageView;
        if (convertView instanceof SquareImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new SquareImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage("https://files.example:10000/" + list.get(position),
                imageView, HaipaPublic.getInstance().getOptions(R.mipmap.head_img));
        return imageView;
    }

    /**
     * An ImageView as tall as it is wide.
     */
    private static class SquareImageView extends AppCompatImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
