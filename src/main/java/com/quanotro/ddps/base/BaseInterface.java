/*
 * Constants and hooks shared by the base screens: request and result codes, intent extra keys, and
 * the reload, setup and event callbacks that BaseFragment calls from onCreateView, callback and
 * onEventMainThread.
 */
package com.quanotro.ddps.base;

public interface BaseInterface {

    int REQUEST_CODE = 1;
    int NONE = -1;
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;

    //
    //-------------------------------Intent Flag------------------------------------//
    //

    String KEY_OBJECT = "key_object";
    String KEY_SERIALIZABLE = "key_serializable";
    String KEY_URL = "key_url";
    String KEY_TITLE = "key_title";
    String KEY_ID = "key_id";
    String KEY_FRAGMENT = "key_fragment";

void reload();

    void initUI();
    void addListeners();
    void initData();

    void onEventMessage(EventMessage eventMessage);
}
