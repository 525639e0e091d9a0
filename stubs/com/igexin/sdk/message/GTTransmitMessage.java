package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK, which is not available here: a pass-through (transmission)
 * message. The app reads none of its fields, so it carries none.
 */
public class GTTransmitMessage {
}
