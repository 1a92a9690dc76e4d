/*
 * Draws a two-series line chart over minute columns. onMeasure sets the column width dd from the
 * screen width and widens the view when data holds more than 18 values. onDraw draws labels,
 * stripes, three horizontal rules, a filled area for data and a stroked blue line for data1, both
 * at 10dp per unit above a baseline 30dp from the bottom. The layout depends on data.size(): 18 or
 * more values give one column per value, and fewer give a fixed 18-column grid. A background
 * thread polls the detached flag, and a private handler redraws on message 0x1234.
 */
package com.jalvefen.view;

import android.annotation.SuppressLint;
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
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class MyView extends View {

	Context context;
	Paint paintline;// 分割线画笔
	Paint paint_rectf_blue;
	/**
	 * Width in dp: the screen width in dp minus 60.
	 */
	int weight;// 宽度
	/**
	 * Column width in px, computed in onMeasure from weight / 18 dp.
	 */
	int dd;
	// 原点坐标
	private int XPoint = 0;
	private int YPoint = 260;
	// X,Y轴方向单位刻度
	private int XScale = 80;
	private int YScale = 40;

	// X,Y轴的长度
	private int XLength = 380;
	private int YLength = 240;

	// 背景蓝色
	private int blueLineColor = 0x46FFFFFF;
	private List<Integer> data = new ArrayList<Integer>();// 海拔数据
	private List<Integer> data1 = new ArrayList<Integer>();// 速度
	int aa;
	private volatile boolean detached = false;// 移出窗口后下面的线程结束

	public void sethigh(int aa) {
		this.aa = aa;
	}

	// 可显示的最大数据量
	private int MaxDataSize = XLength / XScale;

	/**
	 * Holds 240 / 40 = 6 entries.
	 */
	private String[] YLabel = new String[YLength / YScale];

	/**
	 * 自己使用handler进行重绘
	 */
	private Handler handler = new Handler() {
		// Created at field initialisation, so it is bound to the Looper of the thread that
		// constructs the view. Only what 0x1234 triggers a redraw; any other message is ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x1234) {
				// 更新绘制的点而已
				MyView.this.invalidate();
			}
		}
	};

	/**
	 * 自定义控件的构造方法
	 * 
	 * @param context
	 * @param attributes
	 */
	public MyView(Context context, AttributeSet attributes, List<Integer> dataspd,
			List<Integer> datahaiba) {
		super(context, attributes);
		Log.e("ly", "dddddd");
		this.data1 = dataspd;
		this.data = datahaiba;
		this.context = context;
		paintline = new Paint();
		paintline.setStyle(Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		// The thread wakes every 500ms only to check detached, and it exits once
		// onDetachedFromWindow sets the flag; volatile makes that write visible here. An interrupt
		// is printed and the loop continues.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!detached) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The constructor's polling thread sees this and ends within about 500ms.
		detached = true;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		WindowManager wm = ((Activity) context)
				.getWindowManager();
		@SuppressWarnings("deprecation")
		int ss = wm.getDefaultDisplay().getWidth();
		// Worked example: a 1080px screen at density 2 is 540dp, so weight is 480 and 480 / 18 =
		// 26dp, giving dd = 52px. With up to 18 values the view is 960 x 460 px; with 30 values it
		// is 30 * 52 + 10 = 1570px wide.
		weight = px2dip(context, ss) - 60;

		Log.e("ly", "weight" + weight);
		dd = dip2px(context, weight / 18);
		// This threshold is size <= 18, while onDraw branches on size >= 18. At exactly 18 values
		// the fixed width applies and onDraw takes its per-value branch, whose 18 * dd spans about
		// the same width.
		if (data.size() <= 18) {
			setMeasuredDimension(dip2px(context, weight), dip2px(context, 230));
		} else {
			setMeasuredDimension(data.size() * dd + dip2px(context, 5),
					dip2px(context, 230));
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(35f);

		Paint paintonline = new Paint();
		paintonline.setStyle(Style.STROKE);
		paintonline.setAntiAlias(true);
		paintonline.setColor(0xffd1e0a7);
		paintonline.setStrokeWidth(6);
		// The second setStyle replaces STROKE, so this paint fills the area under the data path.
		paintonline.setStyle(Style.FILL);

		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(Color.BLUE);
		paintonline1.setStrokeWidth(5);

		List<String> label = new ArrayList<String>();
		// Labels run from 0 to data.size(), one per column boundary, and only even ones are drawn.
		// Each is centred on x = dd * i by subtracting half its text width, except "0分钟", which
		// starts at x 0.
		if (data.size() >= 18) {
			for (int i = 0; i < data.size() + 1; i++) {
				label.add(i + "");
			}
			for (int i = 0; i < data.size() + 1; i++) {
				if (i % 2 == 0) {
					if (i == 0) {
						int gg = getTextHeight("0分钟", paint);
						canvas.drawText("0分钟", dd * i, gg
								+ dip2px(context, 202), paint);
					} else {
						int gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), dd * i - hh / 2, gg
								+ dip2px(context, 202 + 3), paint);
					}
				}
			}
			// Odd columns 1, 3, ... below data.size() get a stripe from the top down to the
			// baseline.
			for (int i = 1; i < data.size(); i++) {
				if (i % 2 != 0) {
					RectF f1 = new RectF();
					f1.set(dd * i, 0, dd * (i + 1), getHeight()
							- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}
			// Rules mark the top, the middle of the plot area and the baseline. At a height of
			// 230dp the plot area is 200dp, so the middle rule marks 10 units.
			canvas.drawLine(0, (getHeight() - dip2px(context, 30)) / 2, dd
					* data.size(), (getHeight() - dip2px(context, 30)) / 2,
					paintline);
			canvas.drawLine(0, 0, dd * data.size(), 0, paintline);
			canvas.drawLine(0, getHeight() - dip2px(context, 30),
					dd * data.size(), getHeight() - dip2px(context, 30),
					paintline);

			if (data.size() > 0) {
				Path path = new Path();
				// The area starts at the baseline origin and visits value i at x = (i + 1) * dd,
				// raised 10dp per unit. It then returns to y 200dp, which is the baseline when the
				// height is 230dp, so the fill closes along the baseline. E.g. with dd 52px at
				// density 2, a value of 5 at index 0 lands at (52, 400 - 100).
				path.moveTo(0, getHeight() - dip2px(context, 30));

				for (int i = 0; i < data.size(); i++) {
					path.lineTo((i + 1) * dd, getHeight()
							- dip2px(context, 30)
							- data.get(i) * dip2px(context, 10));
				}
				path.lineTo(data.size() * dd, dip2px(context, 200));
				canvas.drawPath(path, paintonline);
			}
			if (data1.size() > 0) {
				Path path1 = new Path();
				// data1 uses the same x and y mapping, but it is only stroked, so its path is not
				// closed back to the baseline.
				path1.moveTo(0, getHeight() - dip2px(context, 30));

				for (int i = 0; i < data1.size(); i++) {
					path1.lineTo((i + 1) * dd, getHeight()
							- dip2px(context, 30)
							- data1.get(i) * dip2px(context, 10));
				}

				canvas.drawPath(path1, paintonline1);
			}
		} else {
			// With fewer than 18 values, labels 0 to 18 and stripes on odd columns up to 17 fill a
			// fixed 18-column grid. The rules span the measured width dip2px(weight) instead of
			// data.size() * dd.
			for (int i = 0; i < 19; i++) {
				label.add(i + "");
			}
			for (int i = 0; i < 19; i++) {
				if (i % 2 == 0) {
					if (i == 0) {
						int gg = getTextHeight("0分钟", paint);
						canvas.drawText("0分钟", dd * i, gg
								+ dip2px(context, 202), paint);
					} else {
						int gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), dd * i - hh / 2, gg
								+ dip2px(context, 202 + 3), paint);
					}
				}
			}
			for (int i = 1; i < 19; i++) {
				if (i % 2 != 0) {
					RectF f1 = new RectF();
					f1.set(dd * i, 0, dd * (i + 1), getHeight()
							- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}

			
			canvas.drawLine(0, (getHeight() - dip2px(context, 30)) / 2,
					dip2px(context, weight), (getHeight() - dip2px(context, 30)) / 2,
					paintline);
			canvas.drawLine(0, 0, dip2px(context, weight), 0, paintline);
			canvas.drawLine(0, getHeight() - dip2px(context, 30),
					dip2px(context, weight),
					getHeight() - dip2px(context, 30), paintline);

			// Same mapping as the per-value branch; with few values, both paths end part way
			// across the grid.
			if (data.size() > 0) {
				Path path = new Path();
				path.moveTo(0, getHeight() - dip2px(context, 30));

				for (int i = 0; i < data.size(); i++) {
					path.lineTo((i + 1) * dd, getHeight()
							- dip2px(context, 30)
							- data.get(i) * dip2px(context, 10));
				}
				path.lineTo(data.size() * dd, dip2px(context, 200));
				canvas.drawPath(path, paintonline);
			}
			if (data1.size() > 0) {
				Path path1 = new Path();
				path1.moveTo(0, getHeight() - dip2px(context, 30));

				for (int i = 0; i < data1.size(); i++) {
					path1.lineTo((i + 1) * dd, getHeight()
							- dip2px(context, 30)
							- data1.get(i) * dip2px(context, 10));
				}

				canvas.drawPath(path1, paintonline1);
			}
		}

	}

	/**
	 * 计算文字的宽度
	 * 
	 * @param text画笔的文字
	 * @param paint画笔属性
	 * @return文字宽度
	 */
	public int getTextWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// left + width equals bounds.right, the text's extent measured from the drawing origin.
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
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Sums the bottom and height of the bounds; this is added to the 202dp offset that places
		// labels just below the 200dp baseline.
		int height = bounds.bottom + bounds.height();
		return height;
	}

}
