package com.dou361.update;

import android.app.Activity;

import com.dou361.update.listener.ForceListener;
import com.dou361.update.type.UpdateType;

/**
 * Stand-in for the app-update library, which is not available here. The app never configures an
 * update source for it (its own update check is com.quanotro.ddps.update.UpdateUtils), so a check
 * finds no update: nothing is shown and the force listener is not called.
 */
public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private UpdateType updateType = UpdateType.autoupdate;
    private ForceListener forceListener;

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public UpdateHelper setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
        return this;
    }

    public UpdateHelper setForceListener(ForceListener forceListener) {
        this.forceListener = forceListener;
        return this;
    }

    public void check(Activity activity) {
    }
}
