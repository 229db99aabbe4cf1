package com.google.gson.r;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Holds a Type together with its raw Class and a cached hash, all fixed at construction.
 */
public class a<T> {
    final int c;
    final Type b;
    final Class<? super T> a_4;

    /**
     * Takes T from the subclass's type argument, so it only works when called from a subclass that
     * names T.
     */
    protected a() {
        this.b = d(getClass());
        this.a_4 = (Class) $Gson$Types.getRawType(this.b);
        // b is final, so the hash cached here never goes stale.
        this.c = this.b.hashCode();
    }

    a(Type type) {
        com.google.gson.internal.$Gson$Preconditions.checkNotNull(type);
        this.b = $Gson$Types.canonicalize(type);
        this.a_4 = (Class) $Gson$Types.getRawType(this.b);
        this.c = this.b.hashCode();
    }

    // Reads the type argument that a subclass passes to this class.
    static Type d(Class<?> cls) {
        Type genericSuperclass = cls.getGenericSuperclass();
        // A subclass that names no type argument has a plain Class as its generic superclass, and
        // is rejected below.
        if (!(genericSuperclass instanceof Class)) {
            return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        }
        throw new RuntimeException("Missing type parameter.");
    }

    public static <T> a<T> a(Class<T> cls) {
        return new a(cls);
    }

    public static a<?> b(Type type) {
        return new a(type);
    }

    public final Class<? super T> c() {
        return this.a_4;
    }

    public final Type e() {
        return this.b;
    }

    /**
     * Equality depends only on the held type b, not on which constructor or subclass built the
     * instance.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof a) && $Gson$Types.equals(this.b, ((a) obj).b);
    }

    public final int hashCode() {
        return this.c;
    }

    public final String toString() {
        return $Gson$Types.typeToString(this.b);
    }
}
