/*
 * Calls ServerConnector directly against the test server from AppTest and checks the parsed
 * objects. It covers the five seeded borders with their points of interest and cameras, and queue
 * reports and chat messages that are written and read back. It also checks what each call returns
 * when the server is stopped. Reads return wrapper objects whose inner field is null for an
 * unknown border or a failed request; sends return false or SENDING_ERROR.
 */
package com.talvofen.border;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvofen.border.export.Border;
import com.talvofen.border.export.BorderPOIType;
import com.talvofen.border.export.OnlineCamera;
import com.talvofen.border.export.QueueInfo;
import com.talvofen.border.export.UserMessage;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.network.ServerConnector.SendingResult.Result;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** The network layer that the border list, border info, cameras, queue and chat rest on. */
public class ServerConnectorTest extends AppTest {

    /**
     * A single connector serves the whole test instance, including the calls made after the server
     * is stopped and restarted.
     */
    private final ServerConnector connector = new ServerConnector();

    @Test
    public void readsBordersAndCameras() {
        List<Border> borders = connector.getAllBorders();
        assertEquals(5, borders.size());
        int[] codes = borders.stream().mapToInt(b -> b.code).toArray();
        // The borders arrive in ascending code order, so index 0 below is Brest - Terespol.
        assertEquals("[101, 102, 201, 202, 301]", Arrays.toString(codes));
        Border brest = borders.get(0);
        assertEquals("Brest - Terespol", brest.name);
        assertEquals("pl", brest.countryCode);
        assertEquals(52.0789, brest.latitude, 1e-9);
        assertEquals(2, brest.cameras_cnt);
        assertEquals(3, brest.version);
        assertEquals(6, brest.infrastructure.listOfPois.size());
        assertEquals(BorderPOIType.CHECKPOINT, brest.infrastructure.listOfPois.get(0).type);
        assertEquals(23.6655, brest.infrastructure.listOfPois.get(0).locationData.lon, 1e-9);

        assertTrue(connector.getBorderByCode(101).border.description.contains("Bug river"));
        // An unknown code does not throw; it yields a result whose border is null.
        assertNull(connector.getBorderByCode(999).border);

        List<OnlineCamera> cameras = connector.getOnlineCamerasByBorderCode(101).cameras.mOnlineCameras;
        assertEquals(2, cameras.size());
        // The pattern accepts any host and port, because the test server's address can differ from
        // run to run.
        assertTrue(cameras.get(0).broadcastUrl, cameras.get(0).broadcastUrl.matches("http://.+/cameras/1\\.jpg"));
        assertTrue(cameras.get(1).webUrl_v2, cameras.get(1).webUrl_v2.matches("http://.+/cameras/2\\.html"));
        // A border without cameras gives an empty list, not a null one.
        assertTrue(connector.getOnlineCamerasByBorderCode(102).cameras.mOnlineCameras.isEmpty());
    }

    @Test
    public void sendsQueueReportsAndMessages() {
        // Border 202 has no queue report yet, so the values read after the send can only come from
        // this send.
        assertNull(connector.getQueueInfoForBorder(202).queueInfo);
        // The constructor arguments land in order in car_in, cat_out, truck_in and truck_out, as
        // the reads below show.
        assertTrue(connector.sendQueueInfo(new QueueInfo(202, 12, 3, 40, 7)));
        QueueInfo latest = connector.getQueueInfoForBorder(202).queueInfo;
        assertEquals(202, latest.borderCode);
        assertEquals(12, latest.car_in);
        assertEquals(3, latest.cat_out);
        assertEquals(40, latest.truck_in);
        assertEquals(7, latest.truck_out);

        List<UserMessage> seeded = connector.getMessageListForBorder(101).messagesList.messages;
        List<String> names = seeded.stream().map(m -> m.userName).collect(Collectors.toList());
        assertTrue(names.toString(), names.indexOf("Marina") < names.indexOf("Alex"));
        assertEquals(52.0842, seeded.get(names.indexOf("Marina")).locationData.lat, 1e-9);
        // Messages come newest first, which is why the message just sent is expected at index 0
        // below.
        for (int i = 1; i < seeded.size(); i++) {
            assertTrue(seeded.get(i - 1).messageTime >= seeded.get(i).messageTime);
        }
        assertEquals(Result.SENT,
                connector.sendMessage(new UserMessage(202, "Ivan", "Ten cars ahead", null, null)).result);
        UserMessage newest = connector.getMessageListForBorder(202).messagesList.messages.get(0);
        assertEquals("Ten cars ahead", newest.userMessage);
        assertTrue(newest.messageTime > 0);
        // A message with an empty user name is refused.
        assertEquals(Result.SENDING_ERROR,
                connector.sendMessage(new UserMessage(202, "", "No name", null, null)).result);
    }

    @Test
    public void failsSoftlyWhenTheServerIsDown() {
        // With the server stopped, every call must return null, false or SENDING_ERROR instead of
        // throwing.
        server.stop();
        try {
            assertNull(connector.getAllBorders());
            assertNull(connector.getBorderByCode(101).border);
            assertNull(connector.getOnlineCamerasByBorderCode(101).cameras);
            assertNull(connector.getQueueInfoForBorder(101).queueInfo);
            assertNull(connector.getMessageListForBorder(101).messagesList);
            assertFalse(connector.sendQueueInfo(new QueueInfo(101, 1, 1, 1, 1)));
            assertEquals(Result.SENDING_ERROR,
                    connector.sendMessage(new UserMessage(101, "Ivan", "Hello", null, null)).result);
        } finally {
            server.start(serverPort());
        }
    }
}
