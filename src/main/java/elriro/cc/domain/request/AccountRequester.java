/*
 * Sends a login request built from an auth code and publishes its outcome through tokenResult,
 * which observers see read-only via getTokenResult. The Call returned by DataRepository.enqueue is
 * kept so that, once this object observes a page lifecycle, onDestroy can cancel it.
 */
package elriro.cc.domain.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import elriro.cc.architecture.data.response.DataResult;
import elriro.cc.data.api.AccountService;
import elriro.cc.data.reponse.LoginReponse;
import elriro.cc.data.repository.DataRepository;
import retrofit2.Call;

/** Logs in with a WeChat auth code; a pending request is cancelled when its page is destroyed. */
public class AccountRequester extends ViewModel implements DefaultLifecycleObserver {
    private final MutableLiveData<DataResult<LoginReponse>> tokenResult = new MutableLiveData<>();
    /**
     * Holds only the latest call; a second requestLogin overwrites it.
     */
    private Call<LoginReponse> mCall;

    public LiveData<DataResult<LoginReponse>> getTokenResult() {
        return tokenResult;
    }

    public void requestLogin(String code) {
        mCall = DataRepository.enqueue(DataRepository.service(AccountService.class).login(code), tokenResult);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Null until the first request.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
