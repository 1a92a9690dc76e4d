/*
 * Draws a step-goal ring: a faint full circle with a white arc over it. The arc starts at 12
 * o'clock and sweeps clockwise in proportion to progress/max. setMax and setProgress store their
 * value and invalidate, so the ring is redrawn from the new numbers.
 */
package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 计步目标圆环：底圈 + 从12点方向顺时针的进度弧，进度超过目标时画满一圈
 */
public class RoundStepProgressBar extends View {
	private Paint paint;
	private int roundColor;// 底圈颜色
	private int roundProgressColor;// 进度颜色
	private float roundWidth;// 圆环宽度
	private int max;// 目标步数
	private int progress;// 当前步数

	public RoundStepProgressBar(Context context) {
		this(context, null);
	}

	public RoundStepProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		roundColor = 0x46FFFFFF;
		roundProgressColor = Color.WHITE;
		roundWidth = 10 * context.getResources().getDisplayMetrics().density;
		max = 10000;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view. For example, a
		// 200 px wide view at density 2 has a 20 px stroke and a radius of 100 - 10 = 90.
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(cx, cy, radius, paint);
		// Skipping the arc when max is 0 or less avoids dividing by it, and zero progress leaves
		// only the base circle.
		if (max > 0 && progress > 0) {
			RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
			paint.setColor(roundProgressColor);
			// Progress is capped at max, so a count past the goal draws a full circle. For
			// example, 2500 of 10000 sweeps 90 degrees.
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
	}
}
