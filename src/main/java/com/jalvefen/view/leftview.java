/*
 * Draws the vertical axis labels beside a chart. The constructor converts every dp size to pixels
 * once. onMeasure then fixes the view to that size, and onDraw spreads the labels evenly from top
 * to top+span, right-aligned near the right edge.
 */
package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * MyView（速度曲线）左侧的纵轴刻度：0-20 km/h，每单位10dp。
 * 图表所在的 HorizontalScrollView 上边距10dp，所以刻度从10dp开始，底线在210dp
 */
public class leftview extends View {
	Context context;
	Paint paint;
	private String[] label;
	private int width, height, top, span;

	public leftview(Context context) {
		this(context, new String[] { "20", "10", "0" }, 30, 240, 10, 200);
	}

	/** 纵轴刻度：label 从上到下均分在 top 到 top+span（dp）之间，控件 width x height（dp） */
	protected leftview(Context context, String[] label, int width, int height, int top, int span) {
		super(context);
		this.context = context;
		this.label = label;
		this.width = dip2px(context, width);
		this.height = dip2px(context, height);
		this.top = dip2px(context, top);
		this.span = dip2px(context, span);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(dip2px(context, 10));
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes the size given to the constructor.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, 1, bounds);
		int th = bounds.height();
		for (int i = 0; i < label.length; i++) {
			// 文字中线对齐刻度线，首尾两条不超出控件
			float y = top + span * i / (label.length - 1f) + th / 2f;
			// The clamp keeps the first label's glyphs below the top edge and the last label's
			// baseline inside the view's height.
			y = Math.min(Math.max(y, th), getHeight());
			canvas.drawText(label[i], getWidth() - dip2px(context, 4), y, paint);
		}
	}
}
