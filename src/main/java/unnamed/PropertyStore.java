/*
 * Wraps a Hashtable of string entries; subclasses add with put and read the same table through
 * getTable.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Holds string properties in a hashtable
 */
class PropertyStore
{
    private Hashtable table;

	protected PropertyStore()
    {
        this(new Hashtable());
    }

    protected PropertyStore(Hashtable table)
    {
        // The given table is kept by reference, so entries are shared with the caller.
        this.table = table;
    }

    protected void put(String key, String value)
    {
        table.put(key, value);
    }

    protected final Hashtable getTable()
    {
        return this.table;
    }
}
