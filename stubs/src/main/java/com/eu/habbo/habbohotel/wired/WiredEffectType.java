// Stand-in for the emulator: the kinds of wired effect.
package com.eu.habbo.habbohotel.wired;

public enum WiredEffectType {
    TOGGLE_STATE
}
