// Stand-in for the host app's ent protocol channel: hands marshalled requests to the in-process
// PK server stand-in and delivers its marshalled answers and broadcasts to subscribers.
package com.yymobile.core.ent;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Both directions travel as bytes and are posted to the main looper, so answers always arrive
 * later than the call that caused them, on the main thread. An incoming body is read through
 * {@link ProtosMapper}; a pair nobody registered is logged and dropped. A request with no answer
 * of the awaited class within {@link #REQUEST_TIMEOUT_SECONDS} fails with a TimeoutException.
 */
public final class EntTransport implements IEntCore {

    private static final String TAG = "EntTransport";
    public static final long REQUEST_TIMEOUT_SECONDS = 10;

    private static final EntTransport INSTANCE = new EntTransport();

    private final FlowableProcessor<IEntProtocol> incoming = PublishProcessor.<IEntProtocol>create().toSerialized();
    private Handler mainHandler;

    private EntTransport() {
    }

    public static EntTransport get() {
        return INSTANCE;
    }

    private synchronized Handler main() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Marshals req and hands the bytes to the server on the main looper. */
    private void send(IEntProtocol req) {
        final Uint32 max = req.getMaxType();
        final Uint32 min = req.getMinType();
        final byte[] body = ProtosMapper.marshal(req);
        MLog.info(TAG, "send " + req.getClass().getSimpleName() + " (" + max + "/" + min + ") " + body.length + " bytes");
        main().post(() -> PkServer.get().onRequest(max, min, body));
    }

    /** Called by the server: reads the bytes on the main looper and passes the message on. */
    public void deliver(final Uint32 max, final Uint32 min, final byte[] body) {
        main().post(() -> {
            IEntProtocol message;
            try {
                message = ProtosMapper.unmarshal(max, min, body);
            } catch (RuntimeException e) {
                MLog.error(TAG, "unreadable message " + max + "/" + min, e);
                return;
            }
            if (message == null) {
                MLog.info(TAG, "no protocol registered for " + max + "/" + min + ", dropped");
                return;
            }
            incoming.onNext(message);
        });
    }

    @Override
    public <T extends IEntProtocol> Flowable<T> sendAsFlowable(Class<T> rspClass, IEntProtocol req) {
        return only(rspClass)
                .take(1)
                .timeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .doOnSubscribe(s -> send(req));
    }

    @Override
    public <T extends IEntProtocol> Flowable<T> registerBroadcast(Class<T> cls) {
        return only(cls).onBackpressureBuffer();
    }

    /** Messages of exactly cls (a subclass with its own min type is another message). */
    private <T extends IEntProtocol> Flowable<T> only(Class<T> cls) {
        return incoming.filter(message -> message.getClass() == cls).map(cls::cast);
    }
}
