package tfm.alarconf.gigsworld.utils;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the search queries on the users collection.
 */
public class SearchUtils {

    /**
     * One equality filter per entry, field name to value, in the map's order.
     */
    public static Query buildQuery(LinkedHashMap<String, Object> filters) {
        Query query = FirebaseFirestore.getInstance().collection("users");
        for (Map.Entry<String, Object> filter : filters.entrySet()) {
            query = query.whereEqualTo(filter.getKey(), filter.getValue());
        }
        return query;
    }
}
