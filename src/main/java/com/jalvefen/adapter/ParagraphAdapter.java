/*
 * Binds a list of ParagraphEntity records to list rows, one run_item layout per record, showing
 * distance, duration, highest, lowest and average speed and heart rate, average pace and a
 * numbered label. The list view asks getCount for the size and getView for each row, and getView
 * formats the record's numbers through Util and styles every text view with Util's font. The
 * adapter keeps the list it was given rather than a copy, so the caller's later changes appear on
 * the next redraw.
 */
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
import com.jalvefen.entity.ParagraphEntity;
import com.jalvefen.utils.Util;

import java.util.ArrayList;

public class ParagraphAdapter extends BaseAdapter{
	Context context;
	ArrayList<ParagraphEntity> paralist;
	/**
	 * Static, so one value is shared by all instances; getView reassigns it from the current
	 * context before reading the label string.
	 */
	static Resources rescources =null;
	@Override
	public int getCount() {
		return paralist.size();
	}

	@Override
	public Object getItem(int position) {
		return paralist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ParagraphAdapter(Context context,ArrayList<ParagraphEntity> paralist){
		this.context = context;
		this.paralist = paralist;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		rescources = context.getResources();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.run_item, null);
		final TextView tv_juli = (TextView) layout.findViewById(R.id.tv_juli);
		final TextView tv_shijian = (TextView) layout.findViewById(R.id.tv_shijian);
		final TextView spd_high = (TextView) layout.findViewById(R.id.spd_high);
		final TextView xinlv_high = (TextView) layout.findViewById(R.id.xinlv_high);
		final TextView spd_low = (TextView) layout.findViewById(R.id.spd_low); 
		final TextView xinlv_low = (TextView) layout.findViewById(R.id.xinlv_low);
		final TextView spd_pinjun = (TextView) layout.findViewById(R.id.spd_pinjun); 
		final TextView xinlv_pinjun = (TextView) layout.findViewById(R.id.xinlv_pinjun);
		final TextView peisu_pinjun = (TextView) layout.findViewById(R.id.peisu_pinjun); 
		final TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
		// Distance and speeds go through Double.valueOf and the Util helper before becoming text,
		// while the heart rates are shown as their raw values.
		tv_juli.setText(Util.getliangweixiaoshu(Double.valueOf(paralist.get(position).getDistance())) +"");
		tv_shijian.setText(Util.secToTime(paralist.get(position).getTimeConsuming()));
		spd_high.setText(Util.getliangweixiaoshu(Double.valueOf(paralist.get(position).getHighestSpeed()))+"");
		xinlv_high.setText(paralist.get(position).getHighestHeartRate()+"");
		spd_low.setText(Util.getliangweixiaoshu(Double.valueOf(paralist.get(position).getLowestSpeed())) +"");
		xinlv_low.setText(paralist.get(position).getLowestHeartRate()+"");
		spd_pinjun.setText(Util.getliangweixiaoshu(Double.valueOf(paralist.get(position).getAvgSpeed())) +"");
		xinlv_pinjun.setText(paralist.get(position).getAvgtHeartRate()+"");
		// Pace goes through the same helper, then splits into a whole part and a fraction scaled
		// by 60, shown as whole'part; a pace of 5.5 gives 5 and 0.5 × 60 = 30, so the text reads
		// 5'30 when the helper keeps 30.0 as is.
		double pace = Util.getliangweixiaoshu(paralist.get(position).getPace());
		// A zero pace shows the literal text 0.0 instead of the split form.
		if(pace == 0.0){
			peisu_pinjun.setText("0.0");
		}else{
		int zhen = (int) (pace); 
		int xiaoshu = (int) Util.getliangweixiaoshu((pace-zhen) *60);
		peisu_pinjun.setText(zhen +"'"+xiaoshu);
		}
		
		// The label is the luduan string, a line break and the one-based row number, so position 0
		// shows 1.
		textView1.setText(rescources.getString(R.string.luduan) + "\n" +(position+1));
		
		// The layout's static label views get the same font style as the value views below.
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView6), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView4), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView2), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView7), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView8), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView9), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView10), context);
		Util.setFontStyle((TextView) layout.findViewById(R.id.textView11), context);
		Util.setFontStyle(tv_juli, context);
		Util.setFontStyle(tv_shijian, context);
		Util.setFontStyle(spd_high, context);
		Util.setFontStyle(xinlv_high, context);
		Util.setFontStyle(spd_low, context);
		Util.setFontStyle(xinlv_low, context);
		Util.setFontStyle(spd_pinjun, context);
		Util.setFontStyle(xinlv_pinjun, context);
		Util.setFontStyle(peisu_pinjun, context);
		Util.setFontStyle(textView1, context);
		return layout;
	}
	
}
