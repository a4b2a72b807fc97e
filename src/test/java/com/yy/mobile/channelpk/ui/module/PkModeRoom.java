package com.yy.mobile.channelpk.ui.module;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.mobile.channelpk.coremodule.core.ChannelPKProtocol;
import com.yy.mobile.channelpk.server.PkServer;
import com.yy.mobile.host.Host;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the tests of the PK modes share: a room with a running PK and the server's pushes. */
public final class PkModeRoom {

    private PkModeRoom() {
    }

    /**
     * A room whose channel is in a PK (ready phase, the given fields over it) that the plug-in
     * joins, as the host does when a PK runs: join, then the bar's view.
     */
    public static Host running(boolean anchor, String... fields) {
        Host host = Host.open(anchor);
        host.pushPk(fields);
        host.send(104, "join");
        host.send(104, "view");
        return host;
    }

    /** One row of a pushed list, as field, value pairs. */
    public static Map<String, String> row(String... fieldValues) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i + 1 < fieldValues.length; i += 2) {
            row.put(fieldValues[i], fieldValues[i + 1]);
        }
        return row;
    }

    /** The server pushes a message with the given named lists and data fields. */
    public static void push(Host host, ChannelPKProtocol.PkMsg message, Map<String, String> data,
                            Object... namedLists) {
        message.getData().putAll(data);
        for (int i = 0; i + 1 < namedLists.length; i += 2) {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> list = (List<Map<String, String>>) namedLists[i + 1];
            message.getLists().put((String) namedLists[i], new ArrayList<>(list));
        }
        PkServer.get().push(message);
        host.idle(1);
    }

    /** The item view of the row at position, as the list shows it. */
    public static View item(RecyclerView list, int position) {
        return find(list, list, position);
    }

    private static View find(RecyclerView list, View view, int position) {
        if (view != list && list.getChildAdapterPosition(view) == position) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(list, ((ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The requests of the given class the server received, oldest first. */
    @SuppressWarnings("unchecked")
    public static <T extends IEntProtocol> List<T> sent(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (IEntProtocol request : PkServer.get().requests) {
            if (type.isInstance(request)) {
                out.add((T) request);
            }
        }
        return out;
    }

}
