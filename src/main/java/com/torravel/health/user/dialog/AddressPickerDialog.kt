/*
 * A three-column province, city and area picker built on BaseDataPickerDialog, with data read from
 * the bundled address/address.json asset. initPk fills the columns and preselects the names passed
 * to the constructor. onValueChange refills the dependent columns whenever a higher column
 * changes. The confirm button checks the selected indices and passes the chosen names to
 * onConfirmListener.
 */
package com.torravel.health.user.dialog

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.torravel.health.R
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog
import com.torravel.health.user.model.Area
import com.torravel.health.user.model.City
import com.torravel.health.user.model.Province
import com.torravel.health.user.model.Province_City_Area
import java.io.InputStreamReader
import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast

class AddressPickerDialog(ctx: Context,var province:String,var city:String,var area:String): BaseDataPickerDialog(ctx) {
    var onConfirmListener: ((province:String,city:String,area:String)->Unit)? = null
    /**
     * Parsed once, on first access; use closes the asset reader even if parsing fails.
     */
    val provinces :List<Province> by lazy {
        val listJson = InputStreamReader(context.assets.open("address/address.json"), "UTF-8")
        listJson.use { Gson().fromJson(it,Province_City_Area::class.java).address }
    }
    init {
        findViewById<View>(R.id.confirmBtn).onClick {
            val provinceIndex = getValue(0)
            val cityIndex = getValue(1)
            val areaIndex = getValue(2)
            // Index 0 counts as unselected in each column. The area column is required only when
            // the chosen city has an area list.
            if(provinceIndex==0||cityIndex==0||(provinces[provinceIndex].sub[cityIndex].sub!=null&&areaIndex==0)){
                context.toast("请选择合适的省市区")
                return@onClick
            }
            dismiss()
            // A city with no area list reports an empty string as its area.
            onConfirmListener?.invoke( provinces[provinceIndex].name, provinces[provinceIndex].sub[cityIndex].name, if(provinces[provinceIndex].sub[cityIndex].sub==null) "" else provinces[provinceIndex].sub[cityIndex].sub!![areaIndex].name)
        }
    }
    /**
     * If the province column changes, the city list is rebuilt and the area list is rebuilt for
     * city 0. If the city column changes, only the areas are rebuilt, using the current province.
     * Changes to the area column do nothing here.
     */
    override fun onValueChange(index: Int, value: Int) {
        when(index){
            0->{
                val cityData = initCity(value)
                val areaData = initArea(value,0)
                resetStringPick(1,cityData)
                resetStringPick(2, areaData)
            }
            1->{
                val areaData = initArea(getValue(0),value)
                resetStringPick(2, areaData)
            }
        }
    }
    protected fun initCity(provinceIndex:Int):PickerData{
        val pd = PickerData(provinces[provinceIndex].sub.map { it.name }.toTypedArray())
        return pd
    }
    protected fun initArea(provinceIndex:Int,cityIndex:Int):PickerData{
        val pd = PickerData((provinces[provinceIndex].sub[cityIndex].sub?:ArrayList()).map { it.name }.toTypedArray())
        // A city without areas gets defaultValue -1 instead of an index.
        if(pd.strings.size==0){
            pd.defaultValue = -1
        }

        return pd
    }

    fun initPk(){

        // A blank name or one that indexOf cannot find falls back to index 0. The city and area
        // lookups below do the same.
        var provinceDefIndex = if(province.isBlank()) 0 else provinces.indexOf(Province(province))
        if(provinceDefIndex==-1)
            provinceDefIndex = 0
        val pd = PickerData(provinces.map { it.name }.toTypedArray())
        pd.defaultValue = provinceDefIndex

        var cityDefIndex = if(city.isBlank()) 0 else provinces[provinceDefIndex].sub.indexOf(City(city))
        if(cityDefIndex==-1)
            cityDefIndex = 0
        val cityData = initCity(provinceDefIndex)
        cityData.defaultValue = cityDefIndex

        var areaDefIndex = if(area.isBlank()||provinces[provinceDefIndex].sub[cityDefIndex].sub==null) 0 else provinces[provinceDefIndex].sub[cityDefIndex].sub!!.indexOf(Area(area))
        if(areaDefIndex==-1)
            areaDefIndex = 0
        // cityData.defaultValue equals cityDefIndex at this point, so the area list follows the
        // preselected city.
        val areaData = initArea(provinceDefIndex,cityData.defaultValue)
        areaData.defaultValue = areaDefIndex

        init(pd, cityData,areaData)
    }
}
