package com.zentetor.thermalsdk.live;

/**
 * The answer of a camera to {@link Camera#authenticate}.
 */
public final class AuthenticationResponse {
    public final AuthenticationStatus authenticationStatus;

    public AuthenticationResponse(AuthenticationStatus authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    /**
     * PENDING until the user approves the application on the camera.
     */
    public enum AuthenticationStatus {
        PENDING,
        APPROVED
    }
}
