// Stand-in for the xUtils 2 class ViewUtils, written for this project.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the @ViewInject fields of an object with the views of their ids.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** Fills the fields of the activity from its content view. */
    public static void inject(Activity activity) {
        injectFields(activity, activity, null);
    }

    /** Fills the fields of target (an activity, fragment or holder) from the views under root. */
    public static void inject(Object target, View root) {
        injectFields(target, null, root);
    }

    private static void injectFields(Object target, Activity activity, View root) {
        // Walk up the class chain and stop at the framework classes (Activity, Fragment, Object...).
        for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = activity != null ? activity.findViewById(inject.value()) : root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot inject " + view.getClass().getName() + " into "
                            + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
