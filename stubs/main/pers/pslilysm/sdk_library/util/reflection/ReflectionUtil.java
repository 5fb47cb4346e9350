// Stand-in for pslilysm sdk_library's ReflectionUtil (the library is not served on Maven Central):
// a new instance through the class's no-argument constructor, even a non-public one.
package pers.pslilysm.sdk_library.util.reflection;

import java.lang.reflect.Constructor;

public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static <T> T newInstance(Class<T> clazz) throws ReflectiveOperationException {
        Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
