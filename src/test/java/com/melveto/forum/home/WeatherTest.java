package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.weather.SearchCityActivity;
import com.melveto.forum.activity.weather.Weather15DayActivity;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.fragment.home.HomeMainFragment;
import com.melveto.forum.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weather card of the home feed, the city search, the weather detail and its 15 days. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void weatherCardSearchCitySwitchAndDetail() throws Exception {
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeMainFragment.class) != null);
        View root = HomeTestSupport.fragmentView(main, HomeMainFragment.class);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.home_recyclerview);
        // no location on this device: the card asks for a city
        assertTrue(HomeTestSupport.scrollFind(list, "定位失败"));
        View card = list.findViewById(R.id.ll_weather);
        card.performClick();
        Intent search = HomeTestSupport.nextStarted(main);
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());

        final Activity searchCity = HomeTestSupport.launch(search);
        ((EditText) searchCity.findViewById(R.id.et_input_city)).setText("广");
        assertTrue("city found", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.shows(searchCity.findViewById(R.id.rv_city), "广州");
            }
        }));
        List<TextView> rows = HomeTestSupport.texts(searchCity.findViewById(R.id.rv_city), "广州");
        ((View) rows.get(0).getParent()).performClick();
        Intent detail = HomeTestSupport.nextStarted(searchCity);
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("广州", detail.getStringExtra("city_name"));
        assertEquals("the home feed now asks for this city", "广州", AppPrefs.getInstance().getSelectName());

        final Activity detailPage = HomeTestSupport.launch(detail);
        assertTrue("detail of the city", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return HomeTestSupport.shows(detailPage.getWindow().getDecorView(), "广州");
            }
        }));
        detailPage.findViewById(R.id.tv_see_15_day).performClick();
        Intent days = HomeTestSupport.nextStarted(detailPage);
        assertEquals(Weather15DayActivity.class.getName(), days.getComponent().getClassName());
        final Activity daysPage = HomeTestSupport.launch(days);
        HomeTestSupport.idle(1000);
        assertTrue(HomeTestSupport.screen(daysPage.getWindow().getDecorView()), !daysPage.isFinishing());
    }
}
