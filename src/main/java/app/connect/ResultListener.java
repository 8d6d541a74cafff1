/*
 * Receives the outcome of a sendAndDeliver request as either a result object or a DataError.
 */
package app.connect;

public interface ResultListener {
    void onSuccess(Object output);

    void onError(DataError error);
}
