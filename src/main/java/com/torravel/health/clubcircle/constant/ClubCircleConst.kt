/*
 * Two integer keys, 0 and 4, for a user's today plan and a coach-made plan.
 */
package com.torravel.health.clubcircle.constant

class ClubCircleConst {
    companion object {
        const val KEY_FROM_USER_TODAY_PLAN = 0
        const val KEY_FROM_COACH_MAKE_PLAN = 4
    }
}
