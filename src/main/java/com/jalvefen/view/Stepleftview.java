package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * MyStepview 左侧的纵轴刻度：150dp 高，0-3000 步，刻度与 MyStepview 的横线对齐（每1/3一条）
 */
public class Stepleftview extends View {
	Context context;
	Paint paint;
	private String[] label = { "3000", "2000", "1000", "0" };

	public Stepleftview(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(dip2px(context, 10));
		paint.setTextAlign(Paint.Align.RIGHT);
	}

	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MyStepview 宽为屏幕宽减50dp，高150dp
		setMeasuredDimension(dip2px(context, 50), dip2px(context, 150));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, 1, bounds);
		int th = bounds.height();
		for (int i = 0; i < label.length; i++) {
			// 文字中线对齐刻度线，首尾两条不超出控件
			float y = getHeight() * i / 3f + th / 2f;
			y = Math.max(y, th);
			y = Math.min(y, getHeight());
			canvas.drawText(label[i], getWidth() - dip2px(context, 4), y, paint);
		}
	}
}
