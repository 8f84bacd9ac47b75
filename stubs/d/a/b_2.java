// Stand-in for the bundled JSON reader's checked exception (d.a.b_2):
// thrown for input that does not parse or a value that is missing or of the wrong type.
package d.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
