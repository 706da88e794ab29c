package com.selvevik.raven;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.auth.AuthenticationManager;
import com.selvevik.raven.bms.MessengerBMSService;
import com.selvevik.stubserver.StubServer;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * What the job tests share: one stub server for the test JVM's sandbox with the app's host
 * settings pointed at it, a signed-in app user, and waiting on the main looper.
 */
public class TestBackend {

    static StubServer server;

    /** The stub server, started on first use, with the app's host settings pointed at it. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        // again on each call: a test class before may have pointed the settings elsewhere
        server.pointAppHere();
        return server;
    }

    /**
     * A signed-in app user, as the sign-in job leaves one: the session from login/digits, the own
     * contact row with a name.
     */
    public static PlainClient signIn(String phone, String name) throws Exception {
        PlainClient me = new PlainClient(server(), phone, name);
        AuthenticationManager user = MessengerApplication.getInstance().getUserData();
        user.setUserId(me.userId);
        user.setAccessToken(me.accessToken);
        user.setPhoneNumber(phone);
        Method setBmsToken = AuthenticationManager.class.getDeclaredMethod("setBmsToken", String.class);
        setBmsToken.setAccessible(true);
        setBmsToken.invoke(user, me.bmsToken);
        MessengerApplication.getInstance().getDataManager().getContactsDao().insertBasic(me.userId, phone, name);
        return me;
    }

    /**
     * Robolectric runs no service for a bindService call: this runs the app's BMS service with the
     * config that initBmsServices hands it and gives its binder to the app's bind calls. Call
     * after signIn and before the screen that calls initBmsServices.
     */
    public static ServiceController<MessengerBMSService> connectBms() {
        MessengerApplication app = MessengerApplication.getInstance();
        AuthenticationManager user = app.getUserData();
        Intent intent = new Intent(app, MessengerBMSService.class)
                .putExtra("baseUrl", MessengerApplication.bmsUrl())
                .putExtra("token", user.getBmsToken())
                .putExtra("userId", user.getUserId())
                .putExtra("domain", MessengerApplication.BMS_DOMAIN)
                .putExtra("deviceId", "test-device");
        ServiceController<MessengerBMSService> service = Robolectric.buildService(MessengerBMSService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessengerBMSService.class),
                service.get().onBind(intent));
        return service;
    }

    /** The activity's fragment of the type, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The texts of a view and its children, each followed by "|". */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Runs the main looper until the condition holds; false after 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
