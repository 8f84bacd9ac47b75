/*
 * Generic interface with two type parameters that declares no methods.
 */
package app.callback;

public interface ParamCallback<T, P> {
}
