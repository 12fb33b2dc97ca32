package app.util.pair;

import java.util.AbstractMap;
import java.util.Map;

import app.util.map.MapFromEntries;

public abstract class SinglePairMap {
    public static Map of(Object key, Object value) {
        // key is paired with value in the single entry.
        return MapFromEntries.of(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key, value)});
    }
}
