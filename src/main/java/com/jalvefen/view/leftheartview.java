package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * MyheartView（心率曲线）左侧的纵轴刻度：数据为 (心率-60)/9 即0-20，每单位10dp，对应60-240次/分，
 * 刻度与 MyheartView 的1/3、2/3横线对齐。上边距10dp同 leftview
 */
public class leftheartview extends View {
	Context context;
	Paint paint;
	private String[] label = { "240", "180", "120", "60" };

	public leftheartview(Context context) {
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
		// 10dp 上边距 + MyheartView 的230dp
		setMeasuredDimension(dip2px(context, 30), dip2px(context, 240));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		paint.getTextBounds("0", 0, 1, bounds);
		int th = bounds.height();
		for (int i = 0; i < label.length; i++) {
			float y = dip2px(context, 10) + dip2px(context, 200) * i / 3f + th / 2f;
			canvas.drawText(label[i], getWidth() - dip2px(context, 4), y, paint);
		}
	}
}
