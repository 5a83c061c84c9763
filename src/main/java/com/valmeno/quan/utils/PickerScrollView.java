package com.valmeno.quan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valmeno.quan.entity.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器
 * A vertical list of Pickers with the selected one in the middle, largest and darkest, and its
 * neighbours smaller and fainter above and below. Dragging moves the list; when the finger lifts,
 * the list slides to the nearest item and onSelect is called with it.
 */
public class PickerScrollView extends View {

	/**
	 * Distance between two lines, in units of the smallest text size.
	 */
	private static final float LINE_SPACING = 2.8f;
	/**
	 * Pixels the list slides per step while settling, and the delay between steps.
	 */
	private static final float SPEED = 4;
	/**
	 * 4 px every 10 ms is about 400 px/s. A 70 px offset settles in about 18 steps.
	 */
	private static final long SETTLE_STEP_MS = 10;

	private List<Pickers> mDataList = new ArrayList<Pickers>();
	private int mCurrentSelected;
	private Paint mPaint;

	private float mMaxTextSize;
	private float mMinTextSize;
	private final int mMaxTextAlpha = 255;
	private final int mMinTextAlpha = 120;
	/**
	 * This colour has no alpha byte. drawData sets the alpha before each line is drawn.
	 */
	private final int mColorText = 0x333333;

	private int mViewHeight;
	private int mViewWidth;

	private float mLastDownY;
	/**
	 * How far the list is dragged from its rest position; positive is downwards.
	 */
	private float mMoveLen = 0;
	private boolean mSettling = false;

	private onSelectListener mSelectListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * One step of the slide back to rest; at rest the selection is reported.
	 */
	private final Runnable mSettleStep = new Runnable() {
		@Override
		public void run() {
			// Below one step, the offset snaps to 0 so the list cannot overshoot and swing back.
			if (Math.abs(mMoveLen) < SPEED) {
				mMoveLen = 0;
				mSettling = false;
				invalidate();
				performSelect();
				return;
			}
			// Each step moves the offset toward 0 by SPEED.
			mMoveLen -= mMoveLen > 0 ? SPEED : -SPEED;
			invalidate();
			mHandler.postDelayed(this, SETTLE_STEP_MS);
		}
	};

	public PickerScrollView(Context context) {
		super(context);
		init();
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(mColorText);
		// Used until the view has a height to size the text from.
		mMaxTextSize = 20 * getResources().getDisplayMetrics().density;
		// For example, density 2 gives 40 px and 20 px.
		mMinTextSize = mMaxTextSize / 2f;
	}

	/**
	 * 选择监听
	 */
	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Shows datas, with the first item selected.
	 */
	public void setData(List<Pickers> datas) {
		mDataList = datas;
		// datas must not be null, because onDraw and onTouchEvent call isEmpty on it. The list is
		// kept by reference.
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * Puts item selected in the middle; onSelect is not called.
	 */
	public void setSelected(int selected) {
		// selected must be a valid index in the data; it is drawn and later reported by get.
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	private void performSelect() {
		// The listener must be set before the first drag ends; it is called only when a slide
		// comes to rest.
		mSelectListener.onSelect(mDataList.get(mCurrentSelected));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewHeight = h;
		mViewWidth = w;
		if (h > 0) {
			// Five lines fit: the selected one and two on each side.
			mMaxTextSize = mViewHeight / 4f;
			mMinTextSize = mMaxTextSize / 2f;
		}
		invalidate();
	}

	private float itemSpacing() {
		return LINE_SPACING * mMinTextSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		drawData(canvas, mCurrentSelected, 0);
		for (int i = 1; mCurrentSelected - i >= 0; i++) {
			drawData(canvas, mCurrentSelected - i, -i);
		}
		for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
			drawData(canvas, mCurrentSelected + i, i);
		}
	}

	/**
	 * Draws item index, which is position lines from the middle (negative above).
	 */
	private void drawData(Canvas canvas, int index, int position) {
		float d = itemSpacing() * position + mMoveLen;
		// scale is 1 at the middle and falls to 0 at a quarter of the height. A line with scale 0
		// is skipped.
		float scale = parabola(mViewHeight / 4f, d);
		if (scale <= 0) {
			return;
		}
		// Size and alpha run from their minimum at scale 0 to their maximum at 1. For example,
		// scale 0.5 with 50/25 px gives 37.5 px and alpha 187.
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float x = mViewWidth / 2f;
		float y = mViewHeight / 2f + d;
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		// top is negative and bottom positive, so this puts the text's vertical centre on y.
		float baseline = y - (fmi.bottom / 2f + fmi.top / 2f);
		canvas.drawText(mDataList.get(index).getShowContent(), x, baseline, mPaint);
	}

	/**
	 * 1 at the middle, falling to 0 at zero pixels from it.
	 */
	private float parabola(float zero, float x) {
		if (zero <= 0) {
			// Before layout, the height is 0, and only a line exactly at the middle is drawn.
			return x == 0 ? 1 : 0;
		}
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new drag stops a slide that is still going.
				mHandler.removeCallbacks(mSettleStep);
				mSettling = false;
				mLastDownY = event.getY();
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				doMove(event.getY() - mLastDownY);
				// Only the change since the last event is passed, so doMove adds increments.
				mLastDownY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				doUp();
				break;
		}
		return true;
	}

	/**
	 * Moves the list by dy. Past half a line the next item becomes the selected one; at either
	 * end the list stops half a line out.
	 */
	private void doMove(float dy) {
		float spacing = itemSpacing();
		mMoveLen += dy;
		// For example, with spacing 70, a 40 px drag down selects the item above and leaves an
		// offset of -30.
		while (mMoveLen > spacing / 2 && mCurrentSelected > 0) {
			mCurrentSelected--;
			mMoveLen -= spacing;
		}
		while (mMoveLen < -spacing / 2 && mCurrentSelected < mDataList.size() - 1) {
			mCurrentSelected++;
			mMoveLen += spacing;
		}
		if (mMoveLen > spacing / 2) {
			mMoveLen = spacing / 2;
		} else if (mMoveLen < -spacing / 2) {
			mMoveLen = -spacing / 2;
		}
		invalidate();
	}

	private void doUp() {
		// Prevents a second chain of settle steps from running at the same time.
		if (mSettling) {
			return;
		}
		mSettling = true;
		mHandler.post(mSettleStep);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending steps are removed so none runs after the view is detached.
		mHandler.removeCallbacks(mSettleStep);
		mSettling = false;
		super.onDetachedFromWindow();
	}
}
