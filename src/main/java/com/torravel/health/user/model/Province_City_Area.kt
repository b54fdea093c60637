/*
 * Wraps the Gson-parsed top-level "address" list of provinces.
 */
package com.torravel.health.user.model

import com.google.gson.annotations.SerializedName

data class Province_City_Area(@SerializedName("address") val address: List<Province>)
