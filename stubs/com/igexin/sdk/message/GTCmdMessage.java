package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK, which is not available here: the result of a command sent to
 * the push service. The app reads none of its fields, so it carries none.
 */
public class GTCmdMessage {
}
