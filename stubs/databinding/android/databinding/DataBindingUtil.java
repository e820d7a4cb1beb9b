/*
 * Stand-in for the data-binding runtime (not served by any registry): only what this app's
 * generated binding and fragments call.
 */
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * Inflates a binding layout and hands its root to the binding class named by the root's tag:
 * "layout/activity_status_0" in package com.example is bound by
 * com.example.databinding.ActivityStatusBinding.bind(View, DataBindingComponent).
 */
public class DataBindingUtil {

    /**
     * The app sets no default component.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent,
                                                        DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("not a binding layout: " + tag);
        }
        String layout = ((String) tag).substring("layout/".length(), ((String) tag).lastIndexOf('_'));
        StringBuilder className = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String word : layout.split("_")) {
            className.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        className.append("Binding");
        try {
            Method bind = Class.forName(className.toString())
                    .getMethod("bind", View.class, DataBindingComponent.class);
            return (T) bind.invoke(null, root, bindingComponent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding " + className, e);
        }
    }
}
