/*
 * Draws a 31-column month chart: onMeasure derives the column width dd from the screen width, and
 * onDraw paints alternating translucent stripes above a baseline 30dp from the bottom, day labels
 * every five columns, and a polyline with dots for the values in data. onTouchEvent maps a tap's x
 * to a 1-based column number and sends it to the handler. dd and weight are set only in onMeasure,
 * so drawing and touch mapping rely on a measure pass having run. The context must be an Activity,
 * since onMeasure casts it to read the display width.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyMonthView extends View {
	Context context;
	Paint paint_rectf_blue, paintline;
	/**
	 * Width in dp: the screen width in dp minus 50, set in onMeasure.
	 */
	int weight;// 宽度
	private int blueLineColor = 0xff1C558A;// 蓝线
	/**
	 * Values plotted one per column; this list stays empty when the view is inflated from XML, so
	 * no line is drawn.
	 */
	private List<Integer> data = new ArrayList<Integer>();
	/**
	 * Column width in pixels, computed in onMeasure from weight / 31 dp; it is 0 until measured.
	 */
	int dd;
	int max;
	Handler handler;

	public MyMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(0x46FFFFFF);
		paint_rectf_blue.setStyle(Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		paintline = new Paint();
		paintline.setStyle(Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
	}

	/**
	 * Programmatic constructor; the handler receives a message whose what is the tapped column
	 * number.
	 */
	public MyMonthView(Context context, List<Integer> data, Handler handler) {
		super(context);
		this.context = context;
		this.data = data;
		this.handler = handler;
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(0x46FFFFFF);
		paint_rectf_blue.setStyle(Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		paintline = new Paint();
		paintline.setStyle(Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 15dp at density 2
	 * gives 30.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Keeps the fraction, but the 0.5 is still added, so the result is half a pixel above dpValue
	 * * density.
	 */
	public static float dip2pxfloat(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dpValue * scale + 0.5f;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// The tap x and dd are both converted to dp so the division works in one unit. E.g. at
		// density 2 with dd 30px, a tap at x 100px becomes 50dp, dd becomes 15dp, and 50 / 15 + 1
		// truncates to 4, so the message what is 4.
		x = px2dip(context, x);
		y = px2dip(context, y);
		// 点击的是第几天
		int day = (int) (x / px2dip(context, dd) + 1);

		Log.e("ly", "x+" + x + "y+" + y);
		Log.e("ly", "点击" + (day));
		if (handler != null) {// 布局文件中创建时没有 handler
			handler.sendEmptyMessage(day);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = ((Activity) context)
				.getWindowManager();
		@SuppressWarnings("deprecation")
		int ss = wm.getDefaultDisplay().getWidth();
		// Worked example: a 1080px screen at density 2 gives 540dp, so weight is 490 and 490 / 31
		// = 15dp by integer division; dd is then 30px and the view measures 980 x 600 px. The
		// measure specs passed in are ignored.
		weight = px2dip(context, ss) - 50;
		Log.e("ly", "weight" + weight);

		dd = dip2px(context, weight / 31);
		setMeasuredDimension(dip2px(context, weight), dip2px(context, 300));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint, p;
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(35f);

		p = new Paint();
		p.setColor(blueLineColor);
		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(blueLineColor);
		paintonline1.setStrokeWidth(10);
		paintonline1.setAntiAlias(true);
		p.setStyle(Style.FILL);
		paintonline1.setStrokeWidth(10);

		Log.e("ly", "getHeight()" + px2dip(context, getHeight()));
		// Even columns 0, 2, ... 30 get a stripe, 16 in all, each running from the top down to the
		// baseline.
		for (int i = 0; i < 31; i++) {
			if (i % 2 == 0) {
				RectF f1 = new RectF();
				f1.set(dd * i, 0, dd * (i + 1), getHeight()
						- dip2px(context, 30));
				canvas.drawRect(f1, paint_rectf_blue);
			}
		}
		canvas.drawLine(0, getHeight() - dip2px(context, 30), dip2px(context,
				weight), getHeight() - dip2px(context, 30), paintline);
		// Labels run from "00" to "30", zero-padded below 10; only indexes divisible by 5 are
		// drawn.
		List<String> label = new ArrayList<String>();
		for (int i = 0; i < 31; i++) {
			if (i < 10) {
				label.add("0" + i);
			} else {
				label.add(i + "");
			}
		}
		for (int i = 0; i < 31; i++) {
			if (i % 5 == 0) {
				// Column 0 is labelled "01" at x 0; any other label i is placed at the left edge
				// of column i - 1. All labels sit text height + 272dp down.
				if (i == 0) {
					int gg = getTextHeight("01", paint);
					canvas.drawText("01", dd * i, gg + dip2px(context, 272),
							paint);
				} else {
					int gg = getTextHeight(label.get(i), paint);
					int hh = getTextWidth(label.get(i), paint);
					canvas.drawText(label.get(i), dd * (i - 1), gg
							+ dip2px(context, 272), paint);
				}
			}
		}
		// Each value v is raised above the baseline by v * 270 / 20000 dp, so 20000 reaches 270dp
		// and 10000 reaches 135dp. Point i is centred in column i at (2i + 1) * dd / 2, e.g. 15,
		// 45, 75 px when dd is 30.
		if (data.size() > 0) {
			Path path = new Path();
			path.moveTo(dd / 2, getHeight() - dip2px(context, 30)
					- dip2pxfloat(context, data.get(0) * 270 / 20000f));
			canvas.drawCircle(dd / 2, getHeight() - dip2px(context, 30)
					- dip2pxfloat(context, data.get(0) * 270 / 20000f), 10, p);
			for (int i = 1; i < data.size(); i++) {
				Log.e("ly", "高度++++" + data.get(i) * 270 / 20000f);
				canvas.drawCircle((i * 2 + 1) * dd / 2, getHeight()
						- dip2px(context, 30)
						- dip2pxfloat(context, data.get(i) * 270 / 20000f), 10, p);
				path.lineTo((i * 2 + 1) * dd / 2, getHeight()
						- dip2px(context, 30)
						- dip2pxfloat(context, data.get(i) * 270 / 20000f));
			}
			// Dots are drawn as each point is reached; the connecting path is stroked once, after
			// every point has been added.
			canvas.drawPath(path, paintonline1);
		}

	};

	/**
	 * 计算文字的宽度
	 * 
	 * @param text画笔的文字
	 * @param paint画笔属性
	 * @return文字宽度
	 */
	public int getTextWidth(String text, Paint paint) {
		// left + width equals bounds.right, the text's extent measured from the drawing origin.
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.left + bounds.width();
		return width;
	}

	/**
	 * 计算文字的高度
	 * 
	 * @param text画笔的文字
	 * @param paint画笔属性
	 * @return文字高度
	 */
	public int getTextHeight(String text, Paint paint) {
		// Sums the bottom and height of the text bounds; the label code adds this to a fixed
		// downward offset.
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int height = bounds.bottom + bounds.height();
		return height;
	}

}
