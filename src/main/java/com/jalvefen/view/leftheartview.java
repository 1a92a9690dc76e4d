package com.jalvefen.view;

import android.content.Context;

/**
 * MyheartView（心率曲线）左侧的纵轴刻度：数据为 (心率-60)/9 即0-20，每单位10dp，对应60-240次/分，
 * 刻度与 MyheartView 的1/3、2/3横线对齐。上边距10dp同 leftview
 */
public class leftheartview extends leftview {

	public leftheartview(Context context) {
		super(context, new String[] { "240", "180", "120", "60" }, 30, 240, 10, 200);
	}
}
