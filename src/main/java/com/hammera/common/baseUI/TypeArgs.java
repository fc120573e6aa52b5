package com.hammera.common.baseUI;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/** Reads the type arguments a subclass gives a generic base class, and builds instances of them. */
public final class TypeArgs {
    private TypeArgs() {
    }

    /** The class given as argument {@code index} of {@code base} somewhere above {@code cls}, or null. */
    public static Class<?> find(Class<?> cls, Class<?> base, int index) {
        Map<TypeVariable<?>, Type> given = new HashMap<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (!(t instanceof ParameterizedType)) continue;
            Class<?> raw = (Class<?>) ((ParameterizedType) t).getRawType();
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < args.length; i++) {
                Type a = args[i];
                if (a instanceof TypeVariable && given.containsKey(a)) a = given.get(a);
                given.put(params[i], a);
            }
            if (raw == base) {
                Type a = given.get(params[index]);
                if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
                return a instanceof Class ? (Class<?>) a : null;
            }
        }
        return null;
    }

    /** A new instance of that argument when it is a concrete class with a no-arg constructor, else null. */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<?> cls, Class<?> base, int index) {
        Class<?> a = find(cls, base, index);
        if (a == null || a == Object.class || a == Void.class || a.isInterface() || a.isPrimitive()
                || Modifier.isAbstract(a.getModifiers())) return null;
        try {
            Constructor<?> ctor = a.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (T) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
