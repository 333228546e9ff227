/*
 * Sends an update check for a version and app name and publishes its outcome through
 * versionResult, read-only to observers via getVersionResult. As with the other requesters here,
 * the Call from DataRepository.enqueue is kept for cancelling in onDestroy once this object
 * observes a page lifecycle.
 */
package elriro.cc.domain.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import elriro.cc.architecture.data.response.DataResult;
import elriro.cc.data.api.VersionService;
import elriro.cc.data.reponse.VersionResponse;
import elriro.cc.data.repository.DataRepository;
import retrofit2.Call;

/** Asks the backend whether this version must be updated. */
public class VersionRequester extends ViewModel implements DefaultLifecycleObserver {
    private final MutableLiveData<DataResult<VersionResponse>> versionResult = new MutableLiveData<>();
    private Call<VersionResponse> mCall;

    public LiveData<DataResult<VersionResponse>> getVersionResult() {
        return versionResult;
    }

    public void checkUpdate(String version, String app) {
        mCall = DataRepository.enqueue(DataRepository.service(VersionService.class).checkUpdate(version, app),
            versionResult);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Null when checkUpdate was never called; only the most recent call is cancelled.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
