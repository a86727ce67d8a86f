/*
 * Passes response body conversion on to the next converter that Retrofit would use after a given
 * factory.
 */
package app.loading;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ResponseBodyConverter implements Converter<ResponseBody, Object> {
  // Converter that comes after the given factory in Retrofit's chain.
  public final Converter<ResponseBody, Object> delegate;

  public ResponseBodyConverter(Converter.Factory factory,
                                 Retrofit retrofit,
                                 Type type,
                                 Annotation[] annotations) {
    super();
    // The lookup happens once, when the converter is built, so each convert call reuses the same
    // delegate.
    this.delegate = retrofit.nextResponseBodyConverter(factory, type, annotations);
  }

  @Override public Object convert(ResponseBody body) throws IOException {
    body.contentLength();
    return delegate.convert(body);

  }

}
