/*
 * Plugs into Retrofit as a call adapter factory that reuses RxJava's standard adapter and rewrites
 * its errors. For each service method, get obtains the stock RxJava adapter and wraps it. adapt
 * then runs the delegate's Observable and, on error, hands the throwable to ThrowableMapper, which
 * calls back into toErrorSingle. The stream still fails, but with a ConnectionException or a
 * PlaceException that wraps the original throwable.
 */
package com.velnera.gotya.network;

import com.velnera.gotya.network.error.ConnectionException;
import com.velnera.gotya.network.error.PlaceException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.ConnectException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

public class RxErrorCallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory rxAdapterFactory;

    private RxErrorCallAdapterFactory() {
        this.rxAdapterFactory = RxJavaCallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The delegate is created per return type by RxJavaCallAdapterFactory, so response typing
        // and the Observable itself come from it; only error handling is added here.
        return new ErrorMappingCallAdapter(retrofit, rxAdapterFactory.get(returnType, annotations, retrofit));
    }

    /**
     * Wraps the RxJava call adapter and maps errors from Retrofit to ConnectionException or PlaceException.
     */
    static class ErrorMappingCallAdapter implements CallAdapter {

        private final Retrofit retrofit;
        private final CallAdapter<?> delegate;

        @Override
        @SuppressWarnings("unchecked")
        public Object adapt(Call call) {
            return adaptToRx(call);
        }


        public ErrorMappingCallAdapter(Retrofit retrofit, CallAdapter<?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }


        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @SuppressWarnings("unchecked")
        public <R> Observable<?> adaptToRx(Call<R> call) {
            // onErrorResumeNext swaps the failing stream for the one built by toErrorSingle, so
            // subscribers still get onError and no value, just with the mapped exception.
            return ((Observable<?>) delegate.adapt(call))
                    .onErrorResumeNext(ThrowableMapper.of(this));
        }

        final Observable toErrorSingle(Throwable throwable) {
            return Observable.error(mapException(throwable));
        }

        /**
         * Only java.net.ConnectException counts as a connection failure; a socket timeout or a
         * JSON parse error, for example, both become PlaceException.
         */
        private Exception mapException(Throwable throwable) {
            if (throwable instanceof ConnectException) {
                // The throwable itself becomes the cause, so the failure is kept.
                return new ConnectionException(throwable);
            }
            return new PlaceException(throwable);
        }
    }
}
