/*
 * Draws a line chart of integer values over a striped grid, with its size taken from the screen
 * width. onMeasure finds the usable width in dp (screen width minus 60 dp) and a column spacing of
 * one eighteenth of it. It then sizes the view to that width, or to one column per value when
 * there are more than 18 values; the height is 230 dp. onDraw uses pointSpacing and the list given
 * to the constructor to draw labels on every second column boundary, translucent bars, horizontal
 * rules and a path through one point per value.
 */
package com.jalvefen.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

public class MyheartView extends View {
	/**
	 * ARGB with alpha 0x46, so the alternating column bars are a faint white over whatever lies
	 * behind the view.
	 */
	private int blueLineColor =0x46FFFFFF;
	private int LineColor=0xFF32506C;//线条路径
	/**
	 * Usable width in dp, set in onMeasure; onDraw converts it back to px for the rule length when
	 * there are fewer than 18 values.
	 */
	int weight;// 自定义view的宽
	/**
	 * Horizontal distance in px between consecutive values; it stays zero until onMeasure has run.
	 */
	int pointSpacing;// 点间距
	Paint paint_rectf_blue;
	Context context;
	Paint paintline;
	
	
	/**
	 * Replaced by the constructor's list reference, so changes made to that list later appear on
	 * the next draw.
	 */
	private List<Integer> data = new ArrayList<Integer>();

	/**
	 * A message whose what is 4660 forces a redraw; all other messages are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4660) {
				invalidate();
			}
		}
	};

	/**
	 * Keeps heartRates as the chart data and builds the stroke paint for grid rules and the fill
	 * paint for column bars.
	 */
	public MyheartView(Context context, AttributeSet attrs,List<Integer> heartRates,List<Integer> unused) {
		super(context, attrs);
		Log.e("ly", "dddddd");
		data=heartRates;
		this.context=context;
		paintline=new Paint();
		paintline.setStyle(Paint.Style.STROKE);
		paintline.setAntiAlias(true);
		paintline.setColor(Color.WHITE);
		paintline.setStrokeWidth(3);
	
		paint_rectf_blue=new Paint();
		paint_rectf_blue.setStrokeWidth(1);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		
		
		
	}

