/*
 * Draws one bar of the weekly statistics chart from a list of scores. Each score is divided by the
 * full-scale value for the chart type and drawn as a rounded rectangle. The rectangle rises from
 * the bottom edge, is 2·tb wide and is centred horizontally, so every score in the list is drawn
 * at the same x position.
 */
package com.jalvefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.jalvefen.R;
import com.jalvefen.entity.Score;

import java.util.List;

/**
 * 周统计柱状图的一根柱子：type 1 步数（蓝，满格20000步），type 2 卡路里（橙，满格1000千卡）
 */
public class HomeColumnar extends View {
	private Paint paint_rectf;
	private float tb;
	private float full;// 柱子满格对应的数值
	private List<Score> score;
	private int stepColor = 0XFF2B4DD5;
	private int calorieColor = 0XFFFF812F;

	public HomeColumnar(Context context, List<Score> s, int type) {
		super(context);
		// For a null or empty list the constructor returns before the paint is made, and onDraw's
		// own check then draws nothing.
		if (s == null || s.size() == 0) {
			return;
		}
		this.score = s;
		tb = getResources().getDimension(R.dimen.historyscore_tb);
		full = type == 1 ? 20000f : 1000f;

		paint_rectf = new Paint();
		paint_rectf.setStrokeWidth(0.1f * tb);
		paint_rectf.setColor(type == 1 ? stepColor : calorieColor);
		paint_rectf.setStyle(Paint.Style.FILL);
		paint_rectf.setAntiAlias(true);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (score == null || score.size() == 0) {
			return;
		}
		for (int i = 0; i < score.size(); i++) {
			// The score's fraction of full scale sets the bar's top. For example, 15000 steps /
			// 20000 = 0.75, so the top sits a quarter of the height down from the top edge. A
			// score above full scale gives a top above the view.
			float base = score.get(i).score / full;
			RectF rect = new RectF();
			rect.set(getWidth() / 2 - tb, getHeight() - base * getHeight(),
					getWidth() / 2 + tb, getHeight());
			c.drawRoundRect(rect, 0.3f * tb, 0.3f * tb, paint_rectf);
		}
	}
}
