/*
 * Reflection helpers that load classes by name, create instances through a no-arg constructor,
 * call methods and set fields regardless of their access modifiers. Method calls share one lookup:
 * findMethod walks the class chain and picks the first declared method whose name and arity match
 * and whose parameter types accept the runtime arguments, with box letting boxed values match
 * primitive parameters. newObj turns every failure into null, while the other public methods pass
 * reflection exceptions to the caller.
 */
package com.dalrorex.core.api.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具:按类名加载可选的适配器模块
 */
public class ReflectionUtils {

    /**
     * 用无参构造创建对象,类不存在或创建失败时返回null
     */
    public static Object newObj(String className) {
        try {
            // getDeclaredConstructor finds a non-public no-arg constructor too, but no
            // setAccessible call is made, so a private one fails here; that failure, a missing
            // class and anything the constructor throws are all logged and turned into null.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.e("ReflectionUtils", "newObj->" + className + " " + e);
            return null;
        }
    }

    /**
     * Matches on the runtime types of args and invokes with a null receiver, so it works only when
     * the matched method is static; an instance method found first makes invoke throw
     * NullPointerException.
     */
    public static Object invokeStaticMethod(String className, String methodName, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException {
        Method method = findMethod(Class.forName(className), methodName, args);
        // Needed for private and package-private methods; invoke wraps anything the method itself
        // throws in InvocationTargetException.
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    /**
     * Unlike Class.getMethod, the search reaches private methods declared on the target's runtime
     * class and its superclasses; a null target throws NullPointerException at getClass.
     */
    public static Object invokePrivateMethod(Object target, String methodName, Object... args)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = findMethod(target.getClass(), methodName, args);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static void setPrivateField(Object target, String fieldName, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the target's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException; set rejects a value the field's type cannot hold
        // with IllegalArgumentException.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, value);
    }

    //按名称和参数个数、类型查找方法,包括父类
    private static Method findMethod(Class<?> cls, String name, Object[] args) throws NoSuchMethodException {
        // Searching from the subclass upward means a subclass method is found before a
        // same-signature one in a superclass; among overloads of one class that both accept the
        // arguments, which one wins follows the unspecified order of getDeclaredMethods.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        // The message names the class the search started from.
        throw new NoSuchMethodException(cls.getName() + "." + name);
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        // Arity must be equal, so a varargs method counts its trailing array as a single
        // parameter.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument matches any parameter, including a primitive one, where invoke then
            // throws IllegalArgumentException; no widening is done, so an argument 5 matches an
            // int parameter but not a long one, since Integer is not a Long.
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        // Wrappers are needed because args arrive boxed; after the seven checks char is the only
        // primitive left that can be a parameter type, since void never is.
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
