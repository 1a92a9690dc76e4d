package com.jalvefen.ble;

import com.jalvefen.utils.SampleGattAttributes;
import com.jalvefen.utils.SysApplication;

import java.util.Arrays;

/**
 * 新协议传输层（帧格式见 listener/ProtocolHanderManager）：发送时加帧头和校验、按 20 字节分段写；
 * 接收时把通知按帧长拼成整帧，校验对了交给 BleDecodeData。
 */
public class BleTransLayer {
	private static final int HEAD = 0xAB;
	private static final int MAX_PKT = 20;
	private static byte[] rxbuf = new byte[0];

	public static void TranslayerSendPkt(int cmd, int key, byte[] payload) {
		BleService service = SysApplication.getmBluetoothLeService();
		if (service == null) {
			return;
		}
		byte[] frame = new byte[payload.length + 6];
		frame[0] = (byte) HEAD;
		frame[1] = (byte) cmd;
		frame[2] = (byte) key;
		frame[3] = (byte) (payload.length >> 8);
		frame[4] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 5, payload.length);
		frame[frame.length - 1] = sum(frame, frame.length - 1);
		for (int i = 0; i < frame.length; i += MAX_PKT) {
			service.writeCharacteristic(SampleGattAttributes.NOTIFY_UUID,
					Arrays.copyOfRange(frame, i, Math.min(frame.length, i + MAX_PKT)));
		}
	}

	public static void TranslayerRecievePkt(byte[] pkt) {
		if (rxbuf.length == 0 && (pkt.length == 0 || (pkt[0] & 0xFF) != HEAD)) {
			return;// 不是帧头，丢掉
		}
		byte[] buf = Arrays.copyOf(rxbuf, rxbuf.length + pkt.length);
		System.arraycopy(pkt, 0, buf, rxbuf.length, pkt.length);
		rxbuf = buf;
		while (rxbuf.length >= 5) {
			int total = (((rxbuf[3] & 0xFF) << 8) | (rxbuf[4] & 0xFF)) + 6;
			if (rxbuf.length < total) {
				return;
			}
			byte[] frame = Arrays.copyOf(rxbuf, total);
			rxbuf = Arrays.copyOfRange(rxbuf, total, rxbuf.length);
			if (rxbuf.length > 0 && (rxbuf[0] & 0xFF) != HEAD) {
				rxbuf = new byte[0];
			}
			if (sum(frame, total - 1) == frame[total - 1]) {
				BleDecodeData.decode(frame[1] & 0xFF, frame[2] & 0xFF, Arrays.copyOfRange(frame, 5, total - 1));
			}
		}
	}

	private static byte sum(byte[] frame, int end) {
		int s = 0;
		for (int i = 1; i < end; i++) {
			s += frame[i] & 0xFF;
		}
		return (byte) s;
	}
}
