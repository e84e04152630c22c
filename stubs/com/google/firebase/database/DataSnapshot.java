package com.google.firebase.database;

import com.google.firebase.BeanMapper;

/**
 * Stand-in for a value read from the Realtime Database (see FirebaseDatabase).
 */
public class DataSnapshot {

    private final Object mValue;

    DataSnapshot(Object value) {
        mValue = value;
    }

    /** Fills a new valueType through its no-argument constructor and setters. */
    public <T> T getValue(Class<T> valueType) {
        return BeanMapper.toObject(mValue, valueType);
    }
}
