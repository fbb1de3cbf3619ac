package app.billing;

/**
 * The screen waiting for a token check (MainActivity.showProgressAndRequest); told once the
 * server has answered.
 */
public interface VerifyCallback {
    void onVerified(boolean verified);
}
