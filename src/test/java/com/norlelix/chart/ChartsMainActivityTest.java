/*
 * Builds ChartsMainActivity under Robolectric and checks the HTML it last loaded into its chart
 * WebView. The page must hold three chart divs, the 2013 data row and a script that reaches the
 * third chart.
 */
package com.norlelix.chart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.activity.afge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartsMainActivityTest {

    @Test
    public void opensAPageOfThreeCharts() {
        ChartsMainActivity activity = Robolectric.buildActivity(ChartsMainActivity.class).setup().get();
        WebView chart = activity.findViewById(R.id.chart_view);
        // Robolectric's shadow records the data of the last loadDataWithBaseURL call, so the page
        // can be read without rendering it.
        String page = shadowOf(chart).getLastLoadDataWithBaseURL().data;
        for (int i = 1; i <= 3; i++)
            assertTrue(page.contains("<div id=\"chart" + i + "\""));
        assertTrue(page.contains("['2013', 100, 100, 100, 100]"));
        assertTrue(page.contains("document.getElementById('chart3')"));
    }
}
