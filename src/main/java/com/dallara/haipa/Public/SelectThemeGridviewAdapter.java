package com.dallara.haipa.Public;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each theme word in one cell of a grid. The screen handles the clicks.
 */
public class SelectThemeGridviewAdapter extends ArrayAdapter<String> {

    public SelectThemeGridviewAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
