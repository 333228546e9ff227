/*
 * Looks up public methods by class name and calls them, turning every reflective or runtime
 * failure into null.
 */
package com.huawei.hms.videoeditor.ui.common.utils;

import java.lang.reflect.Method;

/** Reflective look-up and call; failures give null. */
public class ReflectionUtils {
    public static Method getMethod(String className, String name, Class<?>... types) {
        try {
            return Class.forName(className).getMethod(name, types);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object invoke(Method method, Object target, Object... args) {
        try {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException and also
            // give null, as does a void method.
            return method == null ? null : method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
