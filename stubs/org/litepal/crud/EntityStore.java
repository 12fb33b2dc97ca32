// Stand-in for LitePal 3.x (org.litepal), which is not served on Maven Central (JCenter only): the table mapping and SQL behind LitePal and LitePalSupport.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Internal part of the LitePal stand-in; the app goes through {@code LitePal} and
 * {@link LitePalSupport}. The mapping follows LitePal: the database and entity list come from
 * assets/litepal.xml; an entity's table is its simple class name in lower case (a subclass of a
 * listed entity uses that entity's table), with an {@code id integer primary key autoincrement};
 * each non-static, non-transient field of a simple type that is not {@code @Column(ignore = true)}
 * is a column named after the field in lower case (SQLite keywords get the suffix "_lpcolumn", and
 * where/order clauses and ContentValues keys are converted to match). Associations by field type:
 * a field of another entity's type is the column "othertable_id" in this table; a List of another
 * entity is one-to-many (the column "thistable_id" in the other table) unless the other entity
 * also has a List of this one, which makes it many-to-many through the join table "a_b" (table
 * names in alphabetical order) with the columns "a_id" and "b_id". Tables and missing columns are
 * created on first use, so a version change keeps the stored rows. All values are bound as
 * parameters; every call holds one lock, as LitePal does.
 */
public final class EntityStore {

    private static final String TAG = "LitePal";
    private static final String KEYWORDS = ",abort,add,after,all,alter,and,as,asc,autoincrement,before,begin,"
            + "between,by,cascade,check,collate,column,commit,conflict,constraint,create,cross,database,"
            + "deferrable,deferred,delete,desc,distinct,drop,each,end,escape,except,exclusive,exists,foreign,"
            + "from,glob,group,having,in,index,inner,insert,intersect,into,is,isnull,join,like,limit,match,"
            + "natural,not,notnull,null,of,offset,on,or,order,outer,plan,pragma,primary,query,raise,references,"
            + "regexp,reindex,release,rename,replace,restrict,right,rollback,row,savepoint,select,set,table,"
            + "temp,temporary,then,to,transaction,trigger,union,unique,update,using,vacuum,values,view,virtual,"
            + "when,where,";
    private static final Object LOCK = LitePalSupport.class;

    private static Context context;
    private static String dbName = "litepal.db";
    private static int version = 1;
    private static final List<String> mapping = new ArrayList<>();
    private static final Map<Class<?>, Meta> metas = new HashMap<>();
    private static final Set<String> ensured = new HashSet<>();
    private static SQLiteDatabase db;

    private EntityStore() {
    }

    /** Columns and associations of one entity class. */
    private static final class Meta {
        final Class<?> cls;
        final String table;
        Field id;
        final List<Field> cols = new ArrayList<>();
        final List<Field> refs = new ArrayList<>();
        final List<Field> oneToMany = new ArrayList<>();
        final List<Field> manyToMany = new ArrayList<>();

        Meta(Class<?> cls) {
            this.cls = cls;
            this.table = cls.getSimpleName().toLowerCase(Locale.US);
        }
    }

