package messaging;

/**
 * Message Data Meta Description Provider. Used by {@link MessageData} to understand and parse the
 * incoming message.
 */
public interface PacketInfoProvider {

    /**
     * @param packetID Packet ID
     * @return Packet info corresponding to packetID
     * @see MessageData Refer for more information on format
     */
    byte[][] getPacketInfo(byte packetID);
}
