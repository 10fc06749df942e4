/*
 * A one-method callback that receives a single result of type T.
 */
package listeners;

public interface ValueCallback<T> {
    void onResult(T value);
}
