/*
 * Vertical wheel picker that keeps two pieces of state. mCurrentSelected is the committed index,
 * and mMoveLen is the live drag offset added on top of it. onDraw places item i at centerY + (i -
 * selected) * itemHeight + moveLen, so dragging slides the whole list. On release, the offset is
 * rounded to whole items, folded into the index, reset to zero, and the listener gets the new
 * item's text. Drags are clamped so the index always stays inside the list.
 */
package com.jalvefen.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：列表项上下排开居中绘制，选中项在正中并高亮。
 * 上下拖动，松手后停在最近的一项（拖动 n 个项高 = 选中项移动 n 项，向下拖选中前面的项），并通知监听器。
 */
public class PickerView extends View {

	public interface onSelectListener {
		void onSelect(String text);
	}

	private static final int COLOR_SELECTED = 0xFF2F9BF0;
	private static final int COLOR_NORMAL = 0xFF888888;

	private List<String> mData = new ArrayList<String>();
	private int mCurrentSelected;
	/** 每项高度 40dp */
	private float mItemHeight;
	/** 当前拖动距离，向下为正 */
	private float mMoveLen;
	private float mLastDownY;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts 40dp to pixels; at density 2 this is 80px.
		mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/** 设置列表，选中中间一项（第 size()/2 项） */
	public void setData(List<String> datas) {
		// Example: 5 items select index 2, and an empty list selects 0.
		setData(datas, datas.size() / 2);
	}

	/** 设置列表，选中第 selected 项（下标）；不通知监听器 */
	public void setData(List<String> datas, int selected) {
		mData = datas;
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps an enclosing scroll container from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mLastDownY = event.getY();
			// Each press starts from zero because the previous release already folded its offset
			// into the index.
			mMoveLen = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			// Without this, mData.get below would fail on an empty list.
			if (mData.isEmpty()) {
				break; // 还没有列表，没有可选的项
			}
			drag(event.getY());
			// 停在最近的一项
			mCurrentSelected -= Math.round(mMoveLen / mItemHeight);
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mData.get(mCurrentSelected));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the drag without changing the selection or notifying the
			// listener.
			mMoveLen = 0;
			invalidate();
			break;
		}
		return true;
	}

	/** 拖到 y，不超出首尾两项 */
	private void drag(float y) {
		// Example: 10 items, selection 3, 80px items. Dragging down 240px brings item 0 to the
		// centre and up 480px brings item 9, so the allowed range is -480..240.
		float max = mCurrentSelected * mItemHeight;
		float min = -(mData.size() - 1 - mCurrentSelected) * mItemHeight;
		// The offset is measured from the press point, not summed from move to move.
		mMoveLen = Math.max(min, Math.min(max, y - mLastDownY));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mData.size(); i++) {
			float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
			// Skips items lying more than one item height outside the view.
			if (y < -mItemHeight || y > getHeight() + mItemHeight) {
				continue;
			}
			// 离中间的距离（项数）
			float d = Math.abs(y - centerY) / mItemHeight;
			// Within half an item of the centre, the item is drawn large in the selected colour.
			// setColor also resets alpha to opaque, since the colour includes alpha.
			if (d < 0.5f) {
				mPaint.setColor(COLOR_SELECTED);
				mPaint.setTextSize(mItemHeight * 0.55f);
			} else {
				mPaint.setColor(COLOR_NORMAL);
				mPaint.setTextSize(mItemHeight * 0.4f);
				// The alpha fades with distance and is floored at 20%: d = 1 gives 170, and d of
				// 2.4 or more gives 51.
				mPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - d / 3)));
			}
			FontMetrics fm = mPaint.getFontMetrics();
			// ascent is negative, so subtracting half of ascent + descent centres the glyphs
			// vertically on y.
			canvas.drawText(mData.get(i), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
	}
}
