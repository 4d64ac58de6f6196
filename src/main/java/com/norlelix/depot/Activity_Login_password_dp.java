/*
 * Signs a user in before a depot flow moves on to the storage-choice screen. onCreate reads the
 * depot id, document type and name from the launching intent, builds the outgoing intent to
 * Activity_choisir_storage_dp and fills the form from saved credentials, connecting at once when
 * both are stored. connect checks the form and posts the credentials through Volley; the JSON
 * reply becomes a WSConnection that testConnexion checks, saves preferences from, and uses to pass
 * on the user key, depot id and document path. MyAsyncTask is a second route that logs in with the
 * email and a password hash through WebService. Both routes need the shared intent field that
 * onCreate builds.
 */
package com.norlelix.depot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.activity.afge.R;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.norlelix.geniusscan.model.Page;
import com.norlelix.tools.MyCompanyFiles;
import com.norlelix.ws.v1.VolleyService;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WSConnectionH;
import com.norlelix.ws.v1.WebService;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Activity_Login_password_dp extends Activity implements
		View.OnClickListener
{
	String					strDepotId	= "";
	/**
	 * Numeric form of strDepotId; it stays 0 when the extra is missing or empty.
	 */
	int						depotId		= 0;
	EditText				_email		= null;
	EditText				_pwd		= null;
	CheckBox				_remember	= null;
	SharedPreferences		_prefs		= null;
	/**
	 * Set only by onClick, to "CUSTOMER" or "PROVIDER"; it stays null if the user never picks a
	 * type.
	 */
	private String			_type;
	Button					_custImageB	= null;
	private WSConnection	_connection;
	private Gson			_gson;
	private RequestQueue	_requestQueue;
	private String          _name;
	private String          _guid;

	private String							_providerId;
	private String							_userType;
	private Page							page;
	public static final String				EXTRA_PAGE		= "page";
	private AlertDialog.Builder				_builder;
	private Button							valider;
	ProgressDialog				progressDialog;
	private String path;
	// A l'ouverture de cet activité
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d("depot", " inside Activity_Login_password_dp");
		super.onCreate(savedInstanceState);
		this.getActionBar().setIcon(android.R.color.transparent);
		setContentView(R.layout.activity_activity_login_password);
        getActionBar().hide();
		Log.d("Activity_Login_password_dp onCreate ", "Début");

		_requestQueue = ((MyCompanyFiles) getApplication())
				.getVolleyRequestQueue();

		// Initialisation
		bundle = new Bundle();
		// The page is read from the parcelable extra stored under EXTRA_PAGE.
		page = getIntent().getParcelableExtra(EXTRA_PAGE);

		Intent intent = getIntent();


		// getExtras() must not be null here, so the launching intent has to carry at least one
		// extra.
		strDepotId = intent.getExtras().getString("strDepotId");
		typeDoc = intent.getExtras().getString("TYPE_DOC");
		if (strDepotId != null && !strDepotId.equals(""))
			depotId = Integer.parseInt(strDepotId);
		Log.e("Activity_Login_password_dp onCreate", "str_fichier_image = "
				+ intent.getExtras().getString("URI_IMAGE"));
		Log.e("Activity_Login_password_dp onCreate", "strDepotId = "
				+ strDepotId);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// permitAll lifts StrictMode checks on the main thread, so blocking work such as network
		// access there is not flagged.
		StrictMode.setThreadPolicy(policy);

		// This intent is filled step by step: TYPE_DOC now, then userkey, strDepotId and path once
		// login succeeds.
		this.intent = new Intent(this, Activity_choisir_storage_dp.class);
        this.intent.putExtra("TYPE_DOC",typeDoc);
		_email = (EditText) findViewById(R.id.email);
		_pwd = (EditText) findViewById(R.id.mdp);
		_remember = (CheckBox) findViewById(R.id.remember);

        valider =(Button) findViewById(R.id.alerte_valider);
        valider.setEnabled(true);
        valider.setClickable(true);

		// "dataAppFile" holds the remembered email, password and type that testConnexion writes.
		_prefs = getSharedPreferences("dataAppFile", MODE_PRIVATE);
		email = _prefs.getString("email", "");
		String p = _prefs.getString("password", "");
		_name = intent.getExtras().getString("NAME_DOC");
		if(_name != null)
			Log.d(this.getClass().getSimpleName(),_name);
		_email.setText(email);
		_pwd.setText(p);

		// Reset to empty, so the button below takes the connect() route unless something sets a
		// hash first.
		passwordhash="";

		_builder = new AlertDialog.Builder(Activity_Login_password_dp.this);
		_builder.setPositiveButton("ok", null);

		// Si les champs ne sont pas vides
		if (email.length() > 0 & p.length() > 0) {
			Log.d("aina", "tafiditra");
			_remember.setChecked(true);
            valider.setEnabled(false);
            valider.setClickable(false);
			connect();
		}

		valider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty hash means a normal email and password login. Otherwise MyAsyncTask
				// logs in by hash in the background.
				if(passwordhash.equals("") == true){
					valider.setEnabled(false);
					valider.setClickable(false);
					connect();
				}
				else{
					valider.setEnabled(false);
					valider.setClickable(false);
					MyAsyncTask thread = new MyAsyncTask();
					thread.execute();
				}
			}
		});

		Log.d("Activity_Login_password_dp onCreate ", "Fin");

	}

	// A chaque clique d'un bouton :
	@Override
	public void onClick(View v)
	{
		// Records the account type chosen by the tapped button, then logs in the same way as the
		// validate button.
		switch (v.getId())
		{
			default :
				break;
			case R.id.connectionCustomer :
				_type = "CUSTOMER";
				valider.setEnabled(false);
				valider.setClickable(false);
				connect();
				break;
			case R.id.connectionProvider :
				_type = "PROVIDER";
                valider.setEnabled(false);
                valider.setClickable(false);
				connect();
				break;
		}
	}

	// Quand la connexion est instanciée :
	private void connect()
	{
		Log.d("Activity_Login_password_dp connect ", "Début");
		String email = _email.getText().toString();
		String pwd = _pwd.getText().toString(), p = ".+@.+\\.[a-z]+";
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(email);

		// Connection à une popup
		_builder = new AlertDialog.Builder(Activity_Login_password_dp.this);
		_builder.setPositiveButton("ok", null);

		// An empty email fails the pattern first, so the PopUpLog branch below is reached only
		// when the password is empty.
		if (matcher.matches() == false)
		{
			_builder.setMessage(getString(R.string.PopUpLogMail));
			_builder.show();
		}
		else if (email.length() == 0 || pwd.length() == 0)
		{
			_builder.setMessage(getString(R.string.PopUpLog));
			_builder.show();
		}
		else
		{
			try
			{
				// The dialog stays up until a response, an error or an exception handler dismisses
				// it.
				progressDialog = ProgressDialog.show(Activity_Login_password_dp.this, getString(R.string.Loading), getString(R.string.Loading));
				if (_type == "PROVIDER")
					volleyPostConnexion(true);
				else
					volleyPostConnexion(false);
			}
			catch (Exception ex)
			{
				progressDialog.dismiss();
				ex.printStackTrace();
			}
		}
		Log.d("Activity_Login_password_dp connect ", "Fin");
        // The button comes back as soon as the request is queued, because Volley answers later on
        // its own callback.
        valider.setEnabled(true);
        valider.setClickable(true);
	}

	// Pour lancer une connexion instanciée :
	public void volleyPostConnexion(Boolean _provider)
	{
		Log.d("Activity_Login_password_dp volleyPostConnexion ", "Début");
		// Definition de GSON
		_gson = new Gson();
		VolleyService _volleyService = new VolleyService();
		// Definition de l'URL :
		String _urlC = _volleyService.getConnexionUrl(false);
		// The request body is the JSON object built from getParams, with "email" and "password"
		// keys.
		JsonObjectRequest _jsObjRequest = new JsonObjectRequest(_urlC,
				new JSONObject(getParams(_email.getText().toString(),
						_pwd.getText().toString())),
				new Response.Listener<JSONObject>()
				{
					@Override
					// Si la reponse est bon
					public void onResponse(JSONObject response)
					{
						try
						{
							Log.d("Activity_Login_password_dp volleyPostConnexion ",
									"Try");

							VolleyLog.d(
									"Response:%n %s",
									_gson.fromJson(response.toString(4),
											WSConnection.class));

							// Passer la reponse en cConnexion
							_connection = _gson.fromJson(response.toString(4),
									WSConnection.class);

							// Test sur la connexion
							testConnexion(_connection);
						}
						catch (Exception ex)
						{
							progressDialog.dismiss();
							_builder.setMessage(getString(R.string.PopUpLog));
							_builder.show();
							ex.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.d("Activity_Login_password_dp volleyPostConnexion ",
								"onErrorResponse - Mot de passe n'est pas bon");
						VolleyLog.e("Error: ", error.getMessage());
						progressDialog.dismiss();
						_builder.setMessage(getString(R.string.PopUpLog));
						_builder.show();
					}
				});

		// The tag lets onStop cancel this request with cancelAll(this).
		_jsObjRequest.setTag(this);

		Log.d("Activity_Login_password_dp volleyPostConnexion ", "Fin");
		
		_requestQueue.add(_jsObjRequest);
	}

	// Generer les paramètres
	private Map<String, String> getParams(String userLogin, String userPassword)
	{
		Map<String, String> _params = new HashMap<String, String>();

		_params.put("email", userLogin);
		_params.put("password", userPassword);

		return _params;
	}

	// Valider la connexion avec succée
	private void testConnexion(WSConnection WSc)
	{
		Log.d("Activity_Login_password_dp testConnexion ", "Début");
		try
		{
			String s = WSc.getMessage();
			// An empty server message means success. A null message throws a NullPointerException,
			// which the catch below handles by re-enabling the button.
			if (s.length() == 0)
			{
				Log.d("Activity_Login_password_dp testConnexion ",
						"Try - Si la connexion a réussi");

				// Enregistrer les préférences du clients
				SharedPreferences.Editor editor = _prefs.edit();
				// Credentials are kept only when "remember" is ticked; otherwise they are cleared
				// so that the next launch does not auto-connect.
				if (_remember.isChecked())
				{
					editor.putString("email", _email.getText().toString());
					editor.putString("password", _pwd.getText().toString());
					// A remembered login with no type chosen is stored as "CUSTOMER".
					editor.putString("type", _type == null ? "CUSTOMER" : _type);
					progressDialog.dismiss();
				}
				else
				{
					editor.putString("email", "");
					editor.putString("password", "");
					editor.putString("type", _type);
					progressDialog.dismiss();
				}
				editor.apply();
				Log.d("Activity_Login_password_dp testConnexion ",
						"Try - strDepotId = " + strDepotId);
				intent.putExtra("userkey", WSc.getUserKey());
				intent.putExtra("strDepotId", strDepotId);
				// create_document must run before startActivity, so that the "path" extra is
				// already on the intent.
				create_document();
				startActivity(intent);
				finish();
			}
			else
			{
				Log.d("Activity_Login_password_dp testConnexion ",
						"Try - p_Connection.getMessage().length() != 0");

				_builder.setMessage(getString(R.string.PopUpLog));
				_builder.show();
				progressDialog.dismiss();
			}
		}
		catch (Exception ex)
		{
            valider.setEnabled(true);
            valider.setClickable(true);
			progressDialog.dismiss();
			ex.printStackTrace();
		}
		Log.d("Activity_Login_password_dp testConnexion ", "Fin");
	}

	@Override
	protected void onStop()
	{
		// Drops pending login requests tagged with this activity, so their callbacks do not run
		// after it stops.
		_requestQueue.cancelAll(this);
		super.onStop();
	}

    Bundle bundle;
    Storage_dp storage_dp;
    String typeDoc;


    void create_document() {
        Log.d("Activity_Login_password_dp create_document", "Début");
		Log.d("Activity_Login_password_dp create_document","Eto ovana");
        try {
			Intent intent = getIntent();
			// "DEPOT" carries the depot as JSON, which Gson turns back into a Depot.
			String str_depot = intent.getExtras().getString("DEPOT");
			Gson gson = new Gson();
			Depot depot = gson.fromJson(str_depot, Depot.class);
			Log.d("Activity_Login_password_dp create_document", "before depot = " + depot.toString());
			Uri temp = depot.getPdf(_name);
			if(temp == null)
				Log.d("Activity_Login_password_dp create_document", "temp is NULL ");
			else
				Log.d("Activity_Login_password_dp create_document", "temp is NOT NULL = " + temp);
			// If getPdf returns null, this line throws; the exception is only logged and the
			// intent goes on without "path".
			this.intent.putExtra("path",temp.getPath());

			Log.d("Activity_Login_password_dp create_document","Ok");
        }
		catch (Exception ex)
		{
			Log.d("Activity_Login_password_dp create_document", "Exception = " + ex);
		}

		Log.d("Activity_Login_password_dp create_document", "Fin");
    }


	private String userkey;
	String email,passwordhash;
	Intent intent;
	class MyAsyncTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Set to false when the task is cancelled.
		 */
		private volatile boolean running = true;
		/**
		 * Turned false by any failure in doInBackground, which tells onPostExecute to show the
		 * error popup.
		 */
		boolean password_good = true;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Pins the current orientation so that a rotation does not recreate the activity while
			// the task runs.
			lockScreenOrientation();

		}

		@Override
		protected void onCancelled()
		{
			this.running = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			WebService webService = new WebService();
			try
			{
				Log.e("email", email);
				// Calls WebService synchronously on the task's background thread.
				WSConnectionH userConnection = webService.getCConnection_Par_Hash(email, passwordhash);
				userkey = userConnection.getUserKey();
				intent.putExtra("userkey", userkey);
				Log.d("Activity_Login_password_dp MyAsyncTask ", "doInBackground - strDepotId = " + strDepotId);
				intent.putExtra("strDepotId", strDepotId);

				// An empty user key is treated as a failed login: the thrown exception sends
				// control to the catch block.
				if (userkey.equals("") == false){
					create_document();
					startActivity(intent);
					finish();
				}
				else
					throw new Exception();
			} catch (Exception e)
			{
				e.printStackTrace();
				Log.e("exception", e.toString());
				valider.setEnabled(true);
				valider.setClickable(true);
				progressDialog.dismiss();
                password_good = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
            if(password_good)
			    finish();
            else {
                _builder.setMessage(getString(R.string.PopUpLog));
                _builder.show();
            }
		}

		private void lockScreenOrientation()
		{
			// Maps the current orientation to a fixed one; any value other than portrait becomes
			// landscape.
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		private void unlockScreenOrientation()
		{
			// SENSOR hands the orientation back to the device sensor, undoing
			// lockScreenOrientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}



}
