/*
 * Plots two daily series as line charts over a month grid of 31 columns and reports touched
 * columns through a Handler. onMeasure must run before drawing or touch handling, because it sets
 * dd, the column width in pixels, from the screen width. onDraw shades alternate columns and draws
 * a baseline and day labels. It then plots data and Caloriedata on one scale, as dots joined by a
 * path. onTouchEvent turns the touch x into a 1-based column number and sends it as the message
 * what.
 */
package com.jalvefen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class MyMonthStepView extends View {
	/**
	 * Set only by the four-argument constructor; onMeasure casts it to Activity, so it must be an
	 * Activity.
	 */
	Context context;
	Paint paint_rectf_blue;
	/**
	 * Usable chart width in dp: the screen width minus 50 dp, set in onMeasure.
	 */
	int weight;
	/**
	 * Width in pixels of one of the 31 day columns, derived in onMeasure from weight.
	 */
	int dd;
	int max;
	Paint paintline;
	private int blueLineColor = 0XFF2B4DD5;
	private List<Integer> Caloriedata = new ArrayList<Integer>();
	private int orangeLineColor = 0XFFFF812F;
	private List<Integer> data = new ArrayList<Integer>();
	Handler handler;

	public MyMonthStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMonthStepView(Context context, List<Integer> data,
			List<Integer> Caloriedata, Handler handler) {
		super(context);
		this.context = context;
		this.data = data;
		this.Caloriedata = Caloriedata;
		this.handler = handler;

		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1f);
		paint_rectf_blue.setColor(0X46FFFFFF);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);

		paintline = new Paint();
		paintline.setStyle(Paint.Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(0xFFFFFFFF);
		paintline.setStrokeWidth(3);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncation; at density 2, 10.3 dp gives
	 * (int) 21.1 = 21.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Same scaling as dip2px but keeps the fraction, so the result still carries the added 0.5 px.
	 */
	public static float dip2pxfloat(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return dipValue * scale + 0.5f;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float xi = event.getX();
		xi = px2dip(context, xi);
		float yi = event.getY();
		yi = px2dip(context, yi);

		// Divides the touch x by the column width, both in dp, and adds one for a 1-based day; at
		// density 2 with dd of 20 px, a touch at 45 px gives 23 / 10 + 1 = 3.3, truncated to 3.
		int ss = (int) (xi / px2dip(context, dd) + 1);

		Log.e("ly", "x+" + xi + "y+" + yi);
		Log.e("ly", "点击" + ss);
		// The column number becomes the message what, so the handler reads the day from msg.what.
		handler.sendEmptyMessage(ss);
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager manage = ((Activity) context).getWindowManager();
		// Display.getWidth is in pixels; it is converted to dp so that the 50 dp margin and the
		// 31-way split are done in dp.
		int ss = manage.getDefaultDisplay().getWidth();
		weight = px2dip(context, ss) - 50;
		Log.e("ly", "weight" + weight);
		// weight / 31 is integer division in dp, so each column is a whole number of dp wide. At
		// density 2 with a 720 px screen, weight is 310 and dd is 10 dp, or 20 px, and the
		// measured size is 620 by 600 px. The parent's measure specs are not consulted.
		dd = dip2px(context, weight / 31);
		setMeasuredDimension(dip2px(context, weight), dip2px(context, 300));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setAntiAlias(true);
		paint1.setColor(blueLineColor);

		paint1.setStrokeWidth(10);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(35);

		Paint p = new Paint();
		p.setColor(blueLineColor);
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(10f);

		Paint paint12 = new Paint();
		paint12.setStyle(Paint.Style.STROKE);
		paint12.setAntiAlias(true);
		paint12.setColor(orangeLineColor);
		paint12.setStrokeWidth(10);

		Paint p2 = new Paint();
		p2.setColor(orangeLineColor);
		p2.setAntiAlias(true);
		p2.setStyle(Paint.Style.FILL);
		p2.setStrokeWidth(10f);
		Log.e("ly", "getHeight()" + px2dip(context, getHeight()));

		// Even-indexed columns get the translucent fill, giving alternating stripes that stop 30
		// dp above the bottom, where the axis line sits.
		for (int i = 0; i < 31; i++) {
			if (i % 2 == 0) {
				RectF rect22 = new RectF();
				rect22.set(dd * i, 0, dd * (i + 1), getHeight()
						- dip2px(context, 30));
				canvas.drawRect(rect22, paint_rectf_blue);
			}
		}

		canvas.drawLine(0, getHeight() - dip2px(context, 30),
				dip2px(context, weight), getHeight() - dip2px(context, 30),
				paintline);

		List<String> label = new ArrayList<String>();
		// label holds the two-digit strings for 0 to 30, and index i stands for 1-based day i.
		for (int i = 0; i < 31; i++) {
			if (i < 10) {
				label.add("0" + i);
			} else {
				label.add(i + "");
			}
		}

		// Only every fifth index is labeled, giving 01, 05, 10, 15, 20, 25 and 30; index 0 is
		// special-cased to print 01 because label 0 is 00. Each label starts at the left edge of
		// its day's column, (i - 1) * dd, and its baseline sits 272 dp from the top plus the
		// height from getTextHeight.
		for (int i = 0; i < 31; i++) {
			if (i % 5 == 0) {
				if (i == 0) {
					int gg = getTextHeight("01", paint);
					canvas.drawText("01", dd * i, dip2px(context, 272) + gg,
							paint);
				} else {
					int gg = getTextHeight(label.get(i), paint);
					getTextWidth(label.get(i), paint);
					canvas.drawText(label.get(i), (i - 1) * dd,
							dip2px(context, 272) + gg, paint);
				}
			}
		}

		Path path;
		if (data.size() > 0) {
			path = new Path();
			// Point i sits at the center of column i, (2i + 1) * dd / 2 in integer pixels, and
			// rises value * 270 / 20000 dp above the axis, so 20000 reaches 270 dp and 10000
			// reaches 135 dp.
			path.moveTo(dd / 2,
					getHeight()
							- dip2px(context, 30)
							- dip2pxfloat(context,
									data.get(0) * 270 / 20000f));
			canvas.drawCircle(
					dd / 2,
					getHeight()
							- dip2px(context, 30)
							- dip2pxfloat(context,
									data.get(0) * 270 / 20000f), 10, p);
			// Dots are drawn before the path is stroked, so the line passes over them.
			for (int i = 1; i < data.size(); i++) {
				canvas.drawCircle(
						(i * 2 + 1) * dd / 2,
						getHeight()
								- dip2px(context, 30)
								- dip2pxfloat(context,
										data.get(i) * 270 / 20000f),
						10, p);
			}

			for (int i = 1; i < data.size(); i++) {

				path.lineTo(
						(i * 2 + 1) * dd / 2,
						getHeight()
								- dip2px(context, 30)
								- dip2pxfloat(context,
										data.get(i) * 270 / 20000f));
			}
			canvas.drawPath(path, paint1);
		}

		if (Caloriedata.size() > 0) {
			// Caloriedata uses the same x positions and the same 270 dp per 20000 scale as data,
			// with the orangeLineColor paints, so both series share one vertical axis.
			path = new Path();
			path.moveTo(
					dd / 2,
					getHeight()
							- dip2px(context, 30)
							- dip2pxfloat(context,
									Caloriedata.get(0) * 270 / 20000f));
			canvas.drawCircle(
					dd / 2,
					getHeight()
							- dip2px(context, 30)
							- dip2pxfloat(context,
									Caloriedata.get(0) * 270 / 20000f),
					10, p2);
			for (int i = 1; i < Caloriedata.size(); i++) {
				canvas.drawCircle(
						(i * 2 + 1) * dd / 2,
						getHeight()
								- dip2px(context, 30)
								- dip2pxfloat(context,
										Caloriedata.get(i) * 270 / 20000f),
						10, p2);
			}
			for (int i = 1; i < Caloriedata.size(); i++) {

				path.lineTo(
						(i * 2 + 1) * dd / 2,
						getHeight()
								- dip2px(context, 30)
								- dip2pxfloat(context,
										Caloriedata.get(i) * 270 / 20000f));
			}
			canvas.drawPath(path, paint12);
		}

	}

	/**
	 * Returns bounds.left + bounds.width(), which is the right edge of the text's bounding box
	 * measured from the draw origin.
	 */
	public int getTextWidth(String text, Paint paint) {
		// get the places the text occupies
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int textWidth = bounds.left + bounds.width();

		return textWidth;
	}

	// 文字的高度
	public int getTextHeight(String text, Paint paint) {
		// get the places the text occupies
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int textHeight = bounds.bottom + bounds.height();

		return textHeight;
	}
}
