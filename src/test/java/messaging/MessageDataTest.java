package messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The watch packet codec: a header byte (format, type, 6-bit id), an optional count, then params
 * laid out by the packet info of the id. What the builder writes the parser reads back; a short
 * packet is read as far as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDataTest {
    private static final byte ID = 5;
    /** count, an int, a string with a 1-byte length, bytes with a 2-byte length, an unkeyed short */
    private static final PacketInfoProvider LAYOUT = id -> id == ID
            ? new byte[][]{{0, ID}, {1}, {2, 3}, {3, 5}, {3, 6, 11}, {4, 2}}
            : null;

    private static byte[] text(int length) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) 'x');
        return b;
    }

    private static byte[] build() {
        return new MessageData.MessageBuilder()
                .setFormat((byte) 1).setType((byte) 1).setMessageId(ID).setParamCount((byte) 3)
                .addIntParam((byte) 10, 300000)
                .addStringParam((byte) 11, new String(text(200)))
                .addShortSizedParam((byte) 12, (short) 300, text(300))
                .addRawShort((short) -2)
                .build().getPacket();
    }

    private static void assertRejected(byte[] packet, PacketInfoProvider layout) {
        try {
            MessageData.createFromByteArray(packet, layout);
            fail("read without its layout");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void builtPacketIsReadBack() {
        byte[] packet = build();
        assertEquals((byte) 0xC5, packet[0]);
        assertEquals(3, packet[1]);
        assertEquals(1 + 1 + 5 + 202 + 303 + 2, packet.length);

        MessageData read = MessageData.createFromByteArray(packet, LAYOUT);
        assertEquals(ID, read.getMessageId());
        assertEquals(1, read.getMessageType());
        assertEquals(300000, read.getParamInt((byte) 10));
        // a length of 200 does not fit a signed byte: it is read unsigned
        assertEquals(new String(text(200)), read.getParamString((byte) 11));
        assertArrayEquals(text(300), read.getParamBytes((byte) 12));
        assertFalse(read.toString().contains("isPartialData=true"));
    }

    @Test
    public void shortOrMislabelledPacketsAreRejectedOrReadAsFarAsTheyGo() {
        byte[] packet = build();
        // cut inside the string: what came before it is kept
        MessageData cut = MessageData.createFromByteArray(Arrays.copyOf(packet, 100), LAYOUT);
        assertTrue(cut.toString().contains("isPartialData=true"));
        assertEquals(300000, cut.getParamInt((byte) 10));
        assertFalse(cut.containsParam((byte) 11));

        // a length field that claims more than the packet holds
        byte[] lying = {ID, 1, 10, 1, 0, 0, 0, 11, (byte) 0xF0, 'a'};
        MessageData read = MessageData.createFromByteArray(lying, LAYOUT);
        assertTrue(read.toString().contains("isPartialData=true"));
        assertFalse(read.containsParam((byte) 11));

        // an id without a layout, and a layout registered under another id
        assertRejected(new byte[]{ID + 1}, LAYOUT);
        assertRejected(new byte[]{ID}, id -> new byte[][]{{0, ID + 1}});
        // a declared count that the params do not match
        try {
            new MessageData.MessageBuilder().setMessageId(ID).setParamCount((byte) 2)
                    .addByteParam((byte) 1, (byte) 1).build();
            fail("count mismatch built");
        } catch (IllegalArgumentException expected) {
        }
    }
}
