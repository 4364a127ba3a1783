package com.valtavo.core.errors;

/**
 * Thrown where root access is refused: the root shell ends or answers as another user.
 */
public class ProcessException extends Exception {

    /**
     * Also used when a root shell ends before it answers.
     */
    public ProcessException(String message) {
        super(message);
    }
}
