// Stand-in for the host app's protocol library: writes a message body.
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte layout (read back by {@link Unpack}): ints and Uint32 are 4 bytes little-endian, longs 8
 * bytes little-endian, a string is its UTF-8 length as an int followed by the bytes (null is
 * written as ""). Containers are laid out by {@link MarshalContainer}.
 */
public class Pack {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Pack push(int value) {
        for (int i = 0; i < 4; i++) {
            out.write((value >>> (8 * i)) & 0xFF);
        }
        return this;
    }

    public Pack push(Uint32 value) {
        return push(value == null ? 0 : value.toInt());
    }

    public Pack push(long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) ((value >>> (8 * i)) & 0xFF));
        }
        return this;
    }

    public Pack push(String value) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        push(bytes.length);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }
}
