/*
 * Drives the home feed's weather card through the city search, the weather detail and its 15-day
 * page, and checks that leaving a picked city's detail reloads the feed. openCity is the path both
 * tests share: it types part of a name into SearchCityActivity, waits for the city in the results,
 * taps it, checks the WeatherDetailActivity intent and launches it, then waits until the header
 * names the city. Each started screen is taken from HomeTestSupport.nextStarted and launched by
 * the test itself. The picked city is kept in AppPrefs, which the feed reads.
 */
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
import com.melveto.forum.entity.weather.WeatherThreeDayEntity;
import com.melveto.forum.fragment.home.HomeMainFragment;
import com.melveto.forum.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
        HomeTestSupport.tap(list.findViewById(R.id.ll_weather));
        // nextStarted returns the intent main asked for; the card must lead to the city search.
        Intent search = HomeTestSupport.nextStarted(main);
        assertEquals(SearchCityActivity.class.getName(), search.getComponent().getClassName());

        // Only the first character 广 is typed, so the search must find 广州 from one character.
        Activity guangzhou = openCity(HomeTestSupport.launch(search), "广", "广州");
        assertEquals("the home feed now asks for this city", "广州", AppPrefs.getInstance().getSelectName());
        // three days ahead, each with its own date
        Set<String> dates = new HashSet<String>();
        for (int id : new int[]{R.id.tv_first_day, R.id.tv_second_day, R.id.tv_third_day}) {
            dates.add(text(guangzhou, id));
        }
        assertEquals(dates.toString(), 3, dates.size());

        HomeTestSupport.tap(guangzhou.findViewById(R.id.tv_see_15_day));
        Intent days = HomeTestSupport.nextStarted(guangzhou);
        assertEquals(Weather15DayActivity.class.getName(), days.getComponent().getClassName());
        assertEquals("广州", days.getStringExtra("city_name"));
        final Activity daysPage = HomeTestSupport.launch(days);
        final View forecast = daysPage.findViewById(R.id.weather15DayView);
        // The forecast view's private days list is read by reflection; the wait ends once it holds
        // 15 entries.
        assertTrue(HomeTestSupport.waitFor(() -> ReflectionHelpers.<List<?>>getField(forecast, "days").size() == 15));
        List<WeatherThreeDayEntity> fifteen = ReflectionHelpers.getField(forecast, "days");
        Set<String> fifteenDates = new HashSet<String>();
        Set<String> weathers = new HashSet<String>();
        for (WeatherThreeDayEntity day : fifteen) {
            fifteenDates.add(day.getDate());
            weathers.add(day.getWeather());
        }
        // The 15 entries must have 15 distinct dates, and more than one kind of weather must
        // appear.
        assertEquals(15, fifteenDates.size());
        assertTrue("the days differ: " + weathers, weathers.size() > 1);
        com.melveto.forum.UserInput.reachable(forecast);

        // a second city, picked from the detail page, has its own weather
        HomeTestSupport.tap(guangzhou.findViewById(R.id.iv_add_city));
        // iv_add_city opens the city search again, this time from the detail page.
        Activity shanghai = openCity(HomeTestSupport.launch(HomeTestSupport.nextStarted(guangzhou)), "上", "上海");
        // Weather and temperature are joined per city; an equal string for both cities fails the
        // test.
        assertNotEquals(text(guangzhou, R.id.tv_header_weather) + " " + text(guangzhou, R.id.tv_header_temperature),
                text(shanghai, R.id.tv_header_weather) + " " + text(shanghai, R.id.tv_header_temperature));
    }

    @Test
    public void leavingTheDetailOfAPickedCityReloadsTheFeed() throws Exception {
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeMainFragment.class) != null);
        RecyclerView list = (RecyclerView) HomeTestSupport.fragmentView(main, HomeMainFragment.class).findViewById(R.id.home_recyclerview);
        assertTrue(HomeTestSupport.scrollFind(list, "定位失败"));
        HomeTestSupport.tap(list.findViewById(R.id.ll_weather));
        Activity detail = openCity(HomeTestSupport.launch(HomeTestSupport.nextStarted(main)), "广", "广州");
        // Waits for the loads started by the pick to finish before seeding, so the new title can
        // only reach the list through a load started later.
        HomeTestSupport.idle(1500);
        String title = "back" + System.nanoTime();
        HomeFeedTest.addThread(title, 50);
        HomeTestSupport.tap(detail.findViewById(R.id.iv_back));
        // Gives the reload started by leaving the detail 2 s to arrive before the list is searched
        // for the title.
        HomeTestSupport.idle(2000);
        assertTrue("the feed reloaded on the way back", HomeTestSupport.scrollFind(list, title));
    }

    /** Types into the city search, taps the city found and opens its weather detail. */
    private static Activity openCity(final Activity searchCity, String typed, final String city) throws Exception {
        HomeTestSupport.type((EditText) searchCity.findViewById(R.id.et_input_city), typed);
        final View found = searchCity.findViewById(R.id.rv_city);
        assertTrue("city found", HomeTestSupport.waitFor(() -> HomeTestSupport.shows(found, city)));
        HomeTestSupport.tapText(found, city);
        Intent detail = HomeTestSupport.nextStarted(searchCity);
        assertEquals(WeatherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(city, detail.getStringExtra("city_name"));
        final Activity page = HomeTestSupport.launch(detail);
        // Waits until the header city text equals the picked city, not merely until the page
        // starts.
        assertTrue("detail of the city", HomeTestSupport.waitFor(() -> city.equals(text(page, R.id.tv_header_city))));
        return page;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
