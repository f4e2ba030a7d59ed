/*
 * Checks that LoginStore keeps the password in its preferences under a form other than the plain
 * text yet hands back the plain text, and that the extra given with a login type comes back
 * unchanged.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import by.st.dp.beans.enums.LoginType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What LoginStore keeps goes through encrypt and comes back through decrypt. */
@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {

    @Test
    public void passwordAndFastLoginSecretRoundTrip() {
        LoginStore store = LoginStore.Companion.getInstance();
        store.setPassword("Secret123");
        store.setLoginType(LoginType.values()[0], "1234");
        assertNotEquals("Secret123", LoginStore.Companion.getPreferences().getString("PASSWORD", ""));
        assertEquals("Secret123", store.getPassword());
        assertEquals("1234", store.getLoginTypeExtra());
    }
}
