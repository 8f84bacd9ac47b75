// Stand-in for Google Play services' object wrapper. The stand-ins never unwrap it.
package com.google.android.gms.dynamic;

public class ObjectWrapper<T> {

    public ObjectWrapper(T object) {
    }
}
