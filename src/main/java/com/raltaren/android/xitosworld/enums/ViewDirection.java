package com.raltaren.android.xitosworld.enums;

/**
 * Declares the two horizontal facing directions, left and right.
 */
public enum ViewDirection {
    Left,
    Right
}
