// Stand-in for the host app's protocol library: an unsigned 32-bit protocol value.
package com.yy.mobile.yyprotocol.core;

/**
 * Holds the value in an int; toString() gives the unsigned decimal form, which is how message
 * types travel as strings (e.g. the "sMaxType"/"sMinType" extras of a start intent).
 */
public final class Uint32 {

    private final int value;

    public Uint32(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public long longValue() {
        return value & 0xFFFFFFFFL;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint32 && ((Uint32) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Long.toString(longValue());
    }
}
