// Stand-in for the host app's protocol library: reads a message body written by Pack.
package com.yy.mobile.yyprotocol.core;

import java.nio.charset.StandardCharsets;

/**
 * Reads fields in the order they were pushed. Reading past the end throws
 * IllegalStateException, so a body that does not match its reader fails loudly.
 */
public class Unpack {

    private final byte[] data;
    private int pos;

    public Unpack(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    private void need(int count) {
        if (pos + count > data.length) {
            throw new IllegalStateException("unpack past end: need " + count + " at " + pos + "/" + data.length);
        }
    }

    public int popInt() {
        need(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (data[pos++] & 0xFF) << (8 * i);
        }
        return value;
    }

    public Uint32 popUint32() {
        return new Uint32(popInt());
    }

    public long popLong() {
        need(8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (long) (data[pos++] & 0xFF) << (8 * i);
        }
        return value;
    }

    public String popString() {
        int length = popInt();
        if (length < 0) {
            throw new IllegalStateException("bad string length " + length);
        }
        need(length);
        String value = new String(data, pos, length, StandardCharsets.UTF_8);
        pos += length;
        return value;
    }
}
