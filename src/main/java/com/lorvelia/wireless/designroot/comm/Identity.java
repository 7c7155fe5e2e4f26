/*
 * Maps the server's identity numbers to enum constants and back.
 */
package com.lorvelia.wireless.designroot.comm;

/**
 * A user's identity as the server numbers it: 0 an owner (ordinary user), 1 a designer.
 */
public enum Identity {
    COMMENUSER(0), DESIGNER(1);

    private final int value;

    Identity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Any number other than 1 is an ordinary user. */
    public static Identity valueOf(int value) {
        // Example: valueOf(1) gives DESIGNER, while valueOf(0) or valueOf(5) gives COMMENUSER;
        // this overloads the enum's valueOf(String).
        return value == DESIGNER.value ? DESIGNER : COMMENUSER;
    }
}
