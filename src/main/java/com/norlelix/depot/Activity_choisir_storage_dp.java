package com.norlelix.depot;

import android.app.Activity;

/**
 * Where the depot's document is stored, opened after the log in.
 */
public class Activity_choisir_storage_dp extends Activity {
}
