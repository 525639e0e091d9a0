package com.mm.android.dhproxy.client;

/**
 * Out-parameter of DHProxyClient.queryRate: the native proxy library fills it with the transfer
 * rate of a mapped port. That library (libToUProxy) is not available here and DHProxyClient has no
 * caller, so the class carries no fields.
 */
public class DHProxyRateParam {
}
