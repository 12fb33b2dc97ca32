// Stand-in for LitePal 3.x (org.litepal), which is not served on Maven Central (JCenter only): the static entry points.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.EntityStore;
import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

/**
 * Queries and bulk changes over the entity tables. Conditions are given as in LitePal: the first
 * element is the SQL condition with ? placeholders, the rest are its arguments; no conditions
 * means every row. findAll and findFirst/findLast go by id.
 */
public class LitePal {

    /** Reads assets/litepal.xml; the database in the app's databases dir is opened on first use. */
    public static void initialize(Context context) {
        EntityStore.initialize(context);
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        return find(modelClass, id, false);
    }

    /** The row with this id, or null; isEager also reads its associated objects. */
    public static <T> T find(Class<T> modelClass, long id, boolean isEager) {
        return first(EntityStore.find(modelClass, new String[]{"id = ?", String.valueOf(id)}, null, null, isEager));
    }

    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        return findAll(modelClass, false, ids);
    }

    /** The rows with these ids, or all rows when none are given, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... ids) {
        String[] conditions = null;
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            conditions = new String[ids.length + 1];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                conditions[i + 1] = String.valueOf(ids[i]);
            }
            conditions[0] = in.append(")").toString();
        }
        return EntityStore.find(modelClass, conditions, "id", null, isEager);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public static <T> T findFirst(Class<T> modelClass, boolean isEager) {
        return first(EntityStore.find(modelClass, null, "id", "1", isEager));
    }

    public static <T> T findLast(Class<T> modelClass) {
        return findLast(modelClass, false);
    }

    public static <T> T findLast(Class<T> modelClass, boolean isEager) {
        return first(EntityStore.find(modelClass, null, "id desc", "1", isEager));
    }

    public static int count(Class<?> modelClass) {
        return EntityStore.count(modelClass);
    }

    /** Writes the values (keys are field names) to the row with this id; returns the rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return EntityStore.updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return EntityStore.updateAll(modelClass, values, conditions);
    }

    /** Deletes the row as LitePalSupport.delete() does; returns the rows deleted. */
    public static int delete(Class<?> modelClass, long id) {
        return EntityStore.deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return EntityStore.deleteAll(modelClass, conditions);
    }

    /** Saves every object in one transaction: either all are saved, or none and false is returned. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return EntityStore.saveAll(collection);
    }

    static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
