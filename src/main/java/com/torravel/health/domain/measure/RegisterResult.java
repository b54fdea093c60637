/*
 * Carries the registered_status integer from a JSON reply in one primitive field.
 */
package com.torravel.health.domain.measure;

import com.google.gson.annotations.SerializedName;

public class RegisterResult {

    @SerializedName("registered_status")
    private int registerStatus;

    /**
     * The field is a primitive int, so a missing key reads as 0. Despite the is prefix, this
     * returns a number, not a boolean.
     */
    public int isRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;
    }
}
