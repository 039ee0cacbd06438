/*
 * Calls a public method by name through reflection, either on an object or as a static method of a
 * class named by a string; null types means a method without parameters.
 */
package com.iflytek.kuyin.bizmvbase.incall;

import java.lang.reflect.Method;

/**
 * 反射调用隐藏接口
 */
public class ReflectUtils {

    /**
     * 调用对象的方法，types 为 null 时表示无参方法
     */
    public static Object invokeObjectObject(Object target, String methodName, Class[] types, Object... args) throws Exception {
        // getMethod finds only public methods, including inherited ones; an unknown name or
        // mismatched types throws to the caller.
        Method method = target.getClass().getMethod(methodName, types == null ? new Class[0] : types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /**
     * 按类名调用静态方法
     */
    public static Object invokeStringObject(String className, String methodName, Class[] types, Object... args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types == null ? new Class[0] : types);
        method.setAccessible(true);
        // A null target makes invoke call the method as static.
        return method.invoke(null, args);
    }
}
