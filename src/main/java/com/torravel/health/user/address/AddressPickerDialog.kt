/*
 * A three-column province, city and area picker, filled from a JSON file in the app assets.
 * initSelection fills every column from the constructor names. onColumnSelected rebuilds the
 * columns to the right of a changed one. The confirm button checks the choice before passing the
 * three names to onSelectedListener.
 */
package com.torravel.health.user.address

import android.content.Context
import com.google.gson.Gson
import com.torravel.health.other.widget.datapicker.BaseDataPickerDialog
import com.torravel.health.user.model.Area
import com.torravel.health.user.model.City
import com.torravel.health.user.model.Province
import com.torravel.health.user.model.Province_City_Area
import com.dravanex.health.R
import android.view.View
import org.jetbrains.anko.onClick
import org.jetbrains.anko.toast
import java.io.InputStreamReader

class AddressPickerDialog(ctx: Context, private var province: String, private var city: String, private var area: String) : BaseDataPickerDialog(ctx) {
    /**
     * The asset is read on first access only; use closes the reader, and a read or parse error is
     * thrown at that access.
     */
    val provinces: List<Province> by lazy {
        InputStreamReader(context.assets.open("address/address.json"), "UTF-8").use { json ->
            Gson().fromJson(json, Province_City_Area::class.java).address
        }
    }

    var onSelectedListener: ((String, String, String) -> Unit)? = null

    init {
        findViewById<View>(R.id.confirmBtn).onClick {
            val provinceIndex = getSelectedPosition(0)
            val cityIndex = getSelectedPosition(1)
            val areaIndex = getSelectedPosition(2)
            // Index 0 is rejected in each column, and the area column is checked only when the
            // chosen city has an area list; for example province 3 with city 0 shows the toast and
            // keeps the dialog open.
            if (provinceIndex == 0 || cityIndex == 0 || (provinces[provinceIndex].sub[cityIndex].sub != null && areaIndex == 0)) {
                context.toast("请选择合适的省市区")
            } else {
                dismiss()
                // A city without an area list reports an empty string as the area.
                onSelectedListener?.invoke(provinces[provinceIndex].name,
                        provinces[provinceIndex].sub[cityIndex].name,
                        provinces[provinceIndex].sub[cityIndex].sub?.get(areaIndex)?.name ?: "")
            }
        }
    }

    override fun onColumnSelected(columnPosition: Int, targetPosition: Int) {
        when (columnPosition) {
            0 -> {
                val cities = getCityItems(targetPosition)
                // The area column is built for the new province's first city.
                val areas = getAreaItems(targetPosition, 0)
                setColumn(1, cities)
                setColumn(2, areas)
            }
            1 -> {
                val areas = getAreaItems(getSelectedPosition(0), targetPosition)
                setColumn(2, areas)
            }
        }
    }

    protected fun getCityItems(provinceIndex: Int): PickerColumn = PickerColumn(provinces[provinceIndex].sub.map { it.name }.toTypedArray())

    protected fun getAreaItems(provinceIndex: Int, cityIndex: Int): PickerColumn {
        val items = provinces[provinceIndex].sub[cityIndex].sub?.map { it.name }?.toTypedArray() ?: arrayOf()
        val column = PickerColumn(items)
        // A city with no area list gets an empty column with selectedIndex -1 instead of 0.
        if (column.values.isEmpty()) column.selectedIndex = -1
        return column
    }

    fun initSelection() {
        // A blank name or one that indexOf cannot find falls back to index 0; for example an
        // unknown province selects provinces[0] and its cities.
        val provinceIndex = if (province.isNullOrBlank()) 0 else provinces.indexOf(Province(province)).let { if (it == -1) 0 else it }
        val provinceColumn = PickerColumn(provinces.map { it.name }.toTypedArray())
                .apply { selectedIndex = provinceIndex }
        val cityIndex = if (city.isNullOrBlank()) 0 else provinces[provinceIndex].sub.indexOf(City(city)).let { if (it == -1) 0 else it }
        val cityColumn = getCityItems(provinceIndex)
                .apply { selectedIndex = cityIndex }
        val areaIndex = if (area.isNullOrBlank()) 0 else provinces[provinceIndex].sub[cityIndex].sub?.indexOf(Area(area))?.let { if (it == -1) 0 else it } ?: 0
        // cityColumn.selectedIndex equals cityIndex here, so the areas match the selected city.
        val areaColumn = getAreaItems(provinceIndex, cityColumn.selectedIndex)
                .apply { selectedIndex = areaIndex }
        setColumns(provinceColumn, cityColumn, areaColumn)
    }
}
