package com.valmeno.quan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

/**
 * 通用的ViewHolder, 用于替代ListView中getView()方法中的ViewHolder
 */
public class ViewHolder implements Serializable {

	private static final long serialVersionUID = -3834055413473537830L;

	/**
	 * Caches child views by id, so findViewById runs at most once per id for each row view.
	 */
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	/**
	 * 构造方法，初始化布局
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// With attachToRoot false, parent only supplies layout params and the adapter attaches the
		// row. The tag lets get() recover this holder from a recycled view.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 入口方法，获取ViewHolder实例
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (null == convertView) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// On this path layoutId is not used; the recycled holder takes the row's new position.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (null == view) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked, so a mismatched T fails with ClassCastException at the caller's
		// assignment.
		return (T) view;
	}

	/**
	 * 设置TextView的内容
	 * 
	 * @param viewId
	 * @param text
	 * @return ViewHolder
	 */
	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * 为ImageView设置图片（本地）
	 * 
	 * @param viewId
	 * @param resId
	 * @return ViewHolder
	 */
	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(resId);
		return this;
	}

	/**
	 * 为ImageView设置图片（位图）
	 * 
	 * @param viewId
	 * @param bitmap
	 * @return ViewHolder
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView iv = getView(viewId);
		iv.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * 为ImageView设置图片（远程，url）
	 * 
	 * @param viewId
	 * @param url
	 * @return ViewHolder
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView iv = getView(viewId);

		Imageloader.getInstance(3, Imageloader.Type.LIFO).loadImage(url, iv);

		return this;
	}

	/**
	 * 获取ListView的列表项position
	 * 
	 * @return int
	 */
	public int getPosition() {
		return mPosition;
	}
}
