package com.valmeno.quan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmeno.quan.view.ViewHolder;

import java.util.List;

/**
 * 通用适配器
 * Rows come from layoutId through ViewHolder.get, which reuses a recycled row; a subclass fills a
 * row in convert. The list is kept by reference, so callers change it in place and then call
 * notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private Context mContext;
	private List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is not reached for it.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public T getItem(int position) {
		// position must lie within getCount.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		// convert must set every view in the row, because a reused row still shows its previous
		// item.
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * Fills one row with item.
	 */
	public abstract void convert(ViewHolder holder, T item);
}
