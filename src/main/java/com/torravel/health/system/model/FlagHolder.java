/*
 * Holds one public, mutable boolean flag.
 */
package com.torravel.health.system.model;

public class FlagHolder {
    public boolean enabled;
}
