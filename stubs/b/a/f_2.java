/*
 * Stand-in for RxJava 2's reactive type under its shrunk name b.a.f_2: a Flowable that hands each
 * subscriber on to the Flowable made by RxJava2CallAdapterFactory, and the Retrofit
 * CallAdapter.Factory for the return type f_2.
 */
package b.a;

import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.reactivestreams.Subscriber;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class f_2<T> extends Flowable<T> {

    private final Flowable<T> source;

    public f_2(Flowable<T> source)
    {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber)
    {
        source.subscribe(subscriber);
    }

    /** Adapts a call to f_2 through the next factory's adapter for Flowable of the same type. */
    public static class CallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit)
        {
            if(getRawType(returnType) != f_2.class)
            {
                return null;
            }
            Type flowableType = TypeToken.getParameterized(Flowable.class, getParameterUpperBound(0, (ParameterizedType)returnType)).getType();
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Flowable<Object>> delegate = (CallAdapter<Object, Flowable<Object>>)retrofit.nextCallAdapter(this, flowableType, annotations);
            return new CallAdapter<Object, f_2<Object>>() {
                @Override
                public Type responseType()
                {
                    return delegate.responseType();
                }

                @Override
                public f_2<Object> adapt(Call<Object> call)
                {
                    return new f_2<Object>(delegate.adapt(call));
                }
            };
        }
    }
}
