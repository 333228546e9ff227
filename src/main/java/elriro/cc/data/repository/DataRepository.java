/*
 * Static access to the backend through Retrofit. service builds API interfaces against the current
 * base address. enqueue runs a call asynchronously and posts its outcome to LiveData as a
 * DataResult. One Retrofit instance is reused for as long as APIs.baseUrl stays the same.
 */
package elriro.cc.data.repository;

import androidx.lifecycle.MutableLiveData;

import elriro.cc.architecture.data.response.DataResult;
import elriro.cc.architecture.data.response.ResponseStatus;
import elriro.cc.architecture.data.response.ResultSource;
import elriro.cc.data.api.APIs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The backend client: builds the services and posts each call's outcome as a DataResult. */
public class DataRepository {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    /**
     * Synchronized, so two threads cannot build Retrofit at once or see the instance and the
     * address out of step. A changed base address rebuilds the client, so later services target
     * the new host.
     */
    public static synchronized <S> S service(Class<S> service) {
        String baseUrl = APIs.baseUrl();
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            sRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
            sBaseUrl = baseUrl;
        }
        return sRetrofit.create(service);
    }

    public static <T> Call<T> enqueue(Call<T> call, MutableLiveData<DataResult<T>> result) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Success needs both a 2xx status and a parsed body. A 204 or an empty reply
                // therefore counts as a failure, with a null body.
                boolean success = response.isSuccessful() && response.body() != null;
                // postValue may be called from any thread and delivers on the main thread. If
                // several results arrive before delivery, observers see only the last one.
                result.postValue(new DataResult<>(response.body(),
                    new ResponseStatus(String.valueOf(response.code()), success, ResultSource.NETWORK)));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.postValue(new DataResult<>(null,
                    new ResponseStatus(t.getMessage(), false, ResultSource.NETWORK)));
            }
        });
        // Returned so the caller can cancel the call.
        return call;
    }
}
