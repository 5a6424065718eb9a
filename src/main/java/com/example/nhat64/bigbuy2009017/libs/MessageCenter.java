package com.example.nhat64.bigbuy2009017.libs;

import android.os.Handler;

import java.util.ArrayList;

/**
 * One shared registry of the Handlers that printer messages can be sent to. A handler is kept
 * once, however often the screen that owns it is recreated, until that screen removes it.
 */
public class MessageCenter {
    private static MessageCenter instance = null;
    private final ArrayList<Handler> handlers = new ArrayList<>();

    private MessageCenter() {
    }

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
}
