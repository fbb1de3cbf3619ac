// Stand-in for Firebase Installations' PersistedInstallationEntry.
package installations;

/**
 * Public fields here; Firebase's entry is made by a builder and read by getters.
 */
public final class InstallationRecord {
    public final String fid;
    /** The registration status (a Y_2.a value). */
    public final int status;
    public final String authToken;
    public final String refreshToken;
    public final long expiresInSecs;
    public final long tokenCreationEpochInSecs;
    public final String fisError;

    public InstallationRecord(String fid, int status, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.fid = fid;
        this.status = status;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }
}
