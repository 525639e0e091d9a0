/*
 * Carries one event through EventBus. what selects the kind of event, and num, str and obj carry
 * optional data, filled in by whichever constructor matches. Fields a constructor does not set
 * keep Java defaults, so num is 0 and str and obj are null. Constructors taking an Integer num
 * unbox it, so passing a null Integer throws NullPointerException. toString lists all four fields
 * for logging.
 */
package com.quanotro.ddps.base;

import java.io.Serializable;

/**
 * Description bus信息
 *     用法：
 *      注册：registerEvent(this);
 *      取消：unregisterEvent(this);
 *      发送：sendEvent(new EventMessage(int what));
 */

public class EventMessage implements Serializable {
    public int what;
    public int num;
    public String str;
    public Object obj;

    public EventMessage(int w) {
        this.what = w;
    }

    public EventMessage(int w, Object obj) {
        this.what = w;
        this.obj = obj;
    }

    public EventMessage(int w, Integer num) {
        this.what = w;
        this.num = num;
    }

    public EventMessage( int w, String str) {
        this.what = w;
        this.str = str;
    }

    public EventMessage( int w, Integer num, Object obj) {
        this.what = w;
        this.num = num;
        this.obj = obj;
    }


    public EventMessage(int w, Integer num, String str) {
        this.what = w;
        this.num = num;
        this.str = str;
    }



    public EventMessage(int what, Integer num, String str, Object obj) {
        this.what = what;
        this.num = num;
        this.str = str;
        this.obj = obj;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "what=" + what +
                ", num=" + num +
                ", str='" + str + '\'' +
                ", obj=" + obj +
                '}';
    }
}
