/*
 * Declares a single constant, Solid, as the only platform kind.
 */
package com.raltaren.android.xitosworld.enums;

public enum PlatformType {
    Solid
}
