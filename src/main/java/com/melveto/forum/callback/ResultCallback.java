package com.melveto.forum.callback;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a request: onBefore and onAfter frame the request, then onSuccess gets the entity
 * parsed into the type given as this callback's generic parameter, or onError gets the failure.
 * All of them run on the main thread.
 */
public abstract class ResultCallback<T> {

    /**
     * The type that onSuccess's entity is parsed into. It is found once, when the callback is
     * created, from the concrete subclass.
     */
    public Type mType;

    public ResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Walks up from the concrete class to the first generic superclass whose first type argument
     * is a class or a parameterized type. A type variable, such as the T of ResultCallback2, is
     * skipped, so the search goes on upward. If nothing is found, as with a raw subclass, this
     * returns Object.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Class<?> c = subclass;
        while (c != null && c != ResultCallback.class) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void onError(Request request, Exception e, int id) {
    }

    public void onSuccess(T response) {
    }
}
