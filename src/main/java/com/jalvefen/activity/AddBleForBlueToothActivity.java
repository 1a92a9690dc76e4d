/*
 * Lets the user pick a Bluetooth device and save it as the user's device of the current type. The
 * list starts with the bonded devices and grows from a low-energy scan started on each resume. A
 * tap stops the scan and reconnects the app's BLE service to that device. The next button is
 * enabled by a bond-state broadcast or by the static timer from startcheck; a click then stores
 * the choice in the database and shared preferences before opening the success screen. Much state
 * is static (type, index, the list, its adapter, the button) so that static setters can reach the
 * live screen.
 */
package com.jalvefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvefen.R;
import com.jalvefen.adapter.BlueToothShowAdapter;
import com.jalvefen.ble.BleConstant;
import com.jalvefen.ble.BleHelper;
import com.jalvefen.ble.BleState;
import com.jalvefen.ble.SysSendMsg;
import com.jalvefen.db.CommentDBHelper;
import com.jalvefen.entity.BlueTooth;
import com.jalvefen.utils.Constant;
import com.jalvefen.utils.SharedPreUtils;
import com.jalvefen.utils.SysApplication;
import com.jalvefen.utils.Util;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加蓝牙设备介绍
 */
@SuppressLint("NewApi") public class AddBleForBlueToothActivity
        extends Activity implements
        View.OnClickListener {

    private ImageView titleLeft;
    private TextView title;
    private TextView titleRight;
    private Resources resources;

    public static final String bleStyle = "bletype";//蓝牙类型

    private TextView searchHint;
    private ListView mListView;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice selectedDevice;
    private Handler mHandler;
    /**
     * Scan length in milliseconds: 100000 ms, so a scan started in onResume stops after 100
     * seconds unless it is stopped earlier.
     */
    private static final long SCAN_PERIOD = 100000;
    /**
     * Static so setdevicestate and setbuttonable-style static calls reach it; each initViews
     * replaces it, so static calls act on the most recently created screen.
     */
    private static BlueToothShowAdapter mAdapter;
    public static final int REQUEST_ENABLE_BT = 1;
    /**
     * Kept in the same order as deviceList, so one list position indexes both.
     */
    private static ArrayList<BlueTooth> mLeDevices;

    /**
     * Gate for the next button's work, set only through setdeviceinfo; while false, a click on
     * next does nothing and a pairing request does not disable the button.
     */
    private static boolean isture = false;
    static String type = "";
    static int Broadcasttype;
    private JSONObject jsonobject;
    private JSONArray jsonArray;
    /**
     * Position of the last tapped row; setdevicestate and the bond receiver write the state of
     * this row.
     */
    static int index = 0;

    static int decideProtocol;

    /**
     * Once true, handler2 cancels the check task on its next tick instead of enabling the button.
     */
    static boolean isrequest = false;

    static Button next;

    /**
     * Shared by every startcheck call; each call schedules a new task and replaces timerTask, so
     * handler2 can cancel only the latest task.
     */
    static Timer timer = new Timer();
    static TimerTask timerTask;

    /**
     * Runs on the main thread and gets one message per second from the startcheck task, whose what
     * is the tick count 0, 1, 2 and so on. Tick 3, about three seconds after the immediate first
     * tick, enables next and cancels the task; earlier ticks do nothing. If a pairing request set
     * isrequest first, the next tick cancels the task and the button stays disabled.
     */
    static Handler handler2 = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message msg) {
            if (isrequest) {
                if (timer != null && timerTask != null) {
                    timerTask.cancel();
                }
            } else {
                switch (msg.what) {
                    case 3: {
                        setbuttonable();
                        if (timer != null && timerTask != null) {
                            timerTask.cancel();
                        }

                        break;

                    }
                }
            }
        }
    };

    /**
     * No extras are passed; the type and the other values next uses come only from setdeviceinfo.
     */
    public static void entryActivity(
            Activity aty) {
        Intent it = new Intent(
                aty,
                AddBleForBlueToothActivity.class);
        aty.startActivity(it);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbleforbluetooth);
        // Created on the main thread, so it uses the main looper; it only posts the delayed scan
        // stop.
        mHandler = new Handler();
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this,
                    getResources().getString(R.string.notble),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(
                Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this,
                    getResources().getString(R.string.notble),
                    Toast.LENGTH_SHORT).show();
            finish();
            // Returning here skips initViews and receiver registration, which is why onDestroy
            // unregisters only when the adapter exists.
            return;

        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Does not wait for the user's answer; initViews and the resume scan run right
                // after.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        initViews();

        // Stays registered until onDestroy, so bond and pairing broadcasts are seen even while the
        // screen is paused.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

    }

    private void initViews() {
        resources = this.getResources();
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        next.setClickable(false);

        titleLeft = (ImageView) findViewById(R.id.view_titleLeft);
        title = (TextView) findViewById(R.id.view_titleContent);
        titleRight = (TextView) findViewById(R.id.view_titleRight);
        titleLeft.setBackgroundResource(R.drawable.title_back);
        titleLeft.setOnClickListener(this);
        title.setText(getResources().getString(R.string.activity_addBle));
        titleRight.setBackgroundResource(0);

        searchHint = (TextView) findViewById(R.id.search_hint);

        // Bonded devices come first in both mLeDevices and deviceList; deviceList is set by its
        // field initializer, so it already exists when this runs.
        mLeDevices = new ArrayList<BlueTooth>();
        Set<BluetoothDevice> mdevices = mBluetoothAdapter
                .getBondedDevices();
        if (mdevices.size() > 0) {
            for (BluetoothDevice device : mdevices) {
                BlueTooth tooth = new BlueTooth();
                tooth.setDevice(device);
                Log.e("ly",
                        " tooth.getRssi();" + tooth.getRssi());
                mLeDevices.add(tooth);
                deviceList.add(device);
            }
        } else {
            System.out.println("还没有已配对的远程蓝牙设备！");
        }
        mListView = (ListView) findViewById(R.id.showBlueTooth);
        mAdapter = new BlueToothShowAdapter(this, mLeDevices);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Marks only the tapped row: state 1 for it and 0 for every other row, then
                // redraws.
                for (int i = 0; i < mLeDevices.size(); i++) {
                    if (i == position) {
                        continue;
                    }
                    mLeDevices.get(i).setState(0);
                }

                mLeDevices.get(position).setState(1);
                mAdapter.notifyDataSetChanged();

                // deviceList and mLeDevices share positions, so position picks the matching
                // device; index keeps it for later static updates.
                selectedDevice = deviceList.get(position);
                index = position;

                // Stays disabled until a bond broadcast or the startcheck timer enables it again.
                setbuttondisable();

                // Scanning stops before connecting; MainConnect drops any current link first.
                scanLeDevice(false);
                MainConnect(selectedDevice.getAddress());

            }
        });

        setFontStyle();
    }

    /**
     * mGattUpdateReceiver acts only on the bond-state and pairing-request actions; the other
     * actions reach onReceive and match no branch.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvefen.ble.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.jalvefen.blei.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction(
                "com.jalvefen.ble.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.jalvefen.ble.ACTION_DATA_AVAILABLE");

        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        return intentFilter;
    }

    @Override protected void onResume() {
        super.onResume();
        // Set to 1 while this screen is shown and back to 0 on each way out: title back, the back
        // key and a working next click.
        Constant.BroadcastReceiverType = 1;
        // Every resume starts a scan and posts one more 100-second stop.
        scanLeDevice(true);
    }

    /**
     * Static setter for what next uses: bletype becomes type in the JSON and the database,
     * Broadcasttype_send becomes shouhuantype, decideProtocol_send picks the reconnect path, and
     * isnext enables next's work.
     */
    public static void setdeviceinfo(
            String bletype,
            int Broadcasttype_send,
            int decideProtocol_send,
            boolean isnext) {
        type = bletype;
        Broadcasttype = Broadcasttype_send;
        decideProtocol = decideProtocol_send;
        isture = isnext;
    }

    /**
     * initViews must have run so mLeDevices and mAdapter exist, and index must be a valid position
     * in the list.
     */
    public static void setdevicestate(int state) {
        mLeDevices.get(index).setState(state);
        mAdapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_titleLeft: {
                Constant.BroadcastReceiverType = 0;
                finish();
                break;
            }
            case R.id.next: {
                Log.e("ly", "sss");
                if (isture) {
                    String address = null;
                    // Cleared so an object from an earlier click is not reused.
                    jsonobject = null;
                    // Relies on selectedDevice having been set by a list tap. With an empty
                    // address nothing is saved and address stays null, which the shouhuan branch
                    // then writes to BraceletMac.
                    if (!TextUtils.isEmpty(selectedDevice.getAddress())) {
                        address = selectedDevice.getAddress();
                        String name = selectedDevice.getName();
                        jsonobject = new JSONObject();
                        // A JSONException is only printed, so the object may lack the later keys
                        // but is still serialized and saved.
                        try {
                            jsonobject.put("name", name);
                            jsonobject.put("address", address);
                            jsonobject.put("bletype", type);
                            jsonobject.put("shouhuantype", Broadcasttype);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        String bledrivce = jsonobject.toString();
                        Log.e("ly", "----" + bledrivce);
                        // If bleisexist finds a record for this user and type, the record matched
                        // by type is updated; otherwise a new row with the user id is inserted.
                        if (CommentDBHelper.getInstance(AddBleForBlueToothActivity.this)
                                .bleisexist(Constant.userEntity.getUserId(), type)) {

                            String[] bletypeArgs = { type };

                            CommentDBHelper.getInstance(AddBleForBlueToothActivity.this)
                                    .updatebledrivce(
                                            name,
                                            address,
                                            Broadcasttype,
                                            decideProtocol,
                                            bletypeArgs);

                        } else {
                            CommentDBHelper.getInstance(AddBleForBlueToothActivity.this)
                                    .insertbledrivce(
                                            name,
                                            address,
                                            type,
                                            Broadcasttype,
                                            Constant.userEntity.getUserId(),
                                            decideProtocol);

                        }

                        // The same JSON is also kept in shared preferences, keyed by the type.
                        SharedPreUtils.getInstance().addOrModify(type, bledrivce);

                    }
                    Constant.BroadcastReceiverType = 0;

                    // Any type other than shouhuan drops the link: disconnect, wait 500 ms on the
                    // UI thread, then close; shouhuan keeps it and stores the address.
                    if (!type.equals("shouhuan")) {
                        Log.e("ly", "不是手环");
                        BleHelper.bleOpDisconnect();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BleHelper.bleOpClose();
                    } else {
                        BleConstant.BraceletMac = address;

                        // Values other than 1 and 2 do nothing here. Both paths reconnect when
                        // bleStatus is not 15; at 15 path 1 calls
                        // WaitTimeForGattServicesDiscoveredNew and path 2 starts a timed message.
                        if (decideProtocol == 1) {
                            if (BleState.bleStatus == 15) {
                                //已经处于连接状态
                                BleHelper.WaitTimeForGattServicesDiscoveredNew();
                            } else {
                                //未连接，重连接
                                BleHelper.bleOpReConnect();
                            }
                        } else if (decideProtocol == 2) {
                            // Both notify flags are set before the status check, so they change
                            // whether or not a reconnect follows.
                            BleState.bleOldProtocolRtNotifyOnOffStatus = 52;
                            BleState.bleOldProtocolNrtNotifyOnOffStatus = 52;
                            if (BleState.bleStatus == 15) {
                                SysSendMsg.StartTimerMsg(1,
                                        31, 0, false);
                            } else {
                                //未连接，重连接
                                BleHelper.bleOpReConnect();
                            }

                        }
                    }

                    // Reached on every click while isture holds, even when nothing was saved.
                    Intent successintent = new Intent(AddBleForBlueToothActivity.this,
                            AddDeviceSuccessActivity.class);
                    startActivity(successintent);
                    finish();

                }

                break;
            }
            default:

                break;
        }
    }

    private void setFontStyle() {
        Util.setFontStyle(title, this.getApplicationContext());
        Util.setFontStyle(searchHint, this.getApplicationContext());
        Util.setFontStyle(next, this.getApplicationContext());
    }

    /**
     * True starts a scan and schedules its stop SCAN_PERIOD later; false stops at once. The
     * delayed stop uses the same callback, so it also ends a newer scan started by a later resume.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override public void run() {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, SCAN_PERIOD);
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Devices in list order, parallel to mLeDevices; contains() tells a new scan result from a
     * repeat.
     */
    private ArrayList<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
    // Device scan callback.
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override public void onLeScan(final BluetoothDevice device, final int rssi,
                byte[] scanRecord) {
            // The lists change only on the UI thread, where the adapter reads them.
            runOnUiThread(new Runnable() {
                @Override public void run() {

                    // A new device is appended to both lists with state 0; a repeat replaces its
                    // row with a fresh entry holding the new rssi, which also resets that row's
                    // state to 0.
                    if (!deviceList.contains(device)) {
                        BlueTooth tooth = new BlueTooth();
                        tooth.setDevice(device);
                        tooth.setRssi(rssi);
                        tooth.setState(0);
                        mLeDevices.add(tooth);
                        mAdapter.notifyDataSetChanged();
                        deviceList.add(device);
                    } else {
                        BlueTooth tooth = new BlueTooth();
                        tooth.setDevice(device);
                        tooth.setRssi(rssi);
                        tooth.setState(0);

                        for (int i = 0; i < mLeDevices.size(); i++) {

                            // Rows are matched by address to find the one to replace.
                            if (mLeDevices.get(i).getDevice().getAddress()
                                    .equals(device.getAddress())) {
                                mLeDevices.set(i, tooth);

                            }

                            mAdapter.notifyDataSetChanged();

                        }
                    }
                }
            });
        }
    };

    /**
     * 物理返回键：同标题栏返回
     */
    @Override public void onBackPressed() {
        Constant.BroadcastReceiverType = 0;
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.e("Chris", "onDestroy");
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            unregisterReceiver(mGattUpdateReceiver);// 有适配器时才注册过
        }
        super.onDestroy();
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Reads the bond state of selectedDevice, not the device in the intent, so any bond
            // change re-checks the chosen device.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) && selectedDevice != null) {
                if (selectedDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // State 5 is written without notifyDataSetChanged, so the row shows it on the
                    // next redraw.
                    mLeDevices.get(index).setState(5);
                    setbuttonable();

                }
                if (selectedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    setbuttondisable();
                }
                Log.e("ly", "ACTION_BOND_STATE_CHANGED");
            }
            // A pairing request while isture holds disables next and sets isrequest, so the
            // startcheck timer will not enable it again.
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                Log.e("ly", "ACTION_PAIRING_REQUEST");
                if (isture) {
                    isrequest = true;
                    setbuttondisable();
                }
            }

        }
    };

    /**
     * Static so handler2 can call it; next is the button from the most recent initViews.
     */
    public static void setbuttonable() {
        next.setBackgroundResource(R.drawable.btn_next_cirle);
        next.setClickable(true);
    }

    public void setbuttondisable() {
        next.setBackgroundResource(R.drawable.btn_notnext_cirle);
        next.setClickable(false);
    }

    /**
     * The first tick is immediate, then one follows each second; each call makes a new task whose
     * counter starts at 0, and handler2 acts on tick 3.
     */
    public static void startcheck() {
        timerTask = new TimerTask() {
            int i = 0;

            @Override public void run() {
                Message msg = new Message();
                msg.what = i;
                handler2.sendMessage(msg);
                i++;
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    /**
     * Any current link is closed through BleHelper before the service connects to the new address;
     * getmBluetoothLeService must return a service here.
     */
    public void MainConnect(String address) {
        BleHelper.bleOpDisconnect();
        BleHelper.bleOpClose();
        SysApplication.getmBluetoothLeService().connect(address);
    }

}
