package com.torravel.health.domain.user.exception;

/**
 * Reported to subscribers when a sign-in (or other session) request got no answer from the
 * server.
 */
public class LoginException extends UserException {
}
