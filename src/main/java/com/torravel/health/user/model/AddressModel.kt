/*
 * Describes one contact address that Gson maps from snake_case JSON keys and that Android can pass
 * between components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order, and CREATOR connects that constructor to the framework. Equality and hashing cover
 * the eleven constructor properties. inEdit is a mutable flag kept outside all three.
 */
package com.torravel.health.user.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddressModel(
    @SerializedName("address_id") val addressId: Long? = null,
    @SerializedName("contact_name") val contactName: String,
    @SerializedName("contact_phone") val contactPhone: String,
    @SerializedName("province") val province: String,
    @SerializedName("city") val city: String,
    @SerializedName("area") val area: String,
    @SerializedName("street") val street: String,
    @SerializedName("qq") val qq: String? = null,
    @SerializedName("zip_code") val zipCode: String? = null,
    @SerializedName("is_default") val isDefault: Int = 0,
    @SerializedName("created_at") val createdAt: String? = null
) : Parcelable {
    /**
     * Declared in the body, so it is not parcelled, compared or hashed; a copy rebuilt from a
     * Parcel starts as false.
     */
    var inEdit = false

    // Reads the fields in the same order writeToParcel writes them
    constructor(source: Parcel) : this(
        source.readSerializable() as Long?,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readSerializable() as String?,
        source.readSerializable() as String?,
        source.readInt(),
        source.readSerializable() as String?
    )

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents() = 0

    /**
     * Nullable fields go through writeSerializable so that a null survives the round trip. The six
     * required strings use writeString and are read back with !!, so each must be non-null here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest?.writeSerializable(addressId)
        dest?.writeString(contactName)
        dest?.writeString(contactPhone)
        dest?.writeString(province)
        dest?.writeString(city)
        dest?.writeString(area)
        dest?.writeString(street)
        dest?.writeSerializable(qq)
        dest?.writeSerializable(zipCode)
        dest?.writeInt(isDefault)
        dest?.writeSerializable(createdAt)
    }

    /**
     * Two addresses that differ only in inEdit are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AddressModel) {
            val same = (addressId == other.addressId
                    && contactName == other.contactName
                    && contactPhone == other.contactPhone
                    && province == other.province
                    && city == other.city
                    && area == other.area
                    && street == other.street
                    && qq == other.qq
                    && zipCode == other.zipCode
                    && isDefault == other.isDefault
                    && createdAt == other.createdAt)
            return same
        }
        return false
    }

    override fun hashCode(): Int {
        // Starts from 0 when addressId is null. Each later field is folded in as 31 * result + its
        // hash, and null fields add 0.
        var result = addressId?.hashCode() ?: 0
        result = 31 * result + contactName.hashCode()
        result = 31 * result + contactPhone.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + area.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + (qq?.hashCode() ?: 0)
        result = 31 * result + (zipCode?.hashCode() ?: 0)
        result = 31 * result + isDefault
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressModel> = object : Parcelable.Creator<AddressModel> {
            override fun createFromParcel(source: Parcel): AddressModel = AddressModel(source)

            override fun newArray(size: Int): Array<AddressModel?> =
                arrayOfNulls(size)
        }
    }
}
