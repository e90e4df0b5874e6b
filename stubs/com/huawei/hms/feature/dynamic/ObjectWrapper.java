package com.huawei.hms.feature.dynamic;

/**
 * Stand-in for the dynamic-module library's ObjectWrapper (stubs/): wraps an object, such as a
 * context, for an engine module and unwraps it there.
 */
public final class ObjectWrapper extends IObjectWrapper.Stub {
    private final Object object;

    private ObjectWrapper(Object object) {
        this.object = object;
    }

    /**
     * Wraps an object.
     */
    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /**
     * Gives the wrapped object back; null for a null wrapper or one made elsewhere.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof ObjectWrapper ? ((ObjectWrapper) wrapper).object : null;
    }
}
