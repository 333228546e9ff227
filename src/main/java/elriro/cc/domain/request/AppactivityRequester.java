/*
 * Sends a create-check request for one user id and publishes its outcome through
 * createCheckResult, exposed read-only by getCreateCheckResult. The enqueued Call is kept so
 * onDestroy, reached once this object observes a page lifecycle, can cancel it.
 */
package elriro.cc.domain.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import elriro.cc.architecture.data.response.DataResult;
import elriro.cc.data.api.AppactivityService;
import elriro.cc.data.reponse.BaseResponse;
import elriro.cc.data.repository.DataRepository;
import retrofit2.Call;

/** Asks the backend whether a user may author templates. */
public class AppactivityRequester extends ViewModel implements DefaultLifecycleObserver {
    private final MutableLiveData<DataResult<BaseResponse>> createCheckResult = new MutableLiveData<>();
    private Call<BaseResponse> mCall;

    public LiveData<DataResult<BaseResponse>> getCreateCheckResult() {
        return createCheckResult;
    }

    public void createCheck(String userid) {
        // DataRepository.enqueue takes the call and the result holder and returns the Call that
        // onDestroy cancels; each new check replaces the kept one.
        mCall = DataRepository.enqueue(DataRepository.service(AppactivityService.class).createCheck(userid),
            createCheckResult);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
