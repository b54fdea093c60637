package com.torravel.health.domain.format.date

import com.torravel.health.domain.other.date.DateUtils
import java.util.Date

/**
 * The date written with the given SimpleDateFormat pattern.
 */
fun Date.stringWithFormat(format: String): String = DateUtils.dateToString(this, format)
