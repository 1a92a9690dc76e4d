/*
 * Extends PickerView with its own listener type and four data setters. A listener given here is
 * wrapped in a PickerView.onSelectListener that forwards the selected text unchanged. setData1 to
 * setData4 each pass straight to setData.
 */
package com.jalvefen.view;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹框里用的滚轮选择器，和 PickerView 一样绘制和选择；setData1..setData4 与 setData 相同
 */
public class PickerView1 extends PickerView {

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectListener(final onSelectListener listener) {
		super.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				listener.onSelect(text);
			}
		});
	}

	public void setData1(List<String> datas, int selected) {
		setData(datas, selected);
	}

	public void setData2(List<String> datas, int selected) {
		setData(datas, selected);
	}

	public void setData3(List<String> datas, int selected) {
		setData(datas, selected);
	}

	public void setData4(List<String> datas, int selected) {
		setData(datas, selected);
	}
}
