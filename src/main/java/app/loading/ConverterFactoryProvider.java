/*
 * Holds one shared Retrofit converter factory that wraps every response body converter it creates
 * in a ResponseBodyConverter.
 */
package app.loading;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ConverterFactoryProvider {

  public static Converter.Factory converterFactory = new Converter.Factory() {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      // Passing the factory itself lets the wrapper ask Retrofit for the converter that comes
      // after it, rather than getting this factory back.
      return new ResponseBodyConverter(self(), retrofit, type, annotations);
    }

    public final Converter.Factory self() {
      return this;
    }
  };
}
