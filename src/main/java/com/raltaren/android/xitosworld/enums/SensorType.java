/*
 * Declares two sensor kinds, an area and a switch, as constants.
 */
package com.raltaren.android.xitosworld.enums;

public enum SensorType {
    Area,
    Switch
}
