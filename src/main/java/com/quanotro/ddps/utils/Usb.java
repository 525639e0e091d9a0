package com.quanotro.ddps.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.HashMap;

public class Usb {
    private static UsbManager mUsbManager;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";


    /**
     * Each call registers the receiver again and asks permission for every attached device lacking
     * it; devices already permitted are opened at once.
     */
    public static void tryGetUsbPermission(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

//register the broadcast receiver for the ACTION_USB_PERMISSION
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        context.registerReceiver(mUsbPermissionActionReceiver, filter);

        // The same request code and intent are used for all devices, so every permission reply
        // arrives at the one receiver and carries the device in its extras.
        final PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            if (mUsbManager.hasPermission(device)) {
                afterGetUsbPermission(device);
            } else {
//this line will let android popup window, ask the user whether to allow the app to access the usb device
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        }
    }

    private static final BroadcastReceiver mUsbPermissionActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                // Locks on the receiver instance, serialising replies that arrive on this
                // receiver.
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant flag counts as denied; on denial the device may be null and
                    // then shows as "null" in the message.
                    boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (permission) {
                        if(usbDevice!=null){
//user choose YES for your previously popup window asking for grant permission for this usb device
                            afterGetUsbPermission(usbDevice);
                        }
                    } else {
//user choose NO for your previously popup window asking for grant permission for this usb device
                        Toast.makeText(context, String.valueOf("Permission denied for device" + usbDevice), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    private static void afterGetUsbPermission(UsbDevice usbDevice){
        //call method to set up device communication
        doYourOpenUsbDevice(usbDevice);
    }
    /**
     * openDevice returns null if the device cannot be opened; the connection is not kept or closed
     * here.
     */
    private static void doYourOpenUsbDevice(UsbDevice usbDevice){
        //permission has been granted at this point, so opening the device succeeds
        UsbDeviceConnection connection = mUsbManager.openDevice(usbDevice);

    }
}
