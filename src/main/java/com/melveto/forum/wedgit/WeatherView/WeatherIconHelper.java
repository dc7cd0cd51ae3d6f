package com.melveto.forum.wedgit.WeatherView;

import com.melveto.forum.R;

/** The icon for a weather code of the weather service ("02" overcast); other codes get the default icon. */
public class WeatherIconHelper {

    /**
     * The literal's equals takes null. Null and every code other than "02" get the default icon.
     */
    public static int getWeatherIcon(String code) {
        if ("02".equals(code)) {
            return R.mipmap.ic_weather_02;
        }
        return R.mipmap.icon_weather_default;
    }
}
