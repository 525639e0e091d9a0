package com.mm.android.dhproxy.client;

/**
 * Callback object handed to DHProxyClient.regP2PTraversalInfoHandler, through which the native
 * proxy library reports P2P traversal events. That library (libToUProxy) is not available here and
 * DHProxyClient has no caller, so the class declares no callbacks.
 */
public class DHProxyEventNotifier {
}
