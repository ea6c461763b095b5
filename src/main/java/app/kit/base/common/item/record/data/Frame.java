/*
 * Holds a label, an int array, a type and a count in public fields, each with a getter.
 */
package app.kit.base.common.item.record.data;

public class Frame {

    public String label;

    public int[] values;

    public int type;

    public int count;

    /**
     * Returns the array itself rather than a copy, so callers share it.
     */
    public int[] getValues() {
        return values;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
    
}
