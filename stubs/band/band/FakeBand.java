// A plain stand-in for the device: a wristband (new protocol 1 or old protocol 2, with or without heart rate), a
// heart-rate belt or some other LE device, built on Robolectric's Bluetooth shadows (ShadowBluetoothAdapter's LE scan,
// ShadowBluetoothDevice's connectGatt, ShadowBluetoothGatt's services and callbacks). It speaks the frame format
// documented in com.jalvefen.listener.ProtocolHanderManager: it keeps what the app writes (as whole frames), answers the
// support query and the history fetch, and notifies what a test gives it. Callbacks reach the app later on the main
// looper, as a real stack delivers them, and none after the app closed the connection.
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class FakeBand {
	public static final int STEPS = 1, SLEEP = 2;
	static final UUID NEW_CHAR = uuid("fd19"), OLD_WRITE = uuid("fc20"), OLD_NOTIFY = uuid("fc22"),
			HEART = uuid("2a37"), CCC = uuid("2902");

	public final BluetoothDevice device;
	/** 1 new protocol, 2 old protocol, 0 no band (a belt or another device) */
	public final int protocol;
	/** the answer to the support query (Array.DeviceSurport.RemindField) */
	public int remindField = 0x0B;
	private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
	private final List<byte[]> received = new ArrayList<byte[]>();
	private final List<long[]> kept = new ArrayList<long[]>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private byte[] pieces = new byte[0];
	private boolean inRange = true, liveOn;
	private Link link;

	/** protocol 1 or 2 for a band (heart: it measures heart rate too), 0 with heart for a belt, 0 without for another device */
	public FakeBand(int protocol, boolean heart, String name, String address) {
		this.protocol = protocol;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::attach);
		int wn = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
		if (protocol == 1) {
			service("fd00", characteristic(NEW_CHAR, wn));
		} else if (protocol == 2) {
			service("fc00", characteristic(OLD_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE),
					characteristic(OLD_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
		}
		if (heart) {
			service("180d", characteristic(HEART, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
		} else if (protocol == 0) {
			service("180f", characteristic(uuid("2a19"), BluetoothGattCharacteristic.PROPERTY_READ));
		}
	}

	/** Shows the device to every LE scan running. */
	public void appear() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
			scan.onLeScan(device, -60, new byte[0]);
		}
	}

	/** Out of range: the link drops; a connection asked for meanwhile comes up on comeBack(). */
	public void goAway() {
		inRange = false;
		if (link != null) {
			shadowOf(link.gatt).notifyDisconnection(device.getAddress());
		}
	}

	public void comeBack() {
		inRange = true;
		if (link != null && link.wanted) {
			link.wanted = false;
			shadowOf(link.gatt).notifyConnection(device.getAddress());
		}
	}

	/** Whether the app holds a live connection to it. */
	public boolean connected() {
		return link != null && shadowOf(link.gatt).isConnected() && !shadowOf(link.gatt).isClosed();
	}

	/** Whether the app's channel is open: connected, with notifications on. */
	public boolean linked() {
		return connected() && !link.notifying.isEmpty();
	}

	/** What the app wrote: whole frames (new protocol), packets (old protocol). */
	public List<byte[]> received() {
		return received;
	}

	/** The payload of the last frame cmd key the app wrote (new protocol), null if none. */
	public byte[] payload(int cmd, int key) {
		for (int i = received.size() - 1; i >= 0; i--) {
			byte[] f = received.get(i);
			if (f.length >= 6 && (f[1] & 0xFF) == cmd && (f[2] & 0xFF) == key) {
				return Arrays.copyOfRange(f, 5, f.length - 1);
			}
		}
		return null;
	}

	/** Live data: steps, calories in 0.1 kcal, distance in metres (the old protocol sends steps and kcal). */
	public void live(int steps, int tenthKcal, int meters) {
		if (protocol == 1) {
			send(frame(0x0E, 0x03, concat(u(steps, 4), u(tenthKcal, 4), u(meters, 4))));
		} else if (liveOn) {
			send(concat(new byte[] { (byte) 0xA1 }, u(steps, 4), u(tenthKcal / 10, 2)));
		}
	}

	/** Keeps a history record (STEPS a quarter hour, SLEEP five minutes), band time in seconds, for the next fetch. */
	public void keep(int type, long time, int value, int tenthKcal) {
		kept.add(new long[] { type, time, value, tenthKcal });
	}

	public void heartRate(int bpm) {
		notify(HEART, new byte[] { 0, (byte) bpm });
	}

	/** Notifications as given, on the protocol's channel. */
	public void send(byte[]... notifications) {
		for (byte[] n : notifications) {
			notify(protocol == 1 ? NEW_CHAR : OLD_NOTIFY, n);
		}
	}

	/** A whole frame of the new protocol: AB cmd key lenH lenL payload sum. */
	public static byte[] frame(int cmd, int key, byte... payload) {
		byte[] f = concat(new byte[] { (byte) 0xAB, (byte) cmd, (byte) key }, u(payload.length, 2), payload, new byte[1]);
		for (int i = 1; i < f.length - 1; i++) {
			f[f.length - 1] += f[i];
		}
		return f;
	}

	private void attach(BluetoothGatt gatt) {
		link = new Link(gatt, shadowOf(gatt).getGattCallback());
		liveOn = false;
		shadowOf(gatt).setGattCallback(link);
		for (BluetoothGattService s : services) {
			shadowOf(gatt).addDiscoverableService(s);
		}
		main.post(() -> {
			if (inRange) {
				shadowOf(gatt).notifyConnection(device.getAddress());
			} else {
				link.wanted = true;
			}
		});
	}

	private void written(UUID uuid, byte[] value) {
		if (uuid.equals(OLD_WRITE)) {
			received.add(value);
			if ((value[0] & 0xFF) == 0x31) {
				liveOn = value.length > 1 && value[1] == 0x34;
			} else if ((value[0] & 0xFF) == 0x30 && value.length >= 6) {
				for (long[] r : history(u32(value, 2))) {
					send(concat(new byte[] { (byte) 0xA2 }, record(r)));
				}
				send(new byte[] { (byte) 0xA3 });
			}
			return;
		}
		pieces = concat(pieces, value);
		if ((pieces[0] & 0xFF) != 0xAB) {
			pieces = new byte[0];
		}
		while (pieces.length >= 5 && pieces.length >= (((pieces[3] & 0xFF) << 8) | (pieces[4] & 0xFF)) + 6) {
			int n = (((pieces[3] & 0xFF) << 8) | (pieces[4] & 0xFF)) + 6;
			byte[] f = Arrays.copyOf(pieces, n);
			pieces = Arrays.copyOfRange(pieces, n, pieces.length);
			if (frame(f[1], f[2], Arrays.copyOfRange(f, 5, n - 1))[n - 1] == f[n - 1]) {
				received.add(f);
				answer(f[1] & 0xFF, f[2] & 0xFF, Arrays.copyOfRange(f, 5, n - 1));
			}
		}
	}

	private void answer(int cmd, int key, byte[] p) {
		if (cmd == 0x0E && key == 0x01) {
			send(frame(0x0E, 0x02, u(remindField, 2)));
		} else if (cmd == 0x0E && key == 0x1D && p.length == 4) {
			ByteArrayOutputStream records = new ByteArrayOutputStream();
			for (long[] r : history(u32(p, 0))) {
				records.writeBytes(record(r));
			}
			send(split(frame(0x0E, 0x1D, records.toByteArray())));
			send(frame(0x0E, 0x1E));
		}
	}

	private List<long[]> history(long since) {
		List<long[]> out = new ArrayList<long[]>();
		for (long[] r : kept) {
			if (r[1] > since) {
				out.add(r);
			}
		}
		out.sort((a, b) -> Long.compare(a[1], b[1]));
		return out;
	}

	private static byte[] record(long[] r) {
		return concat(u(r[0], 1), u(r[1], 4), u(r[2], 2), u(r[0] == STEPS ? r[3] : 0, 2));
	}

	private void notify(UUID uuid, byte[] value) {
		Link l = link;
		main.post(() -> {
			if (l != null && l == link && inRange && l.notifying.contains(uuid) && !shadowOf(l.gatt).isClosed()) {
				l.app.onCharacteristicChanged(l.gatt, characteristicOf(uuid), value);
			}
		});
	}

	private BluetoothGattCharacteristic characteristicOf(UUID uuid) {
		for (BluetoothGattService s : services) {
			if (s.getCharacteristic(uuid) != null) {
				return s.getCharacteristic(uuid);
			}
		}
		return null;
	}

	private void service(String id, BluetoothGattCharacteristic... characteristics) {
		BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		for (BluetoothGattCharacteristic c : characteristics) {
			s.addCharacteristic(c);
		}
		services.add(s);
	}

	private static BluetoothGattCharacteristic characteristic(UUID id, int properties) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
		}
		return c;
	}

	private static UUID uuid(String id) {
		return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
	}

	private static byte[][] split(byte[] frame) {
		byte[][] out = new byte[(frame.length + 19) / 20][];
		for (int i = 0; i < out.length; i++) {
			out[i] = Arrays.copyOfRange(frame, i * 20, Math.min(frame.length, i * 20 + 20));
		}
		return out;
	}

	static byte[] u(long value, int bytes) {
		byte[] b = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			b[i] = (byte) (value >> (8 * (bytes - 1 - i)));
		}
		return b;
	}

	static long u32(byte[] b, int i) {
		return ((b[i] & 0xFFL) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.writeBytes(p);
		}
		return out.toByteArray();
	}

	/** The app's callback behind the shadow's: keeps writes, answers, delivers later, nothing once closed. */
	private final class Link extends BluetoothGattCallback {
		final BluetoothGatt gatt;
		final BluetoothGattCallback app;
		final Set<UUID> notifying = new HashSet<UUID>();
		boolean wanted;

		Link(BluetoothGatt gatt, BluetoothGattCallback app) {
			this.gatt = gatt;
			this.app = app;
		}

		private void deliver(Runnable r) {
			main.post(() -> {
				if (!shadowOf(gatt).isClosed()) {
					r.run();
				}
			});
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
			if (state == BluetoothProfile.STATE_CONNECTED && !inRange) {
				wanted = true;
				return;
			}
			if (state == BluetoothProfile.STATE_DISCONNECTED) {
				notifying.clear();
			}
			deliver(() -> app.onConnectionStateChange(g, status, state));
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			deliver(() -> app.onServicesDiscovered(g, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
			written(c.getUuid(), c.getValue().clone());
			deliver(() -> app.onCharacteristicWrite(g, c, status));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
			if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
				notifying.add(d.getCharacteristic().getUuid());
			}
			deliver(() -> app.onDescriptorWrite(g, d, status));
		}
	}
}
