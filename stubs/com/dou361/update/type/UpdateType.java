package com.dou361.update.type;

/**
 * Stand-in for the app-update library, which is not available here: how an update check runs.
 */
public enum UpdateType {
    autoupdate
}
