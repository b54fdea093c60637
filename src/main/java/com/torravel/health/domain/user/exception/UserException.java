/*
 * Checked exception with no fields or constructors of its own.
 */
package com.torravel.health.domain.user.exception;

public class UserException extends Exception {
}
