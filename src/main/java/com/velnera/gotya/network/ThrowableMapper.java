/*
 * Bridges RxJava's onErrorResumeNext to ErrorMappingCallAdapter: this raw Func1 receives the
 * stream's throwable and returns the adapter's error Observable, so the mapping rule lives in the
 * adapter and this class only forwards.
 */
package com.velnera.gotya.network;

import rx.functions.Func1;

final class ThrowableMapper implements Func1 {
    private final RxErrorCallAdapterFactory.ErrorMappingCallAdapter adapter;

    private ThrowableMapper(RxErrorCallAdapterFactory.ErrorMappingCallAdapter adapter) {
        this.adapter = adapter;
    }

    public static Func1 of(RxErrorCallAdapterFactory.ErrorMappingCallAdapter adapter) {
        return new ThrowableMapper (adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call(Object throwable) {
        return adapter.toErrorSingle((Throwable) throwable);
    }
}
