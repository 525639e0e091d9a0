package com.company.NetSDK;

/**
 * Stand-in for the camera-device network SDK, which is not available here: the device information
 * returned by a device login. The app only stores it, so it carries no fields.
 */
public class NET_DEVICEINFO_Ex {
}
