package com.jalvefen.view;

import android.content.Context;

/**
 * MyStepview 左侧的纵轴刻度：150dp 高，0-3000 步，刻度与 MyStepview 的横线对齐（每1/3一条）
 */
public class Stepleftview extends leftview {

	public Stepleftview(Context context) {
		super(context, new String[] { "3000", "2000", "1000", "0" }, 50, 150, 0, 150);
	}
}