    /** Reads assets/litepal.xml; the database itself is opened on first use. */
    public static void initialize(Context ctx) {
        synchronized (LOCK) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            db = null;
            metas.clear();
            ensured.clear();
            mapping.clear();
            dbName = "litepal";
            version = 1;
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) continue;
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName())) dbName = value.trim();
                    else if ("version".equals(parser.getName())) version = Integer.parseInt(value.trim());
                    else if ("mapping".equals(parser.getName())) mapping.add(parser.getAttributeValue(null, "class").trim());
                }
            } catch (IOException | XmlPullParserException e) {
                // A missing or unreadable litepal.xml is only logged here, and the defaults are
                // kept: the database litepal.db, version 1 and no listed classes. LitePal's own
                // parser throws when it cannot find the file.
                Log.w(TAG, "litepal.xml not read; tables are created when first used", e);
            }
            if (!dbName.endsWith(".db")) dbName += ".db";
        }
    }

    private static SQLiteDatabase db() {
        if (db == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            // No table or column is ever dropped here, and no column type is ever changed.
            // LitePal's upgrade also removes the tables and columns of entities and fields that
            // have left the model.
            db = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                }

                // Tables and new columns are added on first use, so the rows stay.
                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }

                @Override
                public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            for (String name : mapping) {
                try {
                    open(Class.forName(name));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
                }
            }
        }
        return db;
    }

    // ---- metadata and tables ----

    private static Class<?> tableClass(Class<?> cls) {
        for (Class<?> k = cls; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            if (mapping.contains(k.getName())) return k;
        }
        return cls;
    }

    private static boolean stored(Field f) {
        Column column = f.getAnnotation(Column.class);
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                && (column == null || !column.ignore());
    }

    private static Meta meta(Class<?> cls) {
        Class<?> tc = tableClass(cls);
        Meta m = metas.get(tc);
        if (m != null) return m;
        m = new Meta(tc);
        metas.put(tc, m);
        for (Class<?> k = tc; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            // Fields of other types are skipped and get no column or table, and this includes a
            // List of Strings or numbers, since element gives null for it. LitePal stores a
            // collection of a basic type in a table of its own.
            for (Field f : k.getDeclaredFields()) {
                if (!stored(f)) continue;
                f.setAccessible(true);
                Class<?> type = f.getType();
                if (f.getName().equalsIgnoreCase("id") || f.getName().equalsIgnoreCase("_id")) {
                    if (m.id == null && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) m.id = f;
                } else if (sqlType(type) != null) {
                    m.cols.add(f);
                } else if (LitePalSupport.class.isAssignableFrom(type)) {
                    m.refs.add(f);
                } else if (Collection.class.isAssignableFrom(type) && element(f) != null) {
                    (hasListOf(element(f), tc) ? m.manyToMany : m.oneToMany).add(f);
                }
            }
        }
        return m;
    }

    /** The entity class a List/Set field holds, or null when it holds something else. */
    private static Class<?> element(Field f) {
        Type type = f.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) args[0])) {
                return (Class<?>) args[0];
            }
        }
        return null;
    }

    private static boolean hasListOf(Class<?> owner, Class<?> entity) {
        for (Class<?> k = owner; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (stored(f) && Collection.class.isAssignableFrom(f.getType()) && element(f) != null
                        && tableClass(element(f)) == tableClass(entity)) return true;
            }
        }
        return false;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == byte[].class) return "blob";
        return null;
    }

    private static String col(String name) {
        String column = name.toLowerCase(Locale.US);
        return KEYWORDS.contains("," + column + ",") ? column + "_lpcolumn" : column;
    }

    private static String fk(String table) {
        return table + "_id";
    }

    private static String join(Meta a, Meta b) {
        return a.table.compareTo(b.table) <= 0 ? a.table + "_" + b.table : b.table + "_" + a.table;
    }

    /** The metadata of cls, after its table, columns and association tables exist. */
    private static Meta open(Class<?> cls) {
        Meta m = meta(cls);
        SQLiteDatabase d = db();
        if (ensured.add(m.table)) {
            d.execSQL("create table if not exists " + m.table + " (id integer primary key autoincrement)");
            for (Field f : m.cols) addColumn(m.table, col(f.getName()), sqlType(f.getType()));
            for (Field f : m.refs) addColumn(m.table, fk(open(f.getType()).table), "integer");
            for (Field f : m.oneToMany) addColumn(open(element(f)).table, fk(m.table), "integer");
            for (Field f : m.manyToMany) {
                Meta t = open(element(f));
                d.execSQL("create table if not exists " + join(m, t) + " (" + fk(m.table) + " integer, " + fk(t.table) + " integer)");
            }
        }
        return m;
    }

    private static void addColumn(String table, String column, String type) {
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                if (column.equalsIgnoreCase(c.getString(c.getColumnIndexOrThrow("name")))) return;
            }
        }
        db.execSQL("alter table " + table + " add column " + column + " " + type);
    }

    // ---- values ----

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        if (value == null && f.getType().isPrimitive()) return;
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T create(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    private static void put(ContentValues cv, String key, Object v) {
        if (v == null) cv.putNull(key);
        else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else if (v instanceof Float || v instanceof Double) cv.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
        else cv.put(key, v.toString());
    }

    private static Object value(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) return null;
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        return c.getBlob(i);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        return a == null ? b == null : a.equals(b);
    }

    /** Column values; with changedOnly, only those that differ from a newly constructed object's. */
    private static ContentValues values(LitePalSupport o, Meta m, boolean changedOnly) {
        Object blank = changedOnly ? create(o.getClass()) : null;
        ContentValues cv = new ContentValues();
        for (Field f : m.cols) {
            Object v = get(f, o);
            if (!changedOnly || !same(v, get(f, blank))) put(cv, col(f.getName()), v);
        }
        for (Field f : m.refs) {
            LitePalSupport ref = (LitePalSupport) get(f, o);
            String key = fk(meta(f.getType()).table);
            if (ref != null) {
                if (ref.isSaved()) cv.put(key, ref.baseObjId);
            } else if (!changedOnly && !o.lazyLoaded) {
                cv.putNull(key);
            }
        }
        return cv;
    }

    /**
     * Makes the stored associations of row id match o's lists (their saved members). An empty or
     * null list clears them, except on update(id) and for objects read without isEager.
     */
    private static void writeLists(LitePalSupport o, Meta m, long id, boolean changedOnly) {
        String[] idArg = {String.valueOf(id)};
        for (Field f : m.oneToMany) {
            Collection<?> list = (Collection<?>) get(f, o);
            if ((list == null || list.isEmpty()) && (changedOnly || o.lazyLoaded)) continue;
            String key = fk(m.table), table = meta(element(f)).table;
            ContentValues clear = new ContentValues();
            clear.putNull(key);
            db.update(table, clear, key + " = ?", idArg);
            ContentValues link = new ContentValues();
            link.put(key, id);
            for (long other : savedIds(list)) db.update(table, link, "id = ?", new String[]{String.valueOf(other)});
        }
        for (Field f : m.manyToMany) {
            Collection<?> list = (Collection<?>) get(f, o);
            if ((list == null || list.isEmpty()) && (changedOnly || o.lazyLoaded)) continue;
            Meta t = meta(element(f));
            db.delete(join(m, t), fk(m.table) + " = ?", idArg);
            for (long other : savedIds(list)) {
                ContentValues row = new ContentValues();
                row.put(fk(m.table), id);
                row.put(fk(t.table), other);
                db.insert(join(m, t), null, row);
            }
        }
    }

    private static Set<Long> savedIds(Collection<?> list) {
        Set<Long> ids = new LinkedHashSet<>();
        if (list != null) {
            for (Object e : list) {
                if (e != null && ((LitePalSupport) e).isSaved()) ids.add(((LitePalSupport) e).baseObjId);
            }
        }
        return ids;
    }

    private static void assignId(LitePalSupport o, Meta m, long id) {
        o.baseObjId = id;
        if (m.id != null) {
            Class<?> t = m.id.getType();
            set(m.id, o, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        }
    }

    // ---- conditions ----

    /** Replaces field names that are SQLite keywords by their column names. */
    private static String fix(Meta m, String clause) {
        for (Field f : m.cols) {
            String name = f.getName();
            if (!col(name).equals(name.toLowerCase(Locale.US))) {
                clause = clause.replaceAll("(?i)(?<![\\w.\"'`])" + Pattern.quote(name) + "(?![\\w\"'`])", col(name));
            }
        }
        return clause;
    }

    private static String where(Meta m, String[] conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null ? null : fix(m, conditions[0]);
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static ContentValues columns(ContentValues values) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> e : values.valueSet()) put(cv, col(e.getKey()), e.getValue());
        return cv;
    }

    // ---- operations ----

    static boolean save(LitePalSupport o) {
        synchronized (LOCK) {
            Meta m = open(o.getClass());
            long before = o.baseObjId;
            db.beginTransaction();
            try {
                ContentValues cv = values(o, m, false);
                if (o.isSaved()) {
                    if (cv.size() > 0) db.update(m.table, cv, "id = ?", new String[]{String.valueOf(o.baseObjId)});
                } else {
                    if (cv.size() == 0) cv.putNull("id");
                    assignId(o, m, db.insertOrThrow(m.table, null, cv));
                }
                writeLists(o, m, o.baseObjId, false);
                db.setTransactionSuccessful();
                return true;
            } catch (RuntimeException e) {
                Log.e(TAG, "save of " + m.table + " failed", e);
                o.baseObjId = before;
                return false;
            } finally {
                db.endTransaction();
            }
        }
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        synchronized (LOCK) {
            if (collection == null || collection.isEmpty()) return true;
            List<T> list = new ArrayList<>(collection);
            long[] before = new long[list.size()];
            db().beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    before[i] = list.get(i).baseObjId;
                    if (!save(list.get(i))) {
                        for (int j = 0; j < i; j++) list.get(j).baseObjId = before[j];
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        }
    }

    static int update(LitePalSupport o, long id) {
        synchronized (LOCK) {
            Meta m = open(o.getClass());
            db.beginTransaction();
            try {
                ContentValues cv = values(o, m, true);
                int rows = cv.size() > 0 ? db.update(m.table, cv, "id = ?", new String[]{String.valueOf(id)}) : 0;
                writeLists(o, m, id, true);
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }
    }

    static boolean saveOrUpdate(LitePalSupport o, String... conditions) {
        synchronized (LOCK) {
            if (conditions == null) return save(o);
            List<?> rows = find(o.getClass(), conditions, null, null, false);
            if (rows.isEmpty()) return save(o);
            Meta m = meta(o.getClass());
            db.beginTransaction();
            try {
                for (Object row : rows) {
                    assignId(o, m, ((LitePalSupport) row).baseObjId);
                    if (!save(o)) return false;
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        }
    }

    static int delete(LitePalSupport o) {
        synchronized (LOCK) {
            if (!o.isSaved()) return 0;
            int rows = deleteAll(o.getClass(), "id = ?", String.valueOf(o.baseObjId));
            o.baseObjId = 0;
            return rows;
        }
    }

    /** Deletes the matching rows and their join rows, and clears foreign keys that point at them. */
    public static int deleteAll(Class<?> cls, String... conditions) {
        synchronized (LOCK) {
            Meta m = open(cls);
            String where = where(m, conditions);
            String[] args = args(conditions);
            String ids = fk(m.table) + " in (select id from " + m.table + (where == null ? "" : " where " + where) + ")";
            Set<String> referencing = new HashSet<>();
            for (Field f : m.oneToMany) referencing.add(meta(element(f)).table);
            for (Meta other : metas.values()) {
                for (Field f : other.refs) {
                    if (tableClass(f.getType()) == m.cls && ensured.contains(other.table)) referencing.add(other.table);
                }
            }
            db.beginTransaction();
            try {
                for (Field f : m.manyToMany) db.delete(join(m, meta(element(f))), ids, args);
                ContentValues clear = new ContentValues();
                clear.putNull(fk(m.table));
                // Rows in other tables that point at the deleted rows are kept, and their key is
                // set to null. LitePal's delete removes such referencing rows together with the
                // row they point at.
                for (String table : referencing) db.update(table, clear, ids, args);
                int rows = db.delete(m.table, where == null ? "1" : where, args);
                db.setTransactionSuccessful();
                return rows;
            } finally {
                db.endTransaction();
            }
        }
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        synchronized (LOCK) {
            Meta m = open(cls);
            ContentValues cv = columns(values);
            return cv.size() == 0 ? 0 : db.update(m.table, cv, where(m, conditions), args(conditions));
        }
    }

    public static int count(Class<?> cls, String... conditions) {
        synchronized (LOCK) {
            Meta m = open(cls);
            String where = where(m, conditions);
            return (int) DatabaseUtils.longForQuery(db, "select count(1) from " + m.table
                    + (where == null ? "" : " where " + where), args(conditions));
        }
    }

    /** Rows matching conditions (null for all), in the given order and limit (null for none). */
    public static <T> List<T> find(Class<T> cls, String[] conditions, String order, String limit, boolean eager) {
        synchronized (LOCK) {
            Meta m = open(cls);
            try (Cursor c = db.query(m.table, null, where(m, conditions), args(conditions), null, null,
                    order == null ? null : fix(m, order), limit)) {
                return read(cls, m, c, eager);
            }
        }
    }

    private static <T> List<T> read(Class<T> cls, Meta m, Cursor c, boolean eager) {
        List<T> list = new ArrayList<>();
        while (c.moveToNext()) {
            T obj = create(cls);
            LitePalSupport o = (LitePalSupport) obj;
            for (Field f : m.cols) {
                int i = c.getColumnIndex(col(f.getName()));
                if (i >= 0) set(f, o, value(c, i, f.getType()));
            }
            assignId(o, m, c.getLong(c.getColumnIndexOrThrow("id")));
            o.lazyLoaded = !eager;
            if (eager) readAssociations(o, m, c);
            list.add(obj);
        }
        return list;
    }

    /** Fills o's references and lists with the associated rows (read without their own associations). */
    private static void readAssociations(LitePalSupport o, Meta m, Cursor c) {
        String[] idArg = {String.valueOf(o.baseObjId)};
        for (Field f : m.refs) {
            int i = c.getColumnIndex(fk(meta(f.getType()).table));
            if (i < 0 || c.isNull(i)) continue;
            List<?> found = find(f.getType(), new String[]{"id = ?", c.getString(i)}, null, null, false);
            set(f, o, found.isEmpty() ? null : found.get(0));
        }
        for (Field f : m.oneToMany) {
            List<?> found = find(element(f), new String[]{fk(m.table) + " = ?", idArg[0]}, "id", null, false);
            set(f, o, collection(f, found));
        }
        for (Field f : m.manyToMany) {
            Meta t = meta(element(f));
            // The join rows are rewritten in list order on every save, so their rowid keeps that order.
            String sql = "select a.* from " + t.table + " a join " + join(m, t) + " j on a.id = j." + fk(t.table)
                    + " where j." + fk(m.table) + " = ? order by j.rowid";
            try (Cursor jc = db.rawQuery(sql, idArg)) {
                set(f, o, collection(f, read(element(f), t, jc, false)));
            }
        }
    }

    private static Object collection(Field f, List<?> items) {
        return f.getType().isAssignableFrom(ArrayList.class) ? items : new LinkedHashSet<Object>(items);
    }
}
