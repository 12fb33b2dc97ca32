// Stand-in for LitePal 3.x (org.litepal), which is not served on Maven Central (JCenter only): the entity base class.
package org.litepal.crud;

/**
 * Base class of the stored entities. The table is the class's simple name in lower case; each
 * field of a simple type is a column (see {@link EntityStore}).
 */
public class LitePalSupport {

    /** Row id of this object; 0 while it is not stored. */
    long baseObjId;

    /**
     * True for objects read without isEager: their association fields were never filled, so saving
     * them leaves their stored associations alone unless the fields were given content.
     */
    boolean lazyLoaded;

    /**
     * Inserts the object, or rewrites its row with every column when it is already saved, then
     * writes its associations with other saved objects. Returns false if the database refused it.
     */
    public boolean save() {
        return EntityStore.save(this);
    }

    /**
     * Deletes the row with its join rows, and clears the foreign keys pointing at it. Returns the
     * number of rows deleted (0 for an object that is not saved); afterwards isSaved() is false.
     */
    public int delete() {
        return EntityStore.delete(this);
    }

    /**
     * Writes to row {@code id} only the fields whose value differs from a newly constructed
     * object's (so a field cannot be set back to its default this way), plus non-null references
     * and non-empty association lists. Returns the number of rows changed.
     */
    public int update(long id) {
        return EntityStore.update(this, id);
    }

    /**
     * Rewrites every row matching the conditions (first element the SQL condition with ?, the rest
     * its arguments) with this object's values; saves it as a new row when none match.
     */
    public boolean saveOrUpdate(String... conditions) {
        return EntityStore.saveOrUpdate(this, conditions);
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }
}
