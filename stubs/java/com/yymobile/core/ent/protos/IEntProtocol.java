// Stand-in for the host app's SDK: a protocol message sent or received over the ent channel.
package com.yymobile.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * A message is known by its (max type, min type) pair. toString(bs) writes the body into bs,
 * unString(bs) reads it back.
 */
public interface IEntProtocol {

    Uint32 getMaxType();

    Uint32 getMinType();

    void toString(ByteString bs);

    void unString(ByteString bs);
}
