/*
 * Merges sleep samples saved earlier as JSON under "sleepjson" with newer samples from
 * Array.listsleep, then writes back only those belonging to the current sleep day. It removes
 * duplicate timestamps, groups samples by marktime and turns each group into one UploadSleep row
 * stored through CommentDBHelper. Each row holds start and end time, total, deep, shallow and
 * sober minutes, a per-sample record and a quality grade. Every sample counts as a 5-minute slot,
 * with sleeptime in seconds.
 */
package com.jalvefen.ble;

import android.util.Log;

import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.SleepData;
import com.jalvefen.entity.UploadSleep;
import com.jalvefen.utils.Array;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sleepanalysis {

    public void changedate(){
        // Saved samples go in first and new ones after, so when timestamps clash during
        // de-duplication the new samples overwrite the saved ones.
        List<SleepData> datas=new ArrayList<SleepData>();//合并数据

        String sleepjson = SharedPreUtils.getInstance().getString("sleepjson","");

        long target=0;//在上传的数据里搜索当前的最大的id
        // Both the empty array and the empty string mean nothing is saved, so every sample with a
        // sleeptime above 0 is treated as new.
        if(sleepjson.equals("[]")){
            target=0;
        }else if(sleepjson.equals("")){
            target=0;
        }else{
            try {
                JSONArray jsonArray1 = new JSONArray(sleepjson);
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject object1 = jsonArray1.getJSONObject(i);
                    SleepData data=new SleepData();
                    data.setSleepdata(object1.getInt("sleepdata"));
                    data.setMarktime(object1.getString("marktime"));
                    data.setSleeptime(object1.getInt("sleeptime"));
                    datas.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sorting ascending by sleeptime puts the newest saved sample last, which gives the
            // cutoff for new data.
            Collections.sort(datas,new SortByid());
            target=datas.get(datas.size()-1).getSleeptime();

        }

        for (int l = 0; l < Array.listsleep.size(); l++) {//取出比target大的数据加入新的数据
            SleepData sleepData = Array.listsleep.get(l);

            // The comparison is strict, so a sample with the same time as the newest saved one is
            // not added again.
            if(sleepData.getSleeptime()>target){
                datas.add(sleepData);
            }
        }

        //在舍去第一天数据后得到当天的数据

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date   curDate = new Date(System.currentTimeMillis());//获取当前时间

        String   todaytime1= formatter.format(curDate);

        // Characters 11 to 13 of the "yyyy-MM-dd HH:mm:ss" string are the hour.
        int tpdaytime2=Integer.valueOf(todaytime1.substring(11,13));
        String todaytime;
        // From 13:00 the sleep day is today's date. Earlier hours add 12 hours first, so 08:30
        // stays on today while 12:30 becomes 00:30 and rolls to the next date.
        if(tpdaytime2>12){
            todaytime=todaytime1.substring(0,10);
        }else{
            Date   newdate = new Date(System.currentTimeMillis()+43200000);//获取当前时间加上12小时
            String   todaytimenew= formatter.format(newdate);
            todaytime=todaytimenew.substring(0,10);
        }

        JSONArray jsonArray2=new JSONArray();
//加入新的数据后，在得到上去的数据的信息
        for(int i=0;i<datas.size();i++){
            SleepData sleepData=datas.get(i);
            String markime=sleepData.getMarktime();
            // Only samples of the current sleep day are kept in sleepjson, but all samples in
            // datas still go into the analysis below.
            if(markime.equals(todaytime)){
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("sleepdata",sleepData.getSleepdata());
                    jsonObject.put("marktime",sleepData.getMarktime());
                    jsonObject.put("sleeptime",sleepData.getSleeptime());
                    jsonArray2.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String detailJson = jsonArray2.toString();

        SharedPreUtils.getInstance().addOrModify("sleepjson",detailJson);

        Map<String, SleepData> newmap=new HashMap<String, SleepData>();//将数据按时间做key重新获取新的数据
        for (int i = 0; i < datas.size(); i++) {
            String key=datas.get(i).getSleeptime()+"";
            SleepData data=datas.get(i);
            newmap.put(key, data);
        }
        datas.clear();
        Set<String> gets=newmap.keySet();
        Iterator iterator = gets.iterator();
        while(iterator.hasNext()){
            String sleeptime = (String)iterator.next();
            datas.add(newmap.get(sleeptime));
        }
        HashMap<String, List<SleepData>> hashMap = new HashMap<>();//将数据按照时间分段
        for (int i = 0; i < datas.size(); i++) {
            String key = datas.get(i).getMarktime();
            if (hashMap.containsKey(key)) {
                List<SleepData> list_1 = hashMap.get(key);
                list_1.add(datas.get(i));
                hashMap.put(key, list_1);
            } else {
                List<SleepData> list_2 = new ArrayList<>();
                list_2.add(datas.get(i));
                hashMap.put(key, list_2);
            }
        }




        Set<String> get1=hashMap.keySet();
        Iterator marktimeIterator = get1.iterator();
        while(marktimeIterator.hasNext()){
            JSONArray jsonArray=new JSONArray();
            String marktime = (String)marktimeIterator.next();
            List<SleepData> list_3 = hashMap.get(marktime);

            // Ascending order makes the first and last entries the earliest and latest samples of
            // the group.
            Collections.sort(list_3,new SortByid());
            SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int shengshui=0;
            int qianshui=0;
            // Total minutes run from the first sample to the end of the last 5-minute slot. For
            // example, times 1000 and 2800 give (2800+300-1000)/60 = 35, and a single sample gives
            // 5, so tota is never zero.
            int tota=(int)((list_3.get(list_3.size()-1).getSleeptime()+300-list_3.get(0).getSleeptime())/60);
            String starttime=sd.format(new Date(list_3.get(0).getSleeptime()*1000).getTime());
            // Seconds are multiplied by 1000 to get milliseconds, and the extra 300000 ms marks
            // the end of the last sample's slot.
            String endtime=sd.format(new Date(list_3.get(list_3.size()-1).getSleeptime()*1000+300000).getTime());
            Log.e("ly","++++++++"+marktime);
            for(int k=0;k<list_3.size();k++){
                int dongzuoshu= list_3.get(k).getSleepdata();

                // A slot with at most one movement counts 5 minutes as deep time (shengshui); any
                // more movement counts as shallow time (qianshui).
                if(dongzuoshu<=1){
                    shengshui+=5;
                }else{
                    qianshui+=5;
                }

                String createTime=sd.format(new Date(list_3.get(k).getSleeptime()*1000).getTime());
                JSONObject object=new JSONObject();
                try {
                    object.put("moveCounts",list_3.get(k).getSleepdata());
                    object.put("createTime",createTime);
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Minutes inside the span that have no sample count as sober time. For example, 35
            // total minutes with 4 samples (20 minutes) leaves 15.
            int qingxing=tota-shengshui-qianshui;

            int sleepquality;
            // Integer division truncates to three decimals. For example, 10 deep minutes of 35
            // gives 10000/35 = 285, so 0.285, which falls in grade 2.
            double quality=shengshui*1000/tota/1000.0;
            if(quality>0.3){
                sleepquality=1;
            }else if(quality>0.25&&quality<=0.3){
                sleepquality=2;
            }else if(quality>=0.2&&quality<=0.25){
                sleepquality=3;
            }else if(quality<0.2){
                sleepquality=4;
            }else{
                sleepquality=0;
            }
            String record=jsonArray.toString();
            UploadSleep sleep=new UploadSleep();
            sleep.setStartTime(starttime);
            sleep.setEndTime(endtime);
            sleep.setTotalTime(tota);
            sleep.setDeepTime(shengshui);
            sleep.setShallowTime(qianshui);
            sleep.setSoberTime(qingxing);
            sleep.setRecord(record);
            sleep.setSleepQuality(sleepquality);
            sleep.setIsupload(0);
            sleep.setMarktime(marktime);
            CommentDBHelper.getInstance(SysApplication.getAppContext()).insertsleepdayData(sleep);


        }




    }

    /**
     * Orders samples ascending by sleeptime. Because the comparator is raw, the lists it sorts
     * must hold only SleepData.
     */
    class SortByid implements Comparator {
        public int compare(Object o1, Object o2) {
            SleepData s1 = (SleepData) o1;
            SleepData s2 = (SleepData) o2;

            long id1=s1.getSleeptime();
            long id2=s2.getSleeptime();

            return Long.compare(id1, id2);
        }
    }
}
