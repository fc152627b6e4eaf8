/*
 * Outcome of a challenge-response handshake, posted on the challenge bus.
 */
package app.security;

public enum ChallengeResult {
    CHALLENGE_RESPONSE_SUCCESS,
    CHALLENGE_RESPONSE_FAILLURE;

    private ChallengeResult() {
    }
}
