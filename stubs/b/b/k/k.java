// Stand-in for the ads SDK's internal client helpers: log helpers and a null precondition.
package b.b.k;

import android.util.Log;

public class k {

    public static class i {

        private static final String TAG = "Ads";

        // error with its cause
        public static void u4(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }

        // information
        public static void n4(String message) {
            Log.i(TAG, message);
        }

        // error with its cause
        public static void J4(String message, Throwable throwable) {
            Log.e(TAG, message, throwable);
        }

        // warning with its cause
        public static void Q4(String message, Throwable throwable) {
            Log.w(TAG, message, throwable);
        }

        // throws NullPointerException with the message when the object is null
        public static void p(Object object, String message) {
            if (object == null) {
                throw new NullPointerException(message);
            }
        }
    }
}
