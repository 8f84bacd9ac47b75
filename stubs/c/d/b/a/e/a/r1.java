// Stand-in for Google Mobile Ads' internal settings manager: one per process, nothing remote.
package c.d.b.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;

public class r1 {

    // the ads client the settings talk to
    public interface Client {
        void v1(qd adapterCreator) throws RemoteException;

        void a() throws RemoteException;

        void J2(Object appId, com.google.android.gms.dynamic.ObjectWrapper<?> context) throws RemoteException;

        void Z3(h2 configuration) throws RemoteException;
    }

    private static r1 instance;

    public final Object b_4 = new Object();

    // initializing, initialized
    public boolean d;
    public boolean e;

    public Client c_4;

    // request configuration, not set by default
    public RequestConfiguration f = new RequestConfiguration();

    public q1 g;

    // the instance
    public static synchronized r1 a() {
        if (instance == null) {
            instance = new r1();
        }
        return instance;
    }

    // sets up a client that accepts every call and does nothing
    public void c(Context context) {
        if (c_4 == null) {
            c_4 = new Client() {
                @Override
                public void v1(qd adapterCreator) {
                }

                @Override
                public void a() {
                }

                @Override
                public void J2(Object appId, com.google.android.gms.dynamic.ObjectWrapper<?> context) {
                }

                @Override
                public void Z3(h2 configuration) {
                }
            };
        }
    }

    // version of the stand-in
    public String b() {
        return "1.0.0";
    }
}
