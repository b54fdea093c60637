/*
 * Declares the skin-changing presenter contract together with the theme constants it shares with
 * its callers: six colour display names, the matching measure-screen background drawables, the
 * matching packed colour values and one preference key. Each theme appears once in each of the
 * three groups under the same suffix, so the sky-blue name, drawable and colour belong together.
 * The methods cover opening the custom colour editor, switching and saving a theme, and reading
 * and writing the local colour store.
 */
package com.torravel.health.system.presentation;

import android.graphics.Color;

import com.torravel.health.R;
import com.torravel.health.base.presentation.SetViewPresenter;
import com.torravel.health.system.model.IndividualColorModel;
import com.torravel.health.system.view.behavior.IThemeColorSetView;

import java.util.List;

/**
 * 换肤
 */
public interface ThemeColorPresenter extends SetViewPresenter<IThemeColorSetView> {
    /* 以静态常量的方式，定义各种不同颜色的名称以及各种颜色的主题资源 */
    public static final String COLOR_NAME_SKY_BLUE = "天空蓝";
    /**
     * Display names shown to the user; each one pairs with the drawable and colour constants that
     * share its suffix.
     */
    public static final String COLOR_NAME_OCEAN_BLUE = "海洋蓝";
    public static final String COLOR_NAME_CHARMING_RED = "妩媚红";
    public static final String COLOR_NAME_VITAL_ORANGE = "活力橙";
    public static final String COLOR_NAME_EMERALD_GREEN = "翡翠绿";
    public static final String COLOR_NAME_VIOLET_PURPLE = "紫罗兰";
    /**
     * Key under which a saved-or-not flag for the default colour store is kept; the interface
     * supplies only the name.
     */
    public static final String KEY_IS_SAVE_DEFAULT_COLOR_BASE_OR_NOT = "key_is_save_default_color_base_or_not";
    /**
     * Drawable resource IDs for the measure screen background, one per theme name, in the same
     * order as the names above.
     */
    public static final int MEASURE_BG_RES_ID_SKY_BLUE = R.drawable.measure_fragment_sky_blue_bg;
    public static final int MEASURE_BG_RES_ID_OCEAN_BLUE = R.drawable.measure_fragment_ocean_blue_bg;
    public static final int MEASURE_BG_RES_ID_CHARMING_RED = R.drawable.measure_fragment_charming_red_bg;
    public static final int MEASURE_BG_RES_ID_VITAL_ORANGE = R.drawable.measure_fragment_vital_orange_bg;
    public static final int MEASURE_BG_RES_ID_EMERALD_GREEN = R.drawable.measure_fragment_emerald_green_bg;
    public static final int MEASURE_BG_RES_ID_VIOLET_PURPLE = R.drawable.measure_fragment_violet_purple_bg;
    /**
     * Color.rgb packs a fully opaque alpha with the three channels into one ARGB int, e.g. (0x0f,
     * 0xbf, 0xef) becomes 0xFF0FBFEF; every value below is built the same way when the interface
     * is initialised.
     */
    public static final int COLOR_VALUE_SKY_BLUE = Color.rgb(0x0f, 0xbf, 0xef);//天空蓝
    public static final int COLOR_VALUE_OCEAN_BLUE = Color.rgb(0x00, 0x6b, 0xaf);//海洋蓝
    public static final int COLOR_VALUE_CHARMING_RED = Color.rgb(0xd1, 0x46, 0x83);//妩媚红
    public static final int COLOR_VALUE_VITAL_ORANGE = Color.rgb(0xee, 0x5b, 0x45);//活力橙
    public static final int COLOR_VALUE_EMERALD_GREEN = Color.rgb(0x20, 0xa5, 0x58);//翡翠绿
    public static final int COLOR_VALUE_VIOLET_PURPLE = Color.rgb(0x9b, 0x55, 0x9c);//紫罗兰

    /* 点击每一个颜色控件，跳到自定义颜色界面 */
    void openColor(int colorIndex, int r, int g, int b, IndividualColorModel individualColorModel);

    /* 切换主题颜色 */
    void saveThemeColorConfig(IndividualColorModel individualColorModel, int position);

    /**
     * 根据客户在调色板中的选择,来更新本地颜色配置库,无返回值
     *
     * @param individualColorModel
     */
    void updateBaseLocalColor(IndividualColorModel individualColorModel);

    /**
     * 在从换肤界面返回到App主界面时,同步主题的颜色.
     * @param colorName
     */
    void initData(String colorName);

    /**
     * 获取保存在本地颜色库的颜色值的集合
     *
     * @return
     */
    List<IndividualColorModel> getDataBaseColorList();

    /**
     * 将个人自定义的颜色放入本地库
     *
     * @param list
     */
    void putIndividualColorListToBase(List<IndividualColorModel> list);
}
