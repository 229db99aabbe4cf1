/*
 * Base class for the app's view models. Five LiveData streams carry one-shot events (loading,
 * error, success, empty and toast text) that the screen observes. The screen registers the model
 * as a lifecycle observer, so its resume and destroy reach the no-argument hooks. Subclasses put
 * their loading in initData, which both init and retry run.
 */
package com.telrilio.common.app.mvvm.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.telrilio.common.entries.status.Empty;
import com.telrilio.common.entries.status.Error;
import com.telrilio.common.entries.status.Loading;
import com.telrilio.common.entries.status.Success;
import com.telrilio.common.utils.livedata.event.Event;

/**
 * View model of a bound screen: the screen observes its status events and drives onResume and
 * onDestroy through its lifecycle.
 */
public abstract class BaseViewModel extends AndroidViewModel implements DefaultLifecycleObserver {

    private final MutableLiveData<Event<Loading>> loadingStatus = new MutableLiveData<>();
    private final MutableLiveData<Event<Error>> errorStatus = new MutableLiveData<>();
    private final MutableLiveData<Event<Success>> successStatus = new MutableLiveData<>();
    private final MutableLiveData<Event<Empty>> emptyStatus = new MutableLiveData<>();
    private final MutableLiveData<Event<String>> toastMessage = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the application context, so it outlives any screen that holds this model.
     */
    public Context getContext() {
        return getApplication();
    }

    public MutableLiveData<Event<Loading>> getLoadingStatus() {
        return loadingStatus;
    }

    public MutableLiveData<Event<Error>> getErrorStatus() {
        return errorStatus;
    }

    public MutableLiveData<Event<Success>> getSuccessStatus() {
        return successStatus;
    }

    public MutableLiveData<Event<Empty>> getEmptyStatus() {
        return emptyStatus;
    }

    public MutableLiveData<Event<String>> getToastMessage() {
        return toastMessage;
    }

    /**
     * Called by the screen once the view model is bound.
     */
    public void init() {
        initData();
    }

    /**
     * Empty by default; a screen with no data to load needs no override.
     */
    protected void initData() {
    }

    /**
     * The status view's retry loads the data again.
     */
    public void retry() {
        initData();
    }

    /**
     * Posts an Error of showType 3 (a toast of res), which the screen handles as any error. May be
     * called from any thread.
     */
    public void showToast(@StringRes int res) {
        Event<Error> event = new Event<>(new Error(3, null, res));
        // On the main thread, setValue delivers the event at once. From other threads, postValue
        // hands it over, and if several posts arrive before the main thread runs, only the last is
        // kept.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            errorStatus.setValue(event);
        } else {
            errorStatus.postValue(event);
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Final, so subclasses override the no-argument hooks instead; the owner is not passed on.
     */
    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        onResume();
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
    }
}
