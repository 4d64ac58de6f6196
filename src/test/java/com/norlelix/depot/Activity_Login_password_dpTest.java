/*
 * Drives the login screen under Robolectric against a local DepotWebServer that holds one account.
 * Each test builds the screen from an intent whose depot folder holds facture.pdf. It then types
 * credentials or saves them beforehand, and lets the main looper run until the next screen starts
 * or a pop-up shows. The tests check the extras forwarded to the storage choice screen, the user
 * key the server gives, and what the screen stores in the "dataAppFile" preferences.
 */
package com.norlelix.depot;

import static com.norlelix.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.activity.afge.R;
import com.norlelix.ws.stub.DepotWebServer;
import com.norlelix.ws.v1.WebService;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Activity_Login_password_dpTest {
    private static final String EMAIL = "marie@depot.fr", PASSWORD = "secret";
    /**
     * Sent to the hash route to get this account's user key. The server accepts it only if it
     * equals the server's hex SHA-256 of PASSWORD.
     */
    private static final String PASSWORD_SHA256 = "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411";
    /**
     * Static, so only the first test to run starts a server and later tests reuse it.
     */
    private static boolean serverStarted;
    private File pdf;

    @Before
    public void startServer() throws Exception {
        if (!serverStarted) {
            int port;
            // Binding port 0 lets the system pick a free port. The socket is closed before the
            // server binds that same port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            DepotWebServer.main(new String[] {String.valueOf(port), EMAIL + ":" + PASSWORD});
            // VolleyService reads this property on each call, so its URLs, and WebService's
            // requests through them, reach the local server.
            System.setProperty("ws.url", "http://localhost:" + port + "/");
            serverStarted = true;
        }
        // createTempFile reserves a unique name. Deleting that file and making a directory in its
        // place gives each test a fresh folder.
        File folder = File.createTempFile("depot", "");
        folder.delete();
        folder.mkdir();
        pdf = new File(folder, "facture.pdf");
        pdf.createNewFile();
    }

    private Activity_Login_password_dp open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Login_password_dp.class)
                .putExtra("strDepotId", "12")
                .putExtra("TYPE_DOC", "FACTURE")
                .putExtra("NAME_DOC", "facture")
                .putExtra("DEPOT", "{\"folder\":\"" + pdf.getParent() + "\"}")
                .putExtra("URI_IMAGE", "file:///scan.jpg");
        return Robolectric.buildActivity(Activity_Login_password_dp.class, intent).setup().get();
    }

    private static void type(Activity_Login_password_dp activity, String email, String password, boolean remember) {
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.mdp)).setText(password);
        ((CheckBox) activity.findViewById(R.id.remember)).setChecked(remember);
    }

    private static Intent awaitNextScreen(Activity_Login_password_dp activity) throws InterruptedException {
        // The started intent is recorded on the shadow. Peeking leaves it queued, so the get that
        // follows still returns it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_choisir_storage_dp.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dataAppFile", Context.MODE_PRIVATE);
    }

    @Test
    public void validerLogsInAndRemembersTheAccount() throws Exception {
        Activity_Login_password_dp activity = open();
        type(activity, EMAIL, PASSWORD, true);
        activity.findViewById(R.id.alerte_valider).performClick();

        Intent next = awaitNextScreen(activity);
        // Asks the server directly for this account's key, which must equal the key the screen
        // forwarded.
        String userKey = new WebService().getCConnection_Par_Hash(EMAIL, PASSWORD_SHA256).getUserKey();
        assertEquals(userKey, next.getStringExtra("userkey"));
        assertEquals("12", next.getStringExtra("strDepotId"));
        assertEquals("FACTURE", next.getStringExtra("TYPE_DOC"));
        assertEquals(pdf.getPath(), next.getStringExtra("path"));
        // With remember checked, the typed email and password are expected in the preferences.
        assertEquals(EMAIL, prefs().getString("email", null));
        assertEquals(PASSWORD, prefs().getString("password", null));
    }

    @Test
    public void mistakesShowTheirPopUp() throws Exception {
        Activity_Login_password_dp activity = open();
        type(activity, "marie.depot.fr", PASSWORD, false);
        activity.findViewById(R.id.alerte_valider).performClick();
        // The email without "@" is rejected before any request: the mail pop-up shows, and no
        // ProgressDialog appears among the shown dialogs.
        assertEquals(activity.getString(R.string.PopUpLogMail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog instanceof ProgressDialog);

        type(activity, EMAIL, "wrong", false);
        activity.findViewById(R.id.alerte_valider).performClick();
        // ProgressDialog extends AlertDialog, so the latest alert stays the progress dialog until
        // the server's refusal replaces it with the login pop-up.
        idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog popUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.PopUpLog), shadowOf(popUp).getMessage());
        // Null here means the refused login started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void providerLogsInWithoutRemembering() throws Exception {
        Activity_Login_password_dp activity = open();
        type(activity, EMAIL, PASSWORD, false);
        activity.findViewById(R.id.connectionProvider).performClick();

        assertNotNull(awaitNextScreen(activity).getStringExtra("userkey"));
        // Logging in with the provider button stores an empty email instead of the typed one, and
        // records the account type as PROVIDER.
        assertEquals("", prefs().getString("email", null));
        assertEquals("PROVIDER", prefs().getString("type", null));
    }

    @Test
    public void rememberedAccountConnectsOnOpening() throws Exception {
        // commit writes synchronously, so the saved account is present before the screen opens and
        // connects on its own.
        prefs().edit().putString("email", EMAIL).putString("password", PASSWORD).commit();
        Activity_Login_password_dp activity = open();

        assertNotNull(awaitNextScreen(activity).getStringExtra("userkey"));
    }
}
