// Stand-in for Google Play services' task completion listener.
package c.d.b.a.g;

public interface c_2<T> {

    // the task completed
    void a(h<T> task);
}
