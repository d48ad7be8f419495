/*
 * Immutable holder of one label string; the int constructor argument is not stored.
 */
package app.data.holder;

public final class LabelHolder {
    public final String label;

    public LabelHolder(String label, int unused) {
        this.label = label;
    }
}
