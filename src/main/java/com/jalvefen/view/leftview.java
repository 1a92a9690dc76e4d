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
	private String[] label = { "20", "10", "0" };

	public leftview(Context context) {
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
		// 10dp 上边距 + MyView 的230dp
		setMeasuredDimension(dip2px(context, 30), dip2px(context, 240));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, 1, bounds);
		int th = bounds.height();
		for (int i = 0; i < label.length; i++) {
			float y = dip2px(context, 10) + dip2px(context, 200) * i / 2f + th / 2f;
			canvas.drawText(label[i], getWidth() - dip2px(context, 4), y, paint);
		}
	}
}
