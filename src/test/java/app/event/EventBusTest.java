/*
 * Checks that a value posted to the event bus under an integer key reaches only the callback
 * subscribed to that key, and that unsubscribing the owner stops later deliveries.
 */
package app.event;

import static org.junit.Assert.assertEquals;

import app.event.bus.EventBusImpl;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EventBusImpl delivers a value to the subscribers of its key only, until they unsubscribe. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void deliveryByKey() {
        List<Object> sms = new ArrayList<>();
        List<Object> cafe = new ArrayList<>();
        Object owner = new Object();
        // Both callbacks are registered under the same owner object, and unsubscribe takes that
        // owner rather than a key.
        EventBusImpl.INSTANCE.subscribe2(owner, 3, v -> { sms.add(v); return Unit.INSTANCE; });
        EventBusImpl.INSTANCE.subscribe2(owner, 6, v -> { cafe.add(v); return Unit.INSTANCE; });
        EventBusImpl.INSTANCE.post(3, "1234");
        EventBusImpl.INSTANCE.unsubscribe(owner);
        // Posted after unsubscribe, so the first list keeps only the earlier value; key 6 never
        // gets a post and stays empty.
        EventBusImpl.INSTANCE.post(3, "5678");
        assertEquals(java.util.Arrays.asList("1234"), sms);
        assertEquals(java.util.Collections.emptyList(), cafe);
    }
}
