package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK, which is not available here: a notification shown or clicked.
 * The app reads none of its fields, so it carries none.
 */
public class GTNotificationMessage {
}
