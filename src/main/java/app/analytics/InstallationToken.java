/*
 * Holds one installation token string, unchanged, for callers of InstallationFragment.getToken.
 */
package app.analytics;

public final class InstallationToken {
    private final String token;

    public InstallationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
