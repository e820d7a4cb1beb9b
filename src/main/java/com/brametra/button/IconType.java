/*
 * Names the three icon shapes, Heart, Thumb and Star, as enum constants.
 */
package com.brametra.button;

public enum IconType {

    Heart,
    Thumb,
    Star

}
