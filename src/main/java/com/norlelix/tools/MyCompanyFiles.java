package com.norlelix.tools;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue that the screens share.
 */
public class MyCompanyFiles extends Application {
    private RequestQueue requestQueue;

    public RequestQueue getVolleyRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }
}
