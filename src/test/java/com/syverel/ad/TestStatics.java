/*
 * Reflection helpers that reset, set and read static fields, including private ones. Tests call
 * them in setUp so static state left by one test does not affect the next.
 */
package com.syverel.ad;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Resets and reads static state between tests. */
public final class TestStatics {

    /** Sets every non-final static field of the classes to null, false or 0. */
    public static void clear(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Finals are skipped because a static final cannot be set. Synthetic fields added
                // by the compiler or tools are left alone.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    // Only boolean and int get a primitive default. Any other primitive field
                    // would be given null, which Field.set rejects with IllegalArgumentException,
                    // so the classes passed must hold no such statics.
                    f.set(null, t == boolean.class ? false : t == int.class ? 0 : null);
                }
            }
        }
    }

    /**
     * getDeclaredField finds only fields declared on c itself, not inherited ones, and an unknown
     * name throws NoSuchFieldException. Boxed values are unboxed for primitive fields.
     */
    public static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Primitive values come back boxed, for example an int field as Integer.
     */
    public static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
