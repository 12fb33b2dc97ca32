package app.util.pair;

import java.util.AbstractMap;
import java.util.Map;

import app.util.map.MapFromEntries;

public abstract class SinglePairMap {
    public static Map of(Object obj, Object obj2) {
        // obj becomes the key and obj2 its value in the single entry.
        return MapFromEntries.of(new Map.Entry[]{new AbstractMap.SimpleEntry<>(obj, obj2)});
    }
}
