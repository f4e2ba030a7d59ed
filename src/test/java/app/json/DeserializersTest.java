/*
 * Builds a Gson with the app's three custom deserializers and checks that a field of each JSON
 * object picks the concrete class: serviceType for services, and the type field or its absence for
 * receipts. It also checks that the list deserializer drops an element it cannot parse and keeps
 * the rest.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.ReceiptListType;
import app.api.ReceiptType;
import by.st.dp.beans.receipt.GoodReceipt;
import by.st.dp.beans.receipt.Receipt;
import by.st.dp.beans.receipt.RefuelReceipt;
import by.st.dp.beans.service.Service;
import by.st.dp.beans.service.parking.Parking;
import by.st.dp.beans.service.station.Station;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's JSON deserializers, registered as ApiClient registers them. */
@RunWith(RobolectricTestRunner.class)
public class DeserializersTest {
    /**
     * Receipts and receipt lists are registered by the Type that ReceiptType and ReceiptListType
     * report, so each fromJson call below must pass that same getType() value to reach them.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Service.class, new ServiceDeserializer())
            .registerTypeAdapter(new ReceiptListType().getType(), new ReceiptListDeserializer())
            .registerTypeAdapter(new ReceiptType().getType(), new ReceiptDeserializer())
            .create();

    /**
     * A fuel receipt with no type field; it is expected back as a RefuelReceipt and is reused
     * below as the element of the list that parses.
     */
    private static final String FUEL = "{\"operationId\":7,\"dateTime\":1700000000000,\"totalAmount\":52.5,"
            + "\"gasStationName\":\"No 1\",\"dispencerNumber\":2,\"nozzleNumber\":1,\"fuelType\":\"AI-95\","
            + "\"totalFuel\":20.0,\"discount\":0.5}";

    @Test
    public void serviceTypePicksParkingOrStation() {
        Service parking = gson.fromJson("{\"serviceType\":\"PARKING\",\"fullDayTariff\":10.0,\"hourTariff\":1.5,\"openingHours\":\"8-20\","
                + "\"latitude\":53.9,\"longitude\":27.5,\"number\":12,\"parkingPlacesNumber\":40,\"address\":\"Main st\"}", Service.class);
        Service station = gson.fromJson("{\"serviceType\":\"GAS_STATION\",\"id\":3,\"name\":\"No 3\",\"fullAddress\":\"Ring rd\","
                + "\"cWidth\":53.8,\"cLongitude\":27.6,\"typeStation\":\"FUEL\",\"numberPumps\":4,\"hasGoods\":true}", Service.class);
        assertTrue(parking instanceof Parking);
        assertEquals(Double.valueOf(1.5), ((Parking) parking).getHourTariff());
        assertTrue(station instanceof Station);
        // The station's cWidth and cLongitude fields become its location, so latitude 53.8 is read
        // back through getLocation().
        assertEquals(53.8, station.getLocation().getLatitude(), 0.0);
        assertEquals(4, ((Station) station).getPumpCount());
    }

    @Test
    public void receiptTypePicksFuelOrGoods() {
        Receipt fuel = gson.fromJson(FUEL, new ReceiptType().getType());
        Receipt goods = gson.fromJson("{\"type\":\"goods\",\"operationId\":8,\"dateTime\":1700000000000,\"totalAmount\":4.2,"
                + "\"gasStationName\":\"No 1\",\"gasStationAddress\":\"Ring rd\",\"loyalCardNumber\":\"77\",\"discount\":0.0,"
                + "\"paymentCardNumber\":\"4111 **** 1111\",\"orderToTime\":false,\"items\":[]}", new ReceiptType().getType());
        assertTrue(fuel instanceof RefuelReceipt);
        // The JSON says AI-95 but RON95 is expected, so the fuel name is turned into a different
        // code.
        assertEquals("RON95", ((RefuelReceipt) fuel).getFuelTypeCode());
        assertTrue(goods instanceof GoodReceipt);
        assertEquals(8, goods.getOperationId());
    }

    @Test
    public void listSkipsAnItemThatDoesNotParse() {
        // The second element has type sum and only an operationId; one receipt is expected, the
        // fuel one with operationId 7.
        List<Receipt> receipts = gson.fromJson("[" + FUEL + ",{\"type\":\"sum\",\"operationId\":9}]", new ReceiptListType().getType());
        assertEquals(1, receipts.size());
        assertEquals(7, receipts.get(0).getOperationId());
    }
}
