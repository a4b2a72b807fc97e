// Stand-in for the host app: video effects, keeping the effect set under each tag.
package com.yy.mobile.liveapi.mobilelive.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class IVideoEffectCompatCoreStandIn implements IVideoEffectCompatCore {
    /** Effect file shown per tag. */
    public final Map<String, String> effects = new ConcurrentHashMap<>();
    /** What the plug-in asked of the room, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    @Override
    public void setJoyPkEffect(String effectFile, int type, String tag) {
        effects.put(tag, effectFile);
        calls.add("setJoyPkEffect " + effectFile + " type=" + type + " tag=" + tag);
    }

    @Override
    public void removeJoyPkEffectWithTag(String tag) {
        effects.remove(tag);
        calls.add("removeJoyPkEffectWithTag " + tag);
    }
}
