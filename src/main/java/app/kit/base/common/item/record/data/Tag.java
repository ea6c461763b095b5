/*
 * Pairs a text with an int kind in public fields, each with a getter.
 */
package app.kit.base.common.item.record.data;

public class Tag {

    public String text;

    public int kind;

    public int getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }
}
