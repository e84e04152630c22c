package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (no Firebase artifact is served here): one JSON-like
 * tree for the process, kept in memory. Child listeners are called on the main looper, as the
 * Firebase SDK calls them.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Map<String, Object> mRoot = new TreeMap<>();
    private final Map<String, List<ChildEventListener>> mListeners = new HashMap<>();
    private long mLastKey;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** Keys that sort in the order they were made, like the SDK's push ids. */
    synchronized String newKey() {
        mLastKey = Math.max(mLastKey + 1, System.currentTimeMillis() * 1000);
        return "-" + mLastKey;
    }

    /**
     * Writes value at path, making the nodes on the way, and tells the listeners of every node
     * that gains a child.
     */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = mRoot;
        String parentPath = "";
        for (int i = 0; i < keys.length; i++) {
            boolean last = i == keys.length - 1;
            Object existing = node.get(keys[i]);
            Object child = last ? value : existing instanceof Map ? existing : new TreeMap<String, Object>();
            node.put(keys[i], child);
            if (existing == null) {
                notifyChildAdded(parentPath, child);
            }
            parentPath = parentPath.isEmpty() ? keys[i] : parentPath + "/" + keys[i];
            if (!last) {
                node = (Map<String, Object>) child;
            }
        }
    }

    /** Registers listener at path and tells it of the children already there. */
    @SuppressWarnings("unchecked")
    synchronized void listen(String path, ChildEventListener listener) {
        List<ChildEventListener> listeners = mListeners.get(path);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(path, listeners);
        }
        listeners.add(listener);
        Object node = mRoot;
        for (String key : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                post(listener, child.getValue());
            }
        }
    }

    /** Stops calling listener for children added at path. */
    synchronized void unlisten(String path, ChildEventListener listener) {
        List<ChildEventListener> listeners = mListeners.get(path);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void notifyChildAdded(String parentPath, Object child) {
        List<ChildEventListener> listeners = mListeners.get(parentPath);
        if (listeners != null) {
            for (ChildEventListener listener : listeners) {
                post(listener, child);
            }
        }
    }

    private void post(final ChildEventListener listener, final Object child) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onChildAdded(new DataSnapshot(child), null);
            }
        });
    }
}
