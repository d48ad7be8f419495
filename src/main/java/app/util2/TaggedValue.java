/*
 * Holds an int tag and a payload object, each set once in the constructor.
 */
package app.util2;

public final class TaggedValue {

    public final int tag;

    public final Object payload;

    public TaggedValue(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }
}
