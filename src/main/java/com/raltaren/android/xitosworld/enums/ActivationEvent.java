/*
 * Declares five fixed constants, one for each kind of activation event.
 */
package com.raltaren.android.xitosworld.enums;

public enum ActivationEvent {
    Death,
    ExitAppear,
    MonsterWake,
    TextShow,
    SpikeBallFall
}
