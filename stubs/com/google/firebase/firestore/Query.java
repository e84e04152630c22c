package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.BeanMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for a Firestore query (see FirebaseFirestore): equality filters and one ordering over
 * the documents of one collection, read when get() is called.
 */
public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore mFirestore;
    final String mPath;
    private final Map<String, Object> mEqualities;
    private final String mOrderField;
    private final Direction mDirection;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> equalities, String orderField,
          Direction direction) {
        mFirestore = firestore;
        mPath = path;
        mEqualities = equalities;
        mOrderField = orderField;
        mDirection = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> equalities = new HashMap<>(mEqualities);
        equalities.put(field, BeanMapper.toPlain(value));
        return new Query(mFirestore, mPath, equalities, mOrderField, mDirection);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(mFirestore, mPath, mEqualities, field, direction);
    }

    /**
     * Documents come in id order, or by the orderBy field; as in Firestore, an ordering leaves out
     * the documents that lack its field.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<QuerySnapshot> get() {
        // The returned task is already complete here, whereas Firestore's get() completes later.
        List<DocumentSnapshot> matches = new ArrayList<>();
        synchronized (mFirestore) {
            for (Map.Entry<String, Map<String, Object>> document : mFirestore.documents(mPath).entrySet()) {
                Map<String, Object> fields = document.getValue();
                boolean matching = mOrderField == null || fields.get(mOrderField) != null;
                for (Map.Entry<String, Object> equality : mEqualities.entrySet()) {
                    matching &= Objects.equals(fields.get(equality.getKey()), equality.getValue());
                }
                if (matching) {
                    matches.add(new DocumentSnapshot(new HashMap<>(fields)));
                }
            }
        }
        if (mOrderField != null) {
            // Values of different types in the order field throw ClassCastException here, whereas
            // Firestore orders them by a fixed order of types.
            Collections.sort(matches, (a, b) ->
                    ((Comparable) a.mFields.get(mOrderField)).compareTo(b.mFields.get(mOrderField)));
            if (mDirection == Direction.DESCENDING) {
                Collections.reverse(matches);
            }
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
