/*
 * Wraps a Retrofit callback so that the loading dialog is hidden before the wrapped callback sees
 * the result.
 */
package app.loading;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class LoadingCallback<T> implements Callback<T> {
  public final LoadingDialog loader;
  public final Callback<T> callback;

  public LoadingCallback(Context ctx, LoadingDialog loader, Callback<T> mCallback) {
    this.loader = loader;
    this.callback = mCallback;
  }

  @Override public void onFailure(Call<T> call, Throwable t) {
    // The dialog is hidden only when it exists and still has an activity; the wrapped callback is
    // called either way.
    if (loader != null && loader.activity != null) loader.hideLoading();
    callback.onFailure(call, t);
  }

  @Override public void onResponse(Call<T> call, Response<T> response) {
    // Same guard as onFailure, applied before the status is checked.
    if (loader != null && loader.activity != null) loader.hideLoading();
    // Successful responses are forwarded; any other status reaches the callback as a failure.
    if (response.isSuccessful()) {
      callback.onResponse(call, response);
    } else {
      callback.onFailure(call, new HttpException(response));
    }
  }
}
