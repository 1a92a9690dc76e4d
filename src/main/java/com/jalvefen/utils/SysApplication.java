/*
 * Holds process-wide state in static fields: a Volley request queue, two bound Bluetooth LE
 * services with their GATT wrappers, the application context and the local time-zone offset.
 * onCreate creates the queue and binds both services. The connection callbacks fill the service
 * and wrapper fields later and asynchronously, so they stay null until binding completes. success
 * routes an HTTP result by its tag string to the static handler of the matching screen class. The
 * instance also keeps weak references to activities, so the newest live one can be fetched and all
 * of them finished before the process exits, plus login, user id and update flags.
 */
package com.jalvefen.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.jalvefen.activity.AddAlarmActivity;
import com.jalvefen.activity.HealthRemindActivity;
import com.jalvefen.activity.HistoryActivity;
import com.jalvefen.activity.MainActivity;
import com.jalvefen.activity.RemindSettingActivity;
import com.jalvefen.activity.RuningActivity;
import com.jalvefen.activity.SettingParamaterActivity;
import com.jalvefen.activity.SettingUserActivity;
import com.jalvefen.activity.SleepHistoryActivity;
import com.jalvefen.activity.WalkingActivity;
import com.jalvefen.ble.BleService;
import com.jalvefen.ble.GattServices;
import com.jalvefen.ble.HeartBleService;
import com.jalvefen.ble.HeartGattServices;
import com.jalvefen.ble.Nrtanalysis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SysApplication extends Application {
    public static final String TAG = "SysApplication";
    /**
     * The calendar is read once, at class load, so zoneOffset keeps the zone and daylight-saving
     * offset of that moment even if the device zone changes later. For example, UTC+8 with no DST
     * gives 28800000 ms / 1000 = 28800 seconds.
     */
    private static Calendar cal = Calendar.getInstance(Locale.getDefault());
    //获取当前时区与零时区的毫秒数 除以1000 --> 秒数
    private static int zoneOffset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 1000;
    /**
     * Assigned in onCreate from the application context, so it outlives any activity; it is null
     * before onCreate runs.
     */
    private static Context context;
    public static RequestQueue mVolley;
    public static GattServices gattServices;
    public static HeartGattServices heartGattServices;
    /**
     * Null until mServiceConnection's onServiceConnected runs; readers must handle null while
     * binding is still pending.
     */
    public static BleService mBluetoothLeService = null;
    public static HeartBleService heartBleService = null;
    /**
     * Entries keep the order in which addActivity was called, and the last one is treated as the
     * current activity. Nothing in this class removes entries, so references to collected
     * activities stay in the list.
     */
    private List<WeakReference<Activity>> mList = new LinkedList<WeakReference<Activity>>();

    public static GattServices getGattServices() {
        return gattServices;
    }

    public static void setGattServices(GattServices gattServices) {
        SysApplication.gattServices = gattServices;
    }

    public static RequestQueue getRequestQueue() {
        return mVolley;
    }

    public static void setRequestQueue(RequestQueue mVolley) {
        SysApplication.mVolley = mVolley;
    }

    public ArrayList<Activity> mActivities = new ArrayList<Activity>();

    /**
     * Each group of tags is checked separately, with no else, but the tag sets do not overlap, so
     * a tag reaches at most one handler; for example "walkdo" goes only to Nrtanalysis. A tag that
     * matches no group is ignored.
     */
    public static void success(String tag, HashMap<String, Object> result) {

        if ("stephistory".equals(tag) || "stepuserinfo".equals(tag)) {
            HistoryActivity.getHttpResultForTag(tag, result);
        }
        if ("paramatersetting".equals(tag) || "paramatersettinginfo".equals(tag)) {
            SettingParamaterActivity.getHttpResultForTag(tag, result);
        }
        if ("sleephistory".equals(tag) || "sleepuserinfo".equals(tag)) {
            SleepHistoryActivity.getHttpResultForTag(tag, result);
        }
        if ("settinguserinfo".equals(tag) || "settinguserinfoagain".equals(tag)) {
            SettingUserActivity.getHttpResultForTag(tag, result);
        }
        if ("walkdo".equals(tag) || "sleepdo".equals(tag)) {
            Nrtanalysis.getHttpResultForTag(tag, result);
        }
        if ("device_info".equals(tag) || "planremind".equals(tag) || "waterinfo".equals(tag) || "moveinfo".equals
                (tag) || "paramatersettinginfomain".equals(tag) || "settinguserinfoindex".equals(tag)) {
            MainActivity.getHttpResultForTag(tag, result);
        }
        if ("editdevice".equals(tag)) {
            RemindSettingActivity.getHttpResultForTag(tag, result);
        }
        if ("editplanstate".equals(tag) || "delplan".equals(tag) || "editwater".equals(tag) || "editmove".equals
                (tag)) {
            HealthRemindActivity.getHttpResultForTag(tag, result);
        }
        if ("editplan".equals(tag) || "addplan".equals(tag)) {
            AddAlarmActivity.getHttpResultForTag(tag, result);
        }
        if ("walkupdate".equals(tag)) {
            WalkingActivity.getHttpResultForTag(tag, result);
        }
        if ("walkhistory".equals(tag) || "deletewalk".equals(tag)) {
            RuningActivity.getHttpResultForTag(tag, result);
        }


    }

    public static void err(String Tag) {

    }

    public static BleService getmBluetoothLeService() {
        return mBluetoothLeService;
    }

    public static void setmBluetoothLeService(BleService mBluetoothLeService) {
        SysApplication.mBluetoothLeService = mBluetoothLeService;
    }

    /**
     * Set in onCreate only if it is still null; it returns null before the Application has been
     * created.
     */
    private static SysApplication instance = null;

    public static SysApplication getInstance() {
        return instance;
    }

    /**
     * Casts the binder to BleService.LocalBinder, so it only works for a service bound in the same
     * process. gattServices is built before initialize is called, so it exists even when
     * initialization fails. A disconnect leaves both static fields unchanged.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BleService.LocalBinder) service)
                    .getService();
            gattServices = new GattServices(mBluetoothLeService);
            Log.e("dev", "onServiceConnected");
            // A failed initialization is only logged; the service and its wrapper stay assigned.
            if (!mBluetoothLeService.initialize()) {
                Log.e("", "Unable to initialize Bluetooth");

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * These flags live only in memory on this instance, so they reset to false, 0 and true in a
     * new process.
     */
    private boolean isLogin = false;
    private int userId = 0;
    private boolean isUpdataApk = true;

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getLogin() {
        return this.isLogin;

    }

    //更新标识
    public void setIsUpdataApk(final boolean isUpdataApk) {
        this.isUpdataApk = isUpdataApk;
    }

    public boolean getIsUpdataApk() {
        return this.isUpdataApk;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Both branches return the stored value, which is 0 until setUserId is called.
     */
    public int getUserId() {
        if (userId > 0) {

            return userId;
        } else {
            return this.userId;
        }
    }

    public static int getZoneOffset() {
        return zoneOffset;
    }

    /**
     * 将活动压入栈-add activity
     * 注意的是这里mList.add(activity)保存activity引用的问题；很容易因为该引用导致该activity内存泄露，严重情况可能导致OOM
     * 使用WeakReference<Activity> -- 弱引用,用完后activity被回收。当你需要使用时，通过activity != null进行判断
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        WeakReference<Activity> mReference = new WeakReference<Activity>(activity);
        mList.add(mReference);
    }

    /**
     * 获取当前活动-get current activity
     */
    public Activity getActivity() {
        Activity activity = null;
        // An empty list yields null.
        if (mList == null || mList.size() - 1 < 0) {
            return null;
        } else {
            WeakReference<Activity> mReference = mList.get(mList.size() - 1);
            // Only the last entry is examined. If that activity was collected or is finishing, the
            // result is null, even when earlier entries are still alive.
            if (mReference != null && mReference.get() != null && !mReference.get().isFinishing()) {
                activity = mReference.get();
            }
        }
        return activity;
    }

    /**
     * 应用程序退出时，关闭所有活动的界面，用try{}去finish(activity);保证finish了所有activity后再执行System.exit(0);
     * -- eliminate activity when application exist
     */
    public void exit() {
        // Finishes every activity that is still referenced and not already finishing. The finally
        // block makes System.exit(0) run even if a finish call throws and cuts the loop short.
        try {
            for (WeakReference<Activity> mReference : mList) {
                if (mReference != null && mReference.get() != null && !mReference.get().isFinishing()) {
                    mReference.get().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory(); // 低内存的时候执行
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();  // 程序内存乏底的时候，主动通知gc释放！
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this.getApplicationContext();
        // Must run after context is set, because the queue is created from it.
        mVolley = Volley.newRequestQueue(context);
        /*Set up the BlueTooth
         * when the program runs, let open ble service also*/
        Intent gattServiceIntent = new Intent(this, BleService.class);
        //if it is BIND_AUTO_CREATE 1,it will auto create to start BleService.
        bindService(gattServiceIntent, mServiceConnection, Context
                .BIND_AUTO_CREATE);
        // 心跳服务
        Intent heartgattServiceIntent = new Intent(this, HeartBleService.class);
        // The two bindings are independent, so either callback may arrive first, and each service
        // field can be null while the other is set.
        bindService(heartgattServiceIntent, heartServiceConnection, Context
                .BIND_AUTO_CREATE);

        // Runs after both bindService calls. The callbacks come later, on the main thread, so
        // instance is already set by then.
        if (instance == null) {
            instance = this;
        }
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * 获取sdCard是否存在
     *
     * @return
     */
    public static boolean isSDCardExists() {
        // Returns true only when the state is exactly MEDIA_MOUNTED; read-only or unmounted
        // storage gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断网络是否可连接
     *
     * @param
     * @return
     */
    public boolean isNetworkAvailable(Activity activity) {
        // Walks every network the connectivity manager reports and prints each one's state and
        // type. It returns true at the first one in the CONNECTED state, and false when there is
        // no manager, no network info, or no connected network.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    // 判断当前网络状态是否为连接状态
                    System.out
                            .println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /* 心跳服务*/
    private final ServiceConnection heartServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Mirrors mServiceConnection for the heart-rate service: it casts to
            // HeartBleService.LocalBinder and creates heartGattServices before initializing. A
            // failed initialization is only logged.
            heartBleService = ((HeartBleService.LocalBinder) service)
                    .getService();
            heartGattServices = new HeartGattServices(heartBleService);

            if (!heartBleService.initialize()) {
                Log.e("", "Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

}
