/*
 * Slide-to-unlock bar: a square thumb the height of the view is dragged right along the bar.
 * mOffset follows the finger, measured from the press point and clamped to the travel. On release,
 * a thumb at three quarters of the travel or more unlocks: the view hides itself, then notifies
 * the listener and the handler. In every case the thumb snaps back to the left.
 */
package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvefen.R;

/**
 * 滑动解锁条：把左边的滑块向右拖过 3/4 行程后松手即解锁，
 * 解锁时隐藏自己，通知 OnTriggerListener 并给 handler 发 what=1；否则滑块回到左边。
 */
public class SlideBar extends View {

	public interface OnTriggerListener {
		void onTrigger();
	}

	private OnTriggerListener mListener;
	private Handler mHandler;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private String mText;
	/** 滑块离左边的距离 */
	private float mOffset;
	private float mDownX;

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mText = context.getString(R.string.slide_to_unlock_string);
		mPaint.setTextAlign(Align.CENTER);
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		mListener = listener;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** 滑块可移动的距离（滑块是边长为高度的方块） */
	private float travel() {
		// Example: a 600x100 view gives 500px of travel.
		return getWidth() - getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Keeps an enclosing scroll container from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset is the finger's movement since the press, clamped to 0..travel, so
			// dragging left of the start keeps the thumb at the left edge.
			mOffset = Math.max(0, Math.min(travel(), event.getX() - mDownX));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mOffset = Math.max(0, Math.min(travel(), event.getX() - mDownX));
			// Example: with 500px of travel, unlocking needs an offset of at least 375px.
			boolean unlock = mOffset >= travel() * 3 / 4;
			// The thumb is reset before hiding, so it is back at the left if the bar is shown
			// again.
			mOffset = 0;
			invalidate();
			if (unlock) {
				setVisibility(View.GONE);
				if (mListener != null) {
					mListener.onTrigger();
				}
				if (mHandler != null) {
					// Only the bare message code 1 is sent; it carries no data.
					mHandler.sendEmptyMessage(1);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float r = h / 2;
		// 底条
		mPaint.setColor(0x66000000);
		mRect.set(0, 0, getWidth(), h);
		// The corner radius equals half the height, so the bar's ends are full semicircles.
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 文字
		mPaint.setColor(0xFFCCCCCC);
		mPaint.setTextSize(h * 0.35f);
		FontMetrics fm = mPaint.getFontMetrics();
		// x = (width + h) / 2 is the middle of the part of the bar right of the thumb's starting
		// square.
		canvas.drawText(mText, (getWidth() + h) / 2, r - (fm.ascent + fm.descent) / 2, mPaint);
		// 滑块
		mPaint.setColor(0xFFFFFFFF);
		mRect.set(mOffset, 0, mOffset + h, h);
		// The thumb is shrunk by 8% of the height on each side so it sits inside the bar.
		mRect.inset(h * 0.08f, h * 0.08f);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块上的箭头
		mPaint.setColor(0xFF2F9BF0);
		mPaint.setTextSize(h * 0.45f);
		fm = mPaint.getFontMetrics();
		// The arrow is drawn at the thumb's centre, mOffset + r, so it moves with the thumb.
		canvas.drawText(">", mOffset + r, r - (fm.ascent + fm.descent) / 2, mPaint);
	}
}
