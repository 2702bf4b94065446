/*
 * Outcome per permission: granted, denied but askable again, or denied without further asking.
 */
package com.obvifen.sdk.core.permission;

public enum PermissionStatus {
    GRANTED,
    REJECT,
    REJECT_NO_ASK
}
