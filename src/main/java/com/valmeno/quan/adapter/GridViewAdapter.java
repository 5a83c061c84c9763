/*
 * Adapts a list of grid entries for a grid view, drawing each cell's text from the entry's id and
 * highlighting one selected cell. The caller picks the selection with changeState, which stores
 * the position and asks the grid to redraw, so getView repaints every cell against the new
 * selection.
 */
package com.valmeno.quan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmeno.quan.R;
import com.valmeno.quan.entity.List_grid;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts at 0, so the first cell is highlighted until changeState is called.
     */
    private int selectorPosition;
    private List<List_grid> mList;

    public GridViewAdapter(Context context, List<List_grid> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, and the recycled convertView is not reused.
        convertView = View.inflate(mContext, R.layout.item_gridview, null);
        RelativeLayout btn = convertView.findViewById(R.id.ll);
        TextView tv = convertView.findViewById(R.id.tv);
        tv.setText(mList.get(position).getId());
        // For example, after changeState(2) cell 2 gets the second background and red text, while
        // every other cell gets the first background and black text.
        if (selectorPosition == position) {
            btn.setBackgroundResource(R.mipmap.grid_shap_two);
            tv.setTextColor(Color.parseColor("#e84735"));
        } else {
            btn.setBackgroundResource(R.mipmap.grid_shap_one);
            tv.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

}
