package com.torravel.health.chat.util;

import com.hyphenate.chat.EMMessage;

/**
 * Types not set here stay 0, so a switch on this map falls to its default case.
 */
public final class MessageTypeMap {

    // Case number of each EMMessage.Type, indexed by the type's ordinal
    public static final int[] TYPE_SWITCH_MAP = new int[EMMessage.Type.values().length];

    static {
        TYPE_SWITCH_MAP[EMMessage.Type.IMAGE.ordinal()] = 1;
        TYPE_SWITCH_MAP[EMMessage.Type.VOICE.ordinal()] = 2;
        TYPE_SWITCH_MAP[EMMessage.Type.TXT.ordinal()] = 3;
    }
}
