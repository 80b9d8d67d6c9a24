package sdk.base.core.impl.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads methods and fields of ad SDK objects by name, private ones included.
 */
public class ReflectionUtils {
    /**
     * Calls the first method named name, in the object's class or a superclass, that takes
     * args.length parameters.
     */
    public static Object invoke(Object target, String name, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }

    /**
     * The value of the field name declared by owner, read from target.
     */
    public static Object getFieldValue(Object target, Class<?> owner, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
