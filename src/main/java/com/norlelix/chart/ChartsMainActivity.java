package com.norlelix.chart;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.activity.afge.R;

public class ChartsMainActivity extends Activity {

	WebView		_chart = null;
	String		_content = "";
	int			_titleSize = 40;
	int			_elementSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getActionBar().setIcon(android.R.color.transparent);
		setContentView(R.layout.activity_charts_main);
		_chart = (WebView) this.findViewById(R.id.chart_view);

		// Enable Javascript
		WebSettings webSettings = _chart.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Zoom out
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		_chart.setWebChromeClient(new WebChromeClient());
		// Force links and redirects to open in the WebView instead of in a browser
		_chart.setWebViewClient(new WebViewClient());

		_chart.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        _chart.setScrollbarFadingEnabled(false);
		
		// GRAPH 1 (Chart 1)
		String	years[] =
		{
				"2014",
				"2015"
		};
		String	data[][] =
			{
					{"1000", "400", "200"},
					{"1150", "460", "230"}
			};
		String	legItems[] =
			{
					"Leg1",
					"Leg2",
					"Leg3",
					"Leg4"
			};
		
		// GRAPH 2 (Chart 2)
		String	years2[] =
			{
					"2014",
					"2015"
			};
			String	data2[][] =
				{
						{"460", "230", "500"},
						{"400", "1000", "1150"}
				};
			String	legItems2[] =
				{
						"Leg1",
						"Leg2",
						"Leg3",
						"Leg4"
				};
		
		// GRAPH 3 (Chart 3)
		String	years3[] =
			{
					"2013",
					"2014",
					"2015"
			};
			String	data3[][] =
				{
						{"100", "100", "100", "100"},
						{"400", "400", "400", "400"},
						{"400", "300", "200", "100"}
				};
			String	legItems3[] =
				{
						"Leg1",
						"Leg2",
						"Leg3",
						"Leg4",
						"Leg5"
				};
		
		/** 
		 * - Call the 'setPage' method for each chart with:
		 * 		-> years (X axis)
		 * 		-> data ([[1000, 400, 200], [1150, 460, 230]])
		 * 		-> legend array that signals every column
		 * 		-> id to refer in the script a certain chart
		 * 		-> title, subtitle and font sizes
		 * 
		 * - Concatenate all strings into one html page
		 * */
		
		String divsId[] = 
			{
				"chart1",
				"chart2",
				"chart3"
			};
		
		// Create a custom html and bring it to the load
		_content = setHeader();
		_content += setPage(years, data, legItems, divsId[0], "Title 1", "Subtitle 1 !!!!", _elementSize, _titleSize);
		_content += setPage(years2, data2, legItems2, divsId[1], "Title 2", "Subtitle 2 !!!!", _elementSize, _titleSize);
		_content += setPage(years3, data3, legItems3, divsId[2], "Title 3", "Subtitle 3 !!!!", _elementSize, _titleSize);
		_content += setBody(divsId);
		Log.v("CODE :", _content);
		//Load the page
		_chart.loadDataWithBaseURL("file:///android_asset/", _content, "text/html", "utf-8", null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
			return true;
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Closes the head and opens the body, with a div for each chart
	 * @param levels - contains all charts's id
	 * **/
	public String setBody(String[] levels)
	{
		String code = "</head>" +
					"<body>";
		
		 for (int i = 0; i < levels.length; i++)
			 code += "<div id=\""+ levels[i] +"\" style=\"width: 900px; height: 500px;\"></div>";

		return code;
	}
	
	/**
	 * Contains the javascript code for every chart
	 * @param years - represent the key of the chart
	 * @param datas - represent the values associated to the key
	 * @param leg - represent the legend of the chart
	 * @param graphId - represent the id associated to the chart
	 * @param title - represent the title of the chart
	 * @param subtitle - represent the subtitle of the chart
	 * @param fontSize - represent the font size pour the caption of the chart
	 * @param primaryFontSize - represent the font size pour the title of the chart
	 * **/
	public String setPage(String years[], String datas[][], String leg[], String graphId, String title, String subtitle, int fontSize, int primaryFontSize)
	{
		String code = "<script type=\"text/javascript\"> google.load(\"visualization\", \"1.1\", {packages:[\"bar\"]}); google.setOnLoadCallback(drawChart);" +
						"function drawChart() {var data = google.visualization.arrayToDataTable([";
		
		 code += "[";
		 for (int i = 0; i < leg.length; i++)
		 {
			 code += "'"+ leg[i] +"'";
			 if (i + 1 < leg.length)
				 code += ", ";
		 }
		 code += "], ";
		 
		 for (int i = 0; i < years.length; i++)
		 {
			 code += "['"+ years[i] + "', ";
			 for (int j = 0; j < datas[i].length; j++)
			 {
				 code += datas[i][j];
				 if (j + 1 < datas[i].length)
					 code += ", ";
			 }
			 code += "]";
			 if (i + 1 < years.length)
				 code += ", ";
		 }
		 
		 code += "]);";
		 code += "var options = {fontSize: "+ fontSize +",chart: {title: '"+ title +"', subtitle: '"+ subtitle +"', }"+
				 ",titleTextStyle: {fontSize: "+ primaryFontSize +"},hAxis: {textStyle:{fontSize: "+ fontSize +"}},vAxis: {textStyle:{fontSize: "+ fontSize +"}}"+
				 ",legend: {textStyle:{fontSize: "+ fontSize +"}}};var chart = new google.charts.Bar(document.getElementById('"+ graphId +"'));"+
				 " chart.draw(data, google.charts.Bar.convertOptions(options));}</script>";
		 return code;
	}
	
	/**
	 * 
	 * Represent the head and the beginning of the javascript 
	 * */
	public String setHeader()
	{
		String code = "<html>" +
				"<head>"+
				"<script type=\"text/javascript\" src=\"https://www.google.com/jsapi\"></script>";
		return code;
	}
}
