package com.jalvefen.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.StepEntity;
import com.jalvefen.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 计步周/月列表：每行一天的日期(MM-dd)、星期、步数
 */
public class WalkdataAdapter extends BaseAdapter{
	/** 星期日到星期六 */
	private static final int[] WEEK = { R.string.zhou7, R.string.zhou1, R.string.zhou2, R.string.zhou3,
			R.string.zhou4, R.string.zhou5, R.string.zhou6 };
	ArrayList<StepEntity> listData_1;
	Context context;
	static Resources rescources =null;

	public WalkdataAdapter(Context context, ArrayList<StepEntity> listData_1){
		this.context = context;
		this.listData_1 = listData_1;
	}

	@Override
	public int getCount() {
		return listData_1.size();
	}

	@Override
	public Object getItem(int position) {
		return listData_1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rescources = context.getResources();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.data_item, null);
		TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
		TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
		TextView textView4 = (TextView) layout.findViewById(R.id.textView4);
		TextView textView5 = (TextView) layout.findViewById(R.id.textView5);
		textView1.setText(listData_1.get(position).getStartTime().substring(5,10));
		textView2.setText(getWeek(listData_1.get(position).getStartTime().substring(0,10)));
		textView4.setText(listData_1.get(position).getWalkCounts() + "");
		Util.setFontStyle(textView1, context);
		Util.setFontStyle(textView2, context);
		Util.setFontStyle(textView4, context);
		Util.setFontStyle(textView5, context);
		return layout;
	}

	//此处传入格式为"2013-09-27"
	private String getWeek(String pTime) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rescources.getString(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
	}

}
