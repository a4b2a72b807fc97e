// Stand-in for the host app's SDK: maps (max type, min type) to the protocol class that reads it.
package com.yymobile.core.ent;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProtosMapper {

    private static final Map<Long, Class<? extends IEntProtocol>> CLASSES = new ConcurrentHashMap<>();

    private ProtosMapper() {
    }

    private static long key(Uint32 max, Uint32 min) {
        return (max.longValue() << 32) | min.longValue();
    }

    private static IEntProtocol newInstance(Class<? extends IEntProtocol> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("protocol class needs a no-arg constructor: " + cls, e);
        }
    }

    /** Registers a class under the types an instance of it reports; a later add of the same pair wins. */
    public static void add(Class<? extends IEntProtocol> cls) {
        IEntProtocol sample = newInstance(cls);
        CLASSES.put(key(sample.getMaxType(), sample.getMinType()), cls);
    }

    /** Reads a body into a new instance of the registered class; null when the pair is unknown. */
    public static IEntProtocol unmarshal(Uint32 max, Uint32 min, byte[] body) {
        Class<? extends IEntProtocol> cls = CLASSES.get(key(max, min));
        if (cls == null) {
            return null;
        }
        IEntProtocol protocol = newInstance(cls);
        protocol.unString(new ByteString(body));
        return protocol;
    }

    public static byte[] marshal(IEntProtocol protocol) {
        ByteString bs = new ByteString();
        protocol.toString(bs);
        return bs.getBytes();
    }
}
