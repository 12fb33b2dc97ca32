package app.util.map;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapFromEntries {
    /**
     * Read-only map of the given entries, like Map.ofEntries on platforms that lack it. Entries keep
     * their array order.
     */
    public static Map of(Map.Entry[] entries) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return Collections.unmodifiableMap(map);
    }
}