	/**
	 * Divides by density and rounds half up via +0.5 and truncation; for example, 1080 px at
	 * density 3 gives 360 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The context must be an Activity, or this cast throws.
		WindowManager wm = ((Activity) context).getWindowManager();
		int ss = wm.getDefaultDisplay().getWidth(); 

		// Example: a 1080 px screen at density 3 gives 360 dp, minus 60 leaves weight 300.
		weight = px2dip(context, ss)-60;

		Log.e("ly", "weight" + weight);
		// Integer division comes first: 300 / 18 = 16 dp, which is 48 px at density 3.
		pointSpacing = dip2px(context, weight / 18);
		// Up to 18 values fill the fixed width. Beyond that the width grows per value plus 5 dp,
		// e.g. 30 values at 48 px give 1440 + 15 = 1455 px.
		if (data.size() <=18) {
			setMeasuredDimension(dip2px(context, weight),dip2px(context, 250-20));
		}else{
			setMeasuredDimension(data.size()*pointSpacing+dip2px(context, 5),dip2px(context, 250-20));
		}
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);

	}
	@SuppressLint("WrongCall")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Label paint; its text size of 35 is in px, not scaled by density.
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(35);
		
		
		

		


		Paint paintonline = new Paint();
		paintonline.setStyle(Paint.Style.STROKE);
		paintonline.setAntiAlias(true);
		paintonline.setColor(0xFFD1E0A7);
		paintonline.setStrokeWidth(6);
		paintonline.setStyle(Paint.Style.FILL);

		// Stroke used for the data path.
		Paint paintonline1 = new Paint();
		paintonline1.setStyle(Paint.Style.STROKE);
		paintonline1.setAntiAlias(true);
		paintonline1.setColor(LineColor);
		paintonline1.setStrokeWidth(5);
		List<String> label = new ArrayList<String>();
		// With 18 or more values there is one column per value; fewer values still get a fixed
		// 18-column grid.
		if (data.size()>=18) {
			
			
			// There is one label more than there are values, so every column boundary 0..size has
			// an index string.
			for (int i = 0; i < data.size()+1; i++) {
				label.add(i+"");
			}

		

			// Only even boundaries are labelled. Boundary 0 shows a left-aligned text at x 0,
			// while the others are centred on the boundary by shifting left half the text width.
			for (int i = 0; i <data.size()+1; i++) {
				if (i % 2 == 0) {
					int gg;
					if(i==0){
						gg = getTextHeight("0分钟", paint);
						canvas.drawText("0分钟", i * (pointSpacing), gg
								+ dip2px(context, 180 + 22), paint);
					}else{
						gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), i * (pointSpacing)-hh/2, gg
								+ dip2px(context, 180 + 25), paint);
					}
				
					
				}
			}
			
			// Bars fill odd columns, from i*spacing to (i+1)*spacing, down to the plot bottom; the
			// bottom 30 dp is kept for labels.
			for (int i = 1; i < (data.size()); i++) {//间隔方条
				if ((i % 2) != 0) {
					RectF f1 = new RectF();
					f1.set(i * (pointSpacing)+0,
							0, (i+1) * (pointSpacing)+0, getHeight()
									- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}

			// The rules mark the top, one third, two thirds and the bottom of the plot area.
			canvas.drawLine(0,
					(getHeight() - dip2px(context, 30)) * 2 / 3,
					(data.size()) * pointSpacing,
					(getHeight() - dip2px(context, 30)) * 2 / 3, paintline);

			canvas.drawLine(0, 0, (data.size()) * pointSpacing, 0, paintline);

			canvas.drawLine(0,
					(getHeight() - dip2px(context, 30)) / 3,
					(data.size()) * pointSpacing,
					(getHeight() - dip2px(context, 30)) / 3, paintline);
			canvas.drawLine(0, getHeight() - dip2px(context, 30), (data.size())
					* pointSpacing, getHeight() - dip2px(context, 30),
					paintline);// 底线


			// The path starts at the bottom-left corner. Value i sits at x (i+1)*spacing and rises
			// 10 dp per unit, so 5 at density 3 is 150 px up; the plot area is 200 dp tall, so a
			// value above 20 lands past the top edge.
			if (data.size() > 0) {// 数据线

				Path path = new Path();
				path.moveTo(0,
						getHeight() - dip2px(context, 30));
				for (int i = 0; i < data.size(); i++) {

						path.lineTo(
								(i + 1) * (pointSpacing)+0,
								getHeight()
										- dip2px(context, 30)
										- data.get(i)
										* dip2px(context, 10));
					
				

				}
				canvas.drawPath(path, paintonline1);
			}
		}else{//数据少于18
			// With fewer values, labels run 0..18 over 18 columns, and the rules span the full
			// converted weight.
			for (int i = 0; i <19; i++) {
				label.add(i+"");
			}

		

			for (int i = 0; i <19; i++) {
				if (i % 2 == 0) {
					int gg;
					if(i==0){
						gg = getTextHeight("0分钟", paint);
						canvas.drawText("0分钟", i * (pointSpacing), gg
								+ dip2px(context, 180 + 22), paint);
					}else{
						gg = getTextHeight(label.get(i), paint);
						int hh = getTextWidth(label.get(i), paint);
						canvas.drawText(label.get(i), i * (pointSpacing)-hh/2, gg
								+ dip2px(context, 180 + 25), paint);
					}
				
					
				}
			}
			
			for (int i = 1; i < 19; i++) {//间隔方条
				if ((i % 2) != 0) {
					RectF f1 = new RectF();
					f1.set(i * (pointSpacing)+0,
							0, (i+1) * (pointSpacing)+0, getHeight()
									- dip2px(context, 30));
					canvas.drawRect(f1, paint_rectf_blue);
				}
			}

			// In this branch the middle rule sits at half height rather than at thirds.
			canvas.drawLine(0,
					(getHeight() - dip2px(context, 30)) / 2,
					 dip2px(context, weight),
					(getHeight() - dip2px(context, 30))  / 2, paintline);

			canvas.drawLine(0, 0, dip2px(context, weight), 0, paintline);

			canvas.drawLine(0,getHeight() - dip2px(context, 30), dip2px(context, weight)
					, getHeight() - dip2px(context, 30),
					paintline);// 底线


			if (data.size() > 0) {// 数据线

				Path path = new Path();
				path.moveTo(0,
						getHeight() - dip2px(context, 30));
				for (int i = 0; i < data.size(); i++) {

						path.lineTo(
								(i + 1) * (pointSpacing)+0,
								getHeight()
										- dip2px(context, 30)
										- data.get(i)
										* dip2px(context, 10));
					
				

				}
				canvas.drawPath(path, paintonline1);
			}
		}
		


		

	}
	/**
	 * Text bounds are relative to the baseline, so bottom plus height is the descent plus the full
	 * glyph height. Callers add this to the baseline offset.
	 */
	public int getTextHeight(String text, Paint paint) {
		  Rect bounds = new Rect();
		  paint.getTextBounds(text, 0, text.length(), bounds);
		  return bounds.bottom + bounds.height();
		 }

		 /**
		  * @Description 返回指定笔和指定字符串的长度
		  * */
		 public int getTextWidth(String text, Paint paint) {
		  // left plus width equals the right edge of the text bounds, measured from the drawing x.
		  Rect bounds = new Rect();
		  paint.getTextBounds(text, 0, text.length(), bounds);
		  return bounds.left + bounds.width();
		 }
}
