package app.di10;

/**
 * Receives an outcome: onSuccess carries no data, and onFailure carries the exception.
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(Exception p0);
}
