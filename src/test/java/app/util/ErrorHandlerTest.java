/*
 * Feeds different throwables to ErrorHandler.toUserMessage and checks the text: an HTTP error's
 * JSON body yields its errorDescription, while unknown host, socket timeout and other I/O errors
 * each map to their own string resource.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import by.st.drivepay.R;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.HttpException;
import retrofit2.Response;

/** The text the user sees for each kind of failure. */
@RunWith(RobolectricTestRunner.class)
public class ErrorHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String message(Throwable error) {
        return ErrorHandler.INSTANCE.toUserMessage(error, context);
    }

    @Test
    public void serverErrorBodyGivesItsDescription() {
        // The body carries both an errorCode and an errorDescription; the description is the text
        // expected for the user.
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"),
                "{\"errorCode\":\"WRONG_CREDENTIALS\",\"errorDescription\":\"Wrong phone or password\"}");
        assertEquals("Wrong phone or password", message(new HttpException(Response.error(400, body))));
    }

    @Test
    public void unknownHost() {
        assertEquals(context.getString(R.string.error_unknown_host), message(new UnknownHostException("api")));
    }

    @Test
    public void socketTimeoutIsNotTakenForOtherIoErrors() {
        // SocketTimeoutException is a subclass of IOException, so this expects the timeout message
        // rather than the general I/O one.
        assertEquals(context.getString(R.string.error_socket_timeout), message(new SocketTimeoutException()));
    }

    @Test
    public void otherIoError() {
        assertEquals(context.getString(R.string.error_io), message(new IOException("reset")));
    }
}
