// Stand-in for LitePal 3.x (org.litepal), which is not served on Maven Central (JCenter only): the chained query.
package org.litepal;

import org.litepal.crud.EntityStore;

import java.util.List;

/** A query built by LitePal.where(..)/order(..); conditions as in LitePal, none meaning every row. */
public class FluentQuery {

    String[] conditions;
    private String orderBy;
    private String limit;

    /** An SQL order clause with field names, e.g. "playTime desc" or "state, id". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return EntityStore.find(modelClass, conditions, orderBy, limit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    /** The first matching row in this query's order, or null. */
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        return LitePal.first(EntityStore.find(modelClass, conditions, orderBy, "1", isEager));
    }

    public int count(Class<?> modelClass) {
        return EntityStore.count(modelClass, conditions);
    }
}
