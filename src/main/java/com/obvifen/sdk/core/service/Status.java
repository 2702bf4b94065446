/*
 * Converts each of the two stored states to its int and boolean form, and converts an int read
 * back from storage into a state with getStatusByValue.
 */
package com.obvifen.sdk.core.service;

/**
 * 本地存储的 YES / NO 状态，以 int 保存
 */
public enum Status {
    YES(1, true),
    NO(0, false);

    private final int value;
    private final boolean boolValue;

    Status(int value, boolean boolValue) {
        this.value = value;
        this.boolValue = boolValue;
    }

    public int getValue() {
        return value;
    }

    public boolean getBoolValue() {
        return boolValue;
    }

    /**
     * @return 对应的状态，未知的值返回 null
     */
    public static Status getStatusByValue(int value) {
        // Scans both constants, so 1 gives YES and 0 gives NO, while any other int, such as 2 or
        // -1, gives null; callers must check for null before calling getBoolValue.
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
