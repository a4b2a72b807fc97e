// Stand-in for the host app's A/B test framework: a layer whose group is an int set per layer id.
package com.duowan.mobile.main.kinds.wrapper;

import com.duowan.mobile.main.kinds.Kind;
import com.duowan.mobile.main.kinds.KindStorage;

import java.util.HashMap;
import java.util.Map;

public abstract class LayerKindWrapper<T extends Kind> extends KindWrapper<T, Integer> {

    private final KindStorage storage;
    private final String layerId;
    private final int defaultGroup;
    private final Map<Integer, Class<? extends T>> groupClasses = new HashMap<>();
    private final Map<Class<? extends T>, T> instances = new HashMap<>();
    private boolean indexed;

    /**
     * @param defaultGroup the group used while the host sets none for layerId
     */
    protected LayerKindWrapper(KindStorage storage, String layerId, int defaultGroup, Class<T> layer,
                               int groupCount, String name, String module, String type) {
        this.storage = storage;
        this.layerId = layerId;
        this.defaultGroup = defaultGroup;
    }

    /** Maps each group with {@link #mapIndex}. */
    protected abstract void initializeIndex();

    /** The group value is the one in the group class's @KindsItemTest. */
    protected void mapIndex(int group, int index, Class<? extends T> groupClass) {
        groupClasses.put(group, groupClass);
    }

    @Override
    public synchronized T get() {
        if (!indexed) {
            initializeIndex();
            indexed = true;
        }
        Class<? extends T> groupClass = groupClasses.get(storage.getGroup(layerId, defaultGroup));
        if (groupClass == null) {
            groupClass = groupClasses.get(defaultGroup);
        }
        T instance = instances.get(groupClass);
        if (instance == null) {
            try {
                instance = groupClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + groupClass.getName(), e);
            }
            instances.put(groupClass, instance);
        }
        return instance;
    }
}
