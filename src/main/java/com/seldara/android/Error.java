/*
 * Why the offer wall stopped: a message kept by the offer wall engine.
 */
package com.seldara.android;

public final class Error {
    private final String message;

    private Error(String message) {
        this.message = message;
    }

    public static Error withMessage(String message) {
        return new Error(message);
    }

    public String getMessage() {
        return message;
    }
}
