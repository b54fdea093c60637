/*
 * Wraps the address endpoints in a singleton service. Each public method calls one Retrofit
 * endpoint and passes the raw ApiResult stream through prepare or prepareForStatus from QNApi
 * before returning it. The list read is reduced to just the addresses, while save and delete
 * return only a status. The service instance comes from the createService lambda that QNApi holds.
 */
package com.torravel.health.user.store

import com.google.gson.annotations.SerializedName
import com.torravel.health.base.ApiResult
import com.torravel.health.base.QNApi
import com.torravel.health.user.model.AddressModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

object AddressStore :QNApi<AddressStore.AddressService>(){
    /**
     * Matches the "address_ary" key of the list response, which getAddressList unwraps.
     */
    data class AddressListResult(@SerializedName("address_ary") val address_ary: List<AddressModel>)

    override val createService: ()->AddressService={retrofit.create(AddressService::class.java)}

    interface AddressService {
        @GET("/api/v5/address/address_list.json")
        fun getAddressList():Observable<ApiResult<AddressListResult>>

        @FormUrlEncoded
        @POST("/api/v5/address/save_address.json")
        fun saveAddress(@Field("address_id")addressId:Long?,
                        @Field("contact_name")name:String,
                        @Field("contact_phone")mobile:String,
                        @Field("province")province:String,
                        @Field("city")city:String,
                        @Field("area")area:String,
                        @Field("street")street:String,
                        @Field("qq")qq:String?,
                        @Field("zip_code")zipCode:String?,
                        @Field("is_default")isDefault:Int):Observable<ApiResult<Any>>

        @FormUrlEncoded
        @POST("/api/v5/address/delete_address.json")
        fun deleteAddress(@Field("address_id")addressId: Long):Observable<ApiResult<Any>>
    }

    fun getAddressList():Observable<List<AddressModel>>{
        // By the types, prepare yields the AddressListResult payload, and only its address list is
        // kept.
        return service.getAddressList().prepare().map { it.address_ary }
    }

    fun saveAddress(address: AddressModel):Observable<ApiResult.Status>{
        // The fields are passed by position and must match the parameter order of
        // AddressService.saveAddress. qq and zipCode may be null.
        return service.saveAddress(address.addressId,
                address.contactName,
                address.contactPhone,
                address.province,
                address.city,
                address.area,
                address.street,
                address.qq,
                address.zipCode,
                address.isDefault).prepareForStatus()
    }

    fun deleteAddress(addressId: Long):Observable<ApiResult.Status>{
        return service.deleteAddress(addressId).prepareForStatus()
    }
}
