/*
 * Orders two objects in one of three ways, chosen by the int passed to the constructor. Kind 0
 * compares TimedValue timestamps, kind 1 compares the Double first components of kotlin Pairs
 * through IntCompare, and kind 2 compares Scopes by their b fields. Nothing ties the kind to the
 * argument types, so a mismatch fails with ClassCastException inside compare.
 */
package app.util2;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

import kotlin.Pair;

import comparing.IntCompare;

public final class EntryComparator implements Comparator {
    public static final EntryComparator SCOPE_ORDER = new EntryComparator(2);
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                TimedValue first = (TimedValue) a;
                TimedValue second = (TimedValue) b;

                long firstTime = first.timestamp;
                long secondTime = second.timestamp;
                return Long.compare(firstTime, secondTime); // return -1 if firstTime is less than secondTime
            case 1:
                return IntCompare.compareValues(
                        (Double) ((Pair) a).getFirst(),
                        (Double) ((Pair) b).getFirst()
                );
            case 2:
                Scope scopeA = (Scope) a;
                Scope scopeB = (Scope) b;
                return scopeA.b.compareTo(scopeB.b);
            // Any kind other than 0 and 1 lands here and orders Scopes exactly as kind 2 does.
            default:
                Scope scopeA2 = (Scope) a;
                Scope scopeB2 = (Scope) b;
                return scopeA2.b.compareTo(scopeB2.b);
        }
    }
}
