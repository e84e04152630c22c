package com.google.firebase.firestore;

import com.google.firebase.BeanMapper;

import java.util.Map;

/**
 * Stand-in for a read Firestore document (see FirebaseFirestore): a copy of its fields.
 */
public class DocumentSnapshot {

    final Map<String, Object> mFields;

    DocumentSnapshot(Map<String, Object> fields) {
        mFields = fields;
    }

    /** Fills a new valueType through its no-argument constructor and setters. */
    public <T> T toObject(Class<T> valueType) {
        return BeanMapper.toObject(mFields, valueType);
    }
}
