/*
 * Robolectric tests of what the app does with push messages and around sign-in. deliver creates
 * the app's messaging service, adds a sender to the Bundle and hands it over as a RemoteMessage;
 * shown returns the one posted notification; tap gives the Intent its content PendingIntent holds,
 * which tests then start. Messages with gcm.n keys lead to Home on the notifications screen, while
 * one with plain title and body keys leads to the authorization activity with a PUSH flag. Further
 * tests cover the token sent with sign-in, the SMS code read during registration, analytics lines
 * per log tag, and the device report. deviceId runs before each test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.FragmentActivity;
import app.fastlogin.FastLoginFragment;
import app.notifications.view.NotificationsFragment;
import app.receipts.list.ReceiptsFragment;
import app.register.confirm.RegisterConfirmFragment;
import by.st.dp.activities.authorization.AuthorizationActivity;
import by.st.dp.activities.home.HomeActivity;
import by.st.dp.fcm.FirebaseMessagingService;
import by.st.dp.views.SmallEditField;
import by.st.drivepay.R;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** Push messages, the SMS code, analytics events and the device report. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppRun {

    /**
     * Written into secure settings before each test, so the report's androidId can be compared
     * exactly.
     */
    private static final String DEVICE_ID = "3f9c2a17b04e6d58";

    /** The platform gives every device its id (Robolectric's has none). */
    @Before
    public void deviceId() {
        // Runs before every test, so any code reading ANDROID_ID gets this fixed value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** FCM creates the app's messaging service and hands it a message. */
    private static FirebaseMessagingService deliver(Bundle message) {
        // create() runs the service's onCreate, so it is set up before the message arrives.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // RemoteMessage reports the sender from the "from" key of its Bundle.
        message.putString("from", "1234567890");
        service.onMessageReceived(new RemoteMessage(message));
        // Lets work the service posted run before callers look for notifications.
        idle();
        return service;
    }

    private static Notification shown(Context service) {
        List<Notification> all = Shadows.shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is expected; none or a second one fails here, so each test
        // delivers a single message.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent tap(Notification notification) {
        // The PendingIntent's shadow keeps the Intent it was built from, which is what a tap would
        // launch.
        return Shadows.shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationPushOpensNotificationsAndReloadsAnAwaitedReceipt() throws Exception {
        FragmentActivity home = home();
        openFromDrawer(home, R.string.home_navbar_row_receipts);
        assertTrue(screen(home) instanceof ReceiptsFragment);
        // The first receipts load must finish first, so the later count of 2 can only come from
        // the push.
        waitUntil(() -> server.received("gasstation/operationsList").size() == 1);

        Bundle message = new Bundle();
        // In FCM's key scheme gcm.n.e set to "1" marks a notification message, whose title and
        // body come from gcm.n.title and gcm.n.body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Order ready");
        message.putString("gcm.n.body", "Your order is ready at the counter");
        FirebaseMessagingService service = deliver(message);

        Notification notification = shown(service);
        // The channel id the service posts these messages on.
        assertEquals("generalChannel", notification.getChannelId());
        assertEquals("Order ready", notification.extras.getString(Notification.EXTRA_TITLE));
        // the receipts screen awaits a cafe receipt: the broadcast reloads it
        waitUntil(() -> server.received("gasstation/operationsList").size() == 2);

        Intent tap = tap(notification);
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // start launches the tapped Intent as an activity and returns it, so the test sees where
        // the tap lands.
        FragmentActivity opened = (FragmentActivity) start(tap);
        assertTrue(screen(opened) instanceof NotificationsFragment);
    }

    @Test
    public void notificationPushWithoutATitleIsShownWithItsBody() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Your order is ready at the counter");
        // Without a title the notification's text must still carry the body.
        Notification notification = shown(deliver(message));
        assertEquals("Your order is ready at the counter", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataPushOpensTheLauncherAndFastSignInShowsNotifications() throws Exception {
        // the user has set a smart code on an earlier sign-in
        Activity first = launch();
        ((EditText) first.findViewById(R.id.vLogin)).setText("375291234567");
        ((EditText) first.findViewById(R.id.vPassword)).setText("Secret123");
        ((CheckBox) first.findViewById(R.id.vUseFastLogin)).setChecked(true);
        // Signing in with fast login ticked leads to the fast-login screen, where a smart code is
        // set.
        first.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> screen((FragmentActivity) first) instanceof FastLoginFragment);
        first.findViewById(R.id.btnUseSmartCode).performClick();
        idle();
        // This code is what the launcher asks for when the push is tapped below.
        typeCode(first, "2580");

        // Plain title and body keys without gcm.n.e make this a data message.
        Bundle message = new Bundle();
        message.putString("title", "New fine");
        message.putString("body", "A fine was issued for your vehicle");
        Intent tap = tap(shown(deliver(message)));
        assertEquals(AuthorizationActivity.class.getName(), tap.getComponent().getClassName());
        // The PUSH extra marks the authorization launch as coming from a push.
        assertTrue(tap.getBooleanExtra("PUSH", false));

        Activity launcher = start(tap);
        // The same code signs in quickly; the launcher then starts Home, which Robolectric only
        // records, so the test starts it itself.
        typeCode(launcher, "2580");
        waitUntil(() -> Shadows.shadowOf(launcher).peekNextStartedActivity() != null);
        FragmentActivity home = (FragmentActivity) start(Shadows.shadowOf(launcher).getNextStartedActivity());
        assertTrue(screen(home) instanceof NotificationsFragment);
    }

    /**
     * Digit keys are found by a tag equal to the digit within the content view.
     */
    private static void typeCode(Activity activity, String code) {
        for (char digit : code.toCharArray()) {
            activity.findViewById(android.R.id.content).findViewWithTag(String.valueOf(digit)).performClick();
            // Idles after each press so each digit is handled before the next.
            idle();
        }
    }

    @Test
    public void newTokenIsSentWithTheNextSignIn() throws Exception {
        // The token is handed to a fresh service before sign-in; the first authorization request
        // made by home() must carry it.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("fcm-token-7Qx2");
        home();
        assertEquals("fcm-token-7Qx2", server.received("client/authorization").get(0).get("token").getAsString());
    }

    @Test
    public void smsCodeIsReadAndConfirmedOnRegistration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FragmentActivity activity = (FragmentActivity) launch();
        activity.findViewById(R.id.btnRegister).performClick();
        idle();
        // type sets the text of the EditText inside each SmallEditField.
        type(activity, R.id.phoneNumber, "375291110002");
        type(activity, R.id.password, "Secret456");
        type(activity, R.id.repeatPassword, "Secret456");
        type(activity, R.id.firstName, "Anna");
        type(activity, R.id.lastName, "Sidorova");
        type(activity, R.id.patronymic, "Petrovna");
        ((CheckBox) activity.findViewById(R.id.female)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.offert)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.private_policy)).setChecked(true);
        activity.findViewById(R.id.register).performClick();
        // Registering moves to the confirmation screen, which waits for the SMS code.
        waitUntil(() -> screen(activity) instanceof RegisterConfirmFragment);

        // Play services hands the app the SMS it retrieved
        String sms = "Your confirmation code: " + server.smsCode("375291110002");
        Bundle extras = new Bundle();
        // Status code 0 is success in Play services' status codes.
        extras.putParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(0));
        extras.putString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", sms);
        // The SMS retriever action with the package set, so only this app's receivers get it.
        context.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .setPackage(context.getPackageName()).putExtras(extras));

        waitUntil(() -> screen(activity) instanceof FastLoginFragment);
        // Assumes the code is the last four characters of the SMS; with a code of 4821 the message
        // ends in "4821" and that must be the confirmed code.
        assertEquals(sms.substring(sms.length() - 4), server.received("client/confirmCode").get(0).get("code").getAsString());
    }

    private static void type(Activity activity, int field, String text) {
        ((SmallEditField) activity.findViewById(field)).getEditText().setText(text);
    }

    @Test
    public void signInAndOpeningRegistrationRecordTheirEventsInEachSink() throws Exception {
        // Opening registration is expected to log registration_start, and the sign-in in home() to
        // log enter.
        Activity signIn = launch();
        signIn.findViewById(R.id.btnRegister).performClick();
        idle();
        home();
        for (String sink : new String[] {"AppsFlyer", "AppEvents", "Crashlytics", "FirebaseAnalytics"}) {
            StringBuilder logged = new StringBuilder();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(sink)) {
                // A line logged with a throwable fails the test, so a sink that failed while
                // logging is caught.
                assertEquals(null, item.throwable);
                logged.append(item.msg).append('\n');
            }
            // The failure message carries every line the sink logged.
            assertTrue(sink + ": " + logged, logged.toString().contains("registration_start"));
            assertTrue(sink + ": " + logged, logged.toString().contains("enter"));
        }
    }

    @Test
    public void deviceReportReachesTheServerAfterSignIn() throws Exception {
        home();
        // The report is sent once after sign-in.
        waitUntil(() -> server.received("client/log").size() == 1);
        JsonObject sent = server.received("client/log").get(0);
        assertEquals("AUTHORIZATION", sent.get("type").getAsString());
        // The report is a JSON string inside the request's data field, so it is parsed a second
        // time.
        JsonObject report = JsonParser.parseString(sent.get("data").getAsString()).getAsJsonObject();
        for (String field : new String[] {"deviceName", "androidVersion", "networkState", "wifiState", "diskInfo", "ramInfo", "appVersion", "apps"}) {
            // Only presence is checked, since these values vary by host.
            assertNotNull(field, report.get(field));
        }
        // Matches the id written by deviceId.
        assertEquals(DEVICE_ID, report.get("androidId").getAsString());
    }
}
