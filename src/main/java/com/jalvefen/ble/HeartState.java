/*
 * Keeps process-wide heart-sensor connection flags and counters as mutable static fields.
 */
package com.jalvefen.ble;

public class HeartState {

    public static boolean Heartisconnected = false;
    public static int isfirstconnect = 0;
    public static int hearttype = 0;

}
