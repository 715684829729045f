/*
 * Seven named server countries, declared as enum constants.
 */
package com.free.fast.vpn.models;

public enum Country {
    UNITED_STATES,
    ENGLAND,
    NETHERLANDS,
    CANADA,
    GERMANY,
    INDIA,
    SINGAPORE
}
