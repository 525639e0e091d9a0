package com.dou361.update.listener;

/**
 * Stand-in for the app-update library, which is not available here: told when the user declines an
 * update, and whether that update was mandatory.
 */
public interface ForceListener {
    void onUserCancel(boolean isForce);
}
