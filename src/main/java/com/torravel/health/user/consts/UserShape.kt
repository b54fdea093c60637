/*
 * Lists the body-shape choices with display text and codes 0–4, where 0 means none was selected.
 */
package com.torravel.health.user.consts

enum class UserShape(val msg: String, val code: Int) {
    SHAPE_NONE("未选择", 0),
    SHAPE_SLIM("纤瘦、苗条型", 1),
    SHAPE_NORMAL("匀称、标准型", 2),
    SHAPE_STRONG("健美、肌肉型", 3),
    SHAPE_PLIM("丰满、偏胖型", 4)

}
