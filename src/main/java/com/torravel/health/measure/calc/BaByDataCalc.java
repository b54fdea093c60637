package com.torravel.health.measure.calc;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 婴幼儿同龄标准: 按月龄估算的体重, 身长, 头围 (儿科常用的生长估算公式), 女孩取男孩值的 95%/98%/98%
 */
public class BaByDataCalc {
    private BaByDataCalc() {
    }

    /**
     * Eight strings: [0] the range caption, [1..3] the weight / height / head ranges, [4] the
     * mean caption, [5..7] the weight / height / head means.
     *
     * @param gender 1 boy, otherwise girl
     */
    public static String[] getBabyInfo(byte gender, Date birthday) {
        int months = ageInMonths(birthday);
        boolean boy = gender == 1;
        double weight = standardWeight(months) * (boy ? 1 : 0.95);
        double height = standardHeight(months) * (boy ? 1 : 0.98);
        double head = standardHead(months) * (boy ? 1 : 0.98);
        return new String[]{
                "同龄标准范围",
                range(weight, 0.10, "kg"),
                range(height, 0.04, "cm"),
                range(head, 0.03, "cm"),
                "同龄标准均值",
                String.format(Locale.CHINA, "%.1fkg", weight),
                String.format(Locale.CHINA, "%.1fcm", height),
                String.format(Locale.CHINA, "%.1fcm", head)};
    }

    private static String range(double mean, double spread, String unit) {
        return String.format(Locale.CHINA, "%.1f-%.1f%s", mean * (1 - spread), mean * (1 + spread), unit);
    }

    static int ageInMonths(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return Math.max(0, months);
    }

    /**
     * kg: 3 + 0.7 x months up to 6 months, then +0.5 a month to 12 months, then 2 x years + 8.
     */
    static double standardWeight(int months) {
        if (months <= 6) {
            return 3 + 0.7 * months;
        } else if (months <= 12) {
            return 7.2 + 0.5 * (months - 6);
        }
        return 2 * (months / 12.0) + 8;
    }

    /**
     * cm: 50 at birth, 65 at 6 months, 75 at 12 months, 87 at 24 months, then 7 x years + 75.
     */
    static double standardHeight(int months) {
        if (months <= 6) {
            return 50 + 2.5 * months;
        } else if (months <= 12) {
            return 65 + (75 - 65) * (months - 6) / 6.0;
        } else if (months <= 24) {
            return 75 + (87 - 75) * (months - 12) / 12.0;
        }
        return 7 * (months / 12.0) + 75;
    }

    /**
     * cm: 34 at birth, 40 at 3 months, 46 at 12 months, 48 at 24 months, 50 at 60 months.
     */
    static double standardHead(int months) {
        if (months <= 3) {
            return 34 + 2.0 * months;
        } else if (months <= 12) {
            return 40 + (46 - 40) * (months - 3) / 9.0;
        } else if (months <= 24) {
            return 46 + (48 - 46) * (months - 12) / 12.0;
        } else if (months <= 60) {
            return 48 + (50 - 48) * (months - 24) / 36.0;
        }
        return 50;
    }
}
