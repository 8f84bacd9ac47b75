// Stand-in for Google Play services' task: completes once, on the main thread, and never fails.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    public boolean isSuccessful() {
        return complete;
    }

    // null until complete
    public T getResult() {
        return result;
    }

    // adds a completion listener, called on the main thread (posted if already complete); the
    // stand-in does not tie it to the activity
    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(Task.this);
                }
            });
        } else {
            listeners.add(listener);
        }
        return this;
    }

    // completes the task and calls the listeners; call on the main thread
    public void setResult(T value) {
        result = value;
        complete = true;
        for (OnCompleteListener<T> listener : new ArrayList<>(listeners)) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
