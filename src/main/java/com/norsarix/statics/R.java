package com.norsarix.statics;

public final class R {

    private R() {}

    public static final class string {

        private string() {}

        public static final int declination_day_1 = 2131820681,
                                declination_day_2 = 2131820682,
                                declination_day_3 = 2131820683,
                            declination_hour_1 = 2131820684,
                                declination_hour_2 = 2131820685,
                                declination_hour_3 = 2131820686,
                            declination_minute_1 = 2131820687,
                                declination_minute_2 = 2131820688,
                                declination_minute_3 = 2131820689,
                            declination_month_1 = 2131820690,
                                declination_month_2 = 2131820691,
                                declination_month_3 = 2131820692,
                            declination_second_1 = 2131820693,
                                declination_second_2 = 2131820694,
                                declination_second_3 = 2131820695,
                            declination_week_1 = 2131820696,
                                declination_week_2 = 2131820697,
                                declination_week_3 = 2131820698,
                            declination_year_1 = 2131820699,
                                declination_year_2 = 2131820700,
                                declination_year_3 = 2131820701;

    }

}
