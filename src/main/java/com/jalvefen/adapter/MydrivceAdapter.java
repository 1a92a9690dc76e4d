/*
 * Lists BleEntity devices, one freshly inflated row each, showing a type label and the device
 * name. The type strings "shouhuan", "heart" and "jump" map to Bluetooth band, heart-rate strap
 * and Bluetooth jump-rope labels, and any other type leaves the label blank.
 */
package com.jalvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvefen.R;
import com.jalvefen.entity.BleEntity;
import com.jalvefen.utils.Util;

import java.util.ArrayList;

public class MydrivceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BleEntity> ble;
	
	public MydrivceAdapter(Context context, ArrayList<BleEntity> ble){
		this.ble = ble;
		this.context = context;
		
	}
	@Override
	public int getCount() {
		return ble.size();
	}

	@Override
	public Object getItem(int position) {
		return ble.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.drivce_item, null);
		TextView t1 = (TextView) layout.findViewById(R.id.textView1);
		TextView t2 = (TextView) layout.findViewById(R.id.textView2);
		BleEntity bleModel = ble.get(position);
		String type = bleModel.type;
		String name = "";
		String settype = "";
		// type must not be null, since equals is called on it; matching is exact and
		// case-sensitive.
		if(type.equals("shouhuan")){
			settype = "蓝牙手环";
		}else if(type.equals("heart")){
			settype = "心率带";
		}else if(type.equals("jump")){
			settype = "蓝牙跳绳";
		}
		name = bleModel.name;
		t1.setText(settype);
		t2.setText(name);
		Util.setFontStyle(t1, context);
		Util.setFontStyle(t2, context);
		return layout;
	}

}
