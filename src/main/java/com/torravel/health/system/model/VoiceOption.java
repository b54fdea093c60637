/*
 * Pairs a display label with a string value.
 */
package com.torravel.health.system.model;

public class VoiceOption {

    public String label;
    public String value;

}
