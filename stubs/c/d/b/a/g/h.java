// Stand-in for Google Play services' task: completes once, on the main thread, and never fails.
package c.d.b.a.g;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class h<T> {

    private final List<c_2<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    // successful
    public boolean h() {
        return complete;
    }

    // the result, null until complete
    public T g() {
        return result;
    }

    // adds a completion listener, called on the main thread (posted if already complete); the
    // stand-in does not tie it to the activity
    public h<T> b(Activity activity, final c_2<T> listener) {
        if (complete) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a(h.this);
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
        for (c_2<T> listener : new ArrayList<>(listeners)) {
            listener.a(this);
        }
        listeners.clear();
    }
}
