/*
 * Draws a 24-column bar chart that is the screen width minus 50dp wide and 150dp tall. onMeasure
 * sets the column width scale and a finer bar unit chartscale; onDraw then paints four horizontal
 * rules, translucent stripes on odd columns and one bar per value in data. When the context is not
 * an Activity, only the default measurement applies, and scale and chartscale stay 0.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyStepview extends View {
	Context context;
	Paint paint_rectf_blue;
	int weight;// 宽度
	float scale;// 比例尺度
	/**
	 * Bar unit in px, equal to width / 192: bar i occupies units 2i to 2i + 1, so 96 bars span the
	 * view, four per column.
	 */
	float chartscale;
	private List<Integer> data = new ArrayList<Integer>();

	public MyStepview(Context context, List<Integer> steptimelabel) {
		super(context);
		this.context = context;
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(0x46FFFFFF);
		paint_rectf_blue.setStyle(Style.FILL);
		paint_rectf_blue.setAntiAlias(true);

		data = steptimelabel;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Worked example: a 1080px screen at density 2 gives weight 980px, scale of about 40.8px
		// and chartscale of about 5.1px. Bar 0 then spans 0 to 5.1px and bar 1 spans 10.2 to
		// 15.3px.
		if (context instanceof Activity) {
			WindowManager wm = ((Activity) context)
					.getWindowManager();
			@SuppressWarnings("deprecation")
			int ss = wm.getDefaultDisplay().getWidth();
			weight = ss - dip2px(context, 50);
			scale = weight / 24f;
			chartscale = weight / ((24f * 8f));
			Log.e("ly", "chartscale" + chartscale);
			setMeasuredDimension(weight, dip2px(context, 150));
		}
	}

	public static float dip2pxfloat(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint, paint1;
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(35f);
		paint.setStrokeWidth(3);

		paint1 = new Paint();
		paint1.setStyle(Style.FILL);
		paint1.setAntiAlias(true);
		paint1.setColor(0xff1E588C);
		paint1.setTextSize(35f);
		paint1.setStrokeWidth(3);
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);// 下
		canvas.drawLine(0, 0, getWidth(), 0, paint);// 上
		// These rules sit at thirds of the height; at 0.05dp per unit on a 150dp view, each third
		// represents 1000 units.
		canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, paint);// 中
		canvas.drawLine(0, getHeight() * 2 / 3, getWidth(), getHeight() * 2 / 3,
				paint);// 中
		//蓝色背景条
		for (int i = 0; i < 24; i++) {
			if (i % 2 != 0) {
				RectF f1 = new RectF();
				f1.set(scale * i, 0, scale * (i + 1), getHeight());
				canvas.drawRect(f1, paint_rectf_blue);
			}
		}

		//画柱状图数据
		for (int i = 0; i < data.size(); i++) {
			int data_i = data.get(i);
			// Values above 3000 are capped, so a bar reaches at most 3000 * 0.05 = 150dp, the
			// measured height. Values of 0 or below are skipped at the draw step.
			if(data_i>3000){
				data_i = 3000;
			}
			RectF f2 = new RectF();
			f2.set(chartscale * 2 * (i), getHeight() - dip2pxfloat(context, data_i * 0.05f),
					chartscale * (2 * i + 1), getHeight());
			if(data_i>0) {
				canvas.drawRect(f2, paint1);
			}
		}

	}
}
