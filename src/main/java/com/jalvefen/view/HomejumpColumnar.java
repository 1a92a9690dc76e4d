/*
 * Draws a small bar chart of a list of scores, with each entry's date under its bar and the whole
 * group centered horizontally. init stores the list and builds the paints and spacing from the
 * historyscore_tb dimension. onDraw draws the dates first and the bars after, so bars paint over
 * any text they overlap. Both passes compute the same column x from the index, which keeps each
 * label aligned with its bar.
 */
package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.jalvefen.R;
import com.jalvefen.entity.Score;

import java.util.List;

public class HomejumpColumnar extends View {
	private Paint paint_rectf_gray;
	private Paint paint_rectf_blue;
	private Paint paint_date;
	private float tb;
	private float interval_left_right;
	private List<Score> score;
	private int fineLineColor = 0x5FAAAAAA;
	private int blueLineColor = 0xFFFF812F;
	private int blackLineColor = 0xFF000000;
	private int blue = 0XFF6F2BD5;

	public HomejumpColumnar(Context context, List<Score> s) {
		super(context);
		init(s);
	}

	// 初始化图的轮廓所需要的參數
	public void init(List<Score> s) {
		// On a null or empty list nothing is set up, and onDraw then draws nothing because score
		// is left unset.
		if (s == null || s.size() == 0) {
			return;
		}
		this.score = s;
		tb = getResources().getDimension(R.dimen.historyscore_tb);

		// Column pitch is five tb while each bar is two tb wide (x minus tb to x plus tb), leaving
		// three tb between neighbouring bars.
		interval_left_right = 5 * tb;

		paint_date = new Paint();
		paint_date.setStrokeWidth(0.5f * tb);
		paint_date.setTextSize(2f * tb);
		paint_date.setColor(blackLineColor);
		paint_date.setTextAlign(Paint.Align.CENTER);

		paint_rectf_gray = new Paint();
		paint_rectf_gray.setStrokeWidth(0.1f * tb);
		paint_rectf_gray.setColor(fineLineColor);
		paint_rectf_gray.setStyle(Paint.Style.FILL);
		paint_rectf_gray.setAntiAlias(true);

		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(0.1f * tb);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
	}

	@Override
	protected void onDraw(Canvas c) {// 画图
		if (score == null || score.size() == 0) {
			return;
		}
		drawDate(c);
		drawRectf(c);
	}

	//画出矩形条状
	public void drawRectf(Canvas c) {
		for (int i = 0; i < score.size(); i++) {
			// Each score is taken as a fraction of 10000 of the view height; 5000 gives a bar
			// reaching half way up, and values above 10000 extend past the top.
			float base = (float) score.get(i).score / 10000f;
			RectF rect2 = new RectF();
			Log.e("ly", "" + score.get(i).score);
			Log.e("ly", "" + base);
			// Centers column i on the view: with three scores the offsets are minus one, zero and
			// plus one pitch from the middle; getWidth() / 2 is integer division.
			float x = this.getWidth() / 2 + interval_left_right * (i - (score.size() - 1) / 2f);// 与日期对齐，整组居中
			rect2.set(x - tb, this.getHeight() - base
					* this.getHeight(), x + tb,
					this.getHeight());
			c.drawRoundRect(rect2, 0.3f * tb, 0.3f * tb, paint_rectf_blue);
		}
	}

	// 将日期变为 04-19 的样式
	public void drawDate(Canvas c) {
		for (int i = 0; i < score.size(); i++) {
			String date = score.get(i).date;
			// Keeps the text after the first hyphen; without a hyphen, indexOf returns -1, so the
			// start is 0 and the whole string is drawn.
			String date1 = date.substring(date.indexOf("-") + 1, date.length());
			float x = this.getWidth() / 2 + interval_left_right * (i - (score.size() - 1) / 2f);
			c.drawText(date1, x, getHeight()
					- tb, paint_date);
		}
	}

	public List<Score> getScore() {
		return score;
	}

	public void setScore(List<Score> score) {
		this.score = score;
	}

}
