/*
 * Decodes quick settings packets received from a peer on its own Looper thread and applies them to
 * the connected device's setup manager. receivePacket queues each byte array on a Handler created
 * inside run, so packets are parsed one at a time on this thread. startThread must run first,
 * because packets that arrive before run has created the handler are dropped. parseData reads the
 * header byte and passes the packet to one of two payload parsers. parseQSResponsePacket rebuilds
 * both the quick settings list and their order, while parseQSSetInfoPacket updates only the order.
 */
package com.samsung.android.providers.quicksettings;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.service.WearableMessageHandler;

import app.account3.AssetUnzipper;
import app.account3.DebugFlags;
import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.utils.QuickSettingsUtils;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class PacketParser extends Thread {

	private static final String TAG = PacketParser.class.getSimpleName();
	public static final int DATA_AVAILABLE = 0;
	/**
	 * Handed out through getBuffer; QSSAPService appends a byte to it while releasing the agent.
	 */
	private final BufferStream mBuffer = new BufferStream();

	/**
	 * Written on the parser thread in run, and read on other threads by receivePacket and
	 * stopThread; volatile makes the assignment visible to them. It is null before run creates it
	 * and again after stopThread.
	 */
	private volatile Handler mHandler = null;

	public PacketParser() {
	}

	/**
	 * Gets buffer.
	 * 
	 * 
	 * @return The buffer.
	 */
	public BufferStream getBuffer() {
		return mBuffer;
	}

	/**
	 * @param data
	 */
	private boolean parseBool(final byte[] data, final int offset) {

		return data[offset] == 0x01;
	}

	/**
	 * Parse the capability packet.
	 * 
	 * 
	 * @param data
	 *            Byte data.
	 */
	private void parseCapabilityPacket(final byte[] data) {
		QSLog.d(TAG, "parseCapabilityPacket() - data len: "
				+ data.length);
	}

	/**
	 * Parse data.
	 * 
	 * 
	 * @param data
	 *            The data.
	 */
	private void parseData(final byte[] data) {
		QSLog.d(TAG, "parsing data of len: " + data.length);

		printReceiveByteArray(data);

		final PacketComponent component = new PacketComponent();

		// Only the first byte is the header, and each payload parser reads the array again from
		// index 1. An empty array throws here, and the handler in run catches and logs the
		// exception.
		parseHeader(data[0], component);

		QSLog.d(TAG, component.toString());

		switch (component.getMessageId()) {
		case QSConstants.MSG_RES_QUICK_SETTINGS_INFO:
			parseQSResponsePacket(data);
			break;
		case QSConstants.MSG_SET_QUICK_SETTINGS_INFO:
			parseQSSetInfoPacket(data);
			break;
		default:
			break;
		}
	}

	/**
	 * Parse the header.
	 * 
	 * 
	 * @param frameByte
	 *            the frame byte.
	 * @param component
	 *            the component.
	 */
	private void parseHeader(final byte frameByte,
			final PacketComponent component) {

		// parse Frame Type (highest bit)
		byte frameType = (byte) (frameByte & 0x80);
		// Frame type and message type are each stored as 0 or 1, not as the masked bit. The byte
		// cast turns 0x80 negative, so the code tests for zero rather than for a positive value.
		if (frameType == 0x00) {
			frameType = 0;
		} else {
			frameType = 1;
		}
		component.setFrameType(frameType);

		// parse Message Type
		byte messageType = (byte) (frameByte & 0x40);
		if (messageType == 0x00) {
			messageType = 0;
		} else {
			messageType = 1;
		}
		component.setMessageType(messageType);
		// The low six bits carry the message ID, which gives a range of 0 to 63. For example,
		// header 0x41 gives frame type 0, message type 1 and ID 1, which parseData sends to
		// parseQSSetInfoPacket. Header 0xC0 gives frame type 1, message type 1 and ID 0, which
		// goes to parseQSResponsePacket.
		final byte messageId = (byte) (frameByte & 0x3F);
		component.setMessageId(messageId);
	}

	/**
	 * Parse the information.
	 * 
	 * 
	 * @param stream
	 *            , byte information.
	 * @param offset
	 *            , the offset.
	 */
	private int parseInt(final byte[] stream, final int offset) {
		final int len = 4;
		int num = 0;
		for (int i = 0; i < len; i++) {
			num += (stream[offset + i] & 0x000000FF) << (((len - 1) - i) * 8);
		}
		return num;
	}

	private int[] parseIntList(final byte[] stream, final int offset,
			final int len) {
		final int[] intList = new int[len];
		int offset2 = offset;
		for (int i = 0; i < len; i++) {
			intList[i] = parseInt(stream, offset2);
			offset2 += 4;
		}
		return intList;
	}

	/**
	 * Expects byte 1 to be 0x01 and byte 2 to hold the entry count, then four bytes per entry from
	 * byte 3: tag 0x03, app ID, tag 0x02, order. With a count of 2 it reads bytes 3 to 10, so it
	 * needs an 11-byte array. A shorter array throws ArrayIndexOutOfBoundsException, which reaches
	 * the catch in run's handler, not the one below.
	 */
	private void parseQSResponsePacket(final byte[] data) {

		QSLog.d(TAG, "parseQSResponsePacket() - data len: " + data.length);

		final byte isChange = data[1];

		if (isChange != 0x01) {
			QSLog.d(TAG, "Mis-matched format => Unable to parse data");
			return;
		}

		// On first use the base list is unpacked from the shipped asset, as the widget parser does.
		String folder = QuickSettingsUtils.getQuickSettingsDataFolderPath();
		if (!new File(folder + QuickSettingsUtils.XML_BASE_QUICKSETTINGS_LIST).exists()) {
			new AssetUnzipper(QuickSettingsUtils.getQuickSettingsAssetFilename(), folder).unzipFromAssets(DataSyncManager.getContext());
		}
		DebugFlags.dumpSetup(QuickSettingsUtils.getBaseQuickSettingsList());

		final int index = 3;

		final byte numOfApp = data[2];

        List<QuickSettingsOrderList> ql = new ArrayList<QuickSettingsOrderList>();

		final List<QuickSettingsSetup> setupList = QuickSettingsUtils.getBaseQuickSettingsList();

		final List<QuickSettingsSetup> newSetupList = new ArrayList<QuickSettingsSetup>();

        int currentIndex = index;

        for (int i = 0; i < numOfApp; i++) {

            // A failed tag returns at once and discards every entry gathered so far, so nothing is
            // committed for that packet.
            if (data[currentIndex++] == 0x03) {
				final byte appID = data[currentIndex++];
				if (data[currentIndex++] == 0x02) {
					final byte appOrder = data[currentIndex++];
					QSLog.d(TAG, "Index = " + i + "(APP_ID,APP_ORDER) = " + appID + "," + appOrder);

					for (final QuickSettingsSetup QSSetup : setupList) {

						// Every base entry whose numeric ID equals the received ID matches, so
						// duplicate IDs in the base list add duplicate entries. An ID string that
						// is not a number throws NumberFormatException out to the handler's catch.
						if (appID == Integer.parseInt(QSSetup.getmAppID())) {
							// A new QuickSettingsSetup is built for every matched app, even one
							// whose order is -1 (byte 0xFF). Only the order list leaves those apps
							// out.
							newSetupList.add(new QuickSettingsSetup(QSSetup.getmAppName(), QSSetup.getmAppID(), QSSetup.getmImageFileName()));
							if(appOrder != -1){
								ql.add(new QuickSettingsOrderList(String.valueOf(appID), QSSetup.getmAppName(), appOrder, 1));
							}
						}
					}
				} else {
					QSLog.d(TAG, "Mis-matched format => Unable to parse data");
					return;
				}
			} else {
				QSLog.d(TAG, "Mis-matched format => Unable to parse data");
				return;
			}
		}

		QSLog.d(TAG, "setupList() " + " = " + newSetupList.toString() + ", orderList = " + ql.toString());

		try {
            // The setup list is stored and committed before the order is stored and committed. An
            // exception at any step skips the remaining steps, including the 4007 message, and is
            // only logged.
            String pluginId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            final SetupManager setup = ManagerUtils.getSetupMgr(pluginId);
			QSLog.d(TAG, "startSetAppsOrderSetup() " + "setupmgr = " + setup + ", deviceID = " + pluginId);

			setup.setQuickSettingsList(newSetupList);
			setup.commitSetup();
			setup.setQuickSettingsOrder(ql);
			setup.commitOrder();
            WearableMessageHandler.getInstance().obtainMessage(4007).sendToTarget();

		} catch (final ParserConfigurationException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final TransformerException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final IOException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final Exception e) {
			QSLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Parse the set information.
	 * 
	 * 
	 * @param data
	 *            , data information.
	 */
	private void parseQSSetInfoPacket(final byte[] data) {

		// Reads the same layout as parseQSResponsePacket but builds only the order list. The base
		// list is read without the asset extraction step, and setQuickSettingsList is not called.
		QSLog.d(TAG, "parseQSSetInfoPacket() - data len: " + data.length);

		final byte isChange = data[1];

		if (isChange != 0x01) {
			QSLog.d(TAG, "Mis-matched format => Unable to parse data");
			return;
		}

		final int index = 3;

		final byte numOfApp = data[2];

        List<QuickSettingsOrderList> ql = new ArrayList<QuickSettingsOrderList>();

		final List<QuickSettingsSetup> setupList = QuickSettingsUtils.getBaseQuickSettingsList();

        int currentIndex = index;

		for (int i = 0; i < numOfApp; i++) {
            // Entries are checked, logged and added to the order list. A bad tag still returns
            // before the order is committed.
            if (data[currentIndex++] == 0x03) {
				final byte appID = data[currentIndex++];
				if (data[currentIndex++] == 0x02) {
					final byte appOrder = data[currentIndex++];
					QSLog.d(TAG, "Index = " + i + "(app_ID,app_Order) = " + appID + "," + appOrder);
					for (final QuickSettingsSetup QSSetup : setupList) {
						// Entries with order -1 are dropped here, but their tags are still checked
						// and the index still advances by four.
						if (appID == Integer.parseInt(QSSetup.getmAppID()) && appOrder != -1) {
							ql.add(new QuickSettingsOrderList(String.valueOf(appID), QSSetup.getmAppName(), appOrder, 1));
						}
					}
				} else {
					QSLog.d(TAG, "Mis-matched format => Unable to parse data");
					return;
				}
			} else {
				QSLog.d(TAG, "Mis-matched format => Unable to parse data");
				return;
			}
		}

		try {
            String pluginId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			final SetupManager setup = ManagerUtils.getSetupMgr(pluginId);
			QSLog.d(TAG, "startSetAppsOrderSetup() " + "setupmgr = " + setup + ", deviceID = " + pluginId);

			// Only the order is stored and committed, then the same 4007 message is posted. An
			// exception skips that message and is only logged.
			setup.setQuickSettingsOrder(ql);
			setup.commitOrder();
            WearableMessageHandler.getInstance().obtainMessage(4007).sendToTarget();

		} catch (final ParserConfigurationException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final TransformerException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final IOException e) {
			QSLog.e(TAG, e.getMessage());
		} catch (final Exception e) {
			QSLog.e(TAG, e.getMessage());
		}
	}

	/**
	 * Parse string.
	 * 
	 * 
	 * @param stream
	 *            byte information.
	 * @param offset
	 *            stream offset.
	 * @param len
	 *            length
	 * 
	 * 
	 * @return The v.
	 */
	private String parseString(final byte[] stream, final int offset, final int len) {
		String v = null;
		try {
			v = new String(stream, offset, len, "UTF-8");
		} catch (final Exception e) {
			QSLog.e(TAG, "parseString() - error: " + e.toString());
			QSLog.e(TAG, e.getMessage());
		}
		return v;
	}

	private void parseSyncAfterConnectPacket(final byte[] data) {
		QSLog.d(TAG, "parseSyncAfterConnectPacket() - data len: " + data.length);
	}

	/**
	 * Print receive byte array.
	 * 
	 * 
	 * @param packet
	 *            , byte array information.
	 */
	private static void printReceiveByteArray(final byte[] packet) {
		// Logs each byte as a signed decimal, ten per line; for example, 0xFF appears as -1.
		final int packetLen = packet.length;
		QSLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
		QSLog.d(TAG, "packetLen: " + packetLen);
		final StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < packetLen; i++) {
			sb.append(packet[i] + " ");
			if (((i + 1) % 10) == 0) {
				sb.append("\n");
			}
		}
		QSLog.d(TAG, "\n" + sb.toString());
		QSLog.d(TAG, "********************************************************************************************");
	}
	/**
	 * Receive Packet
	 * 
	 * @param data
	 *            , data information.
	 */

	public void receivePacket(final byte[] data) {
		QSLog.d(TAG, "received data of len: " + data.length);
		// Reading the volatile field once keeps the null check and the send on the same handler,
		// even if stopThread clears the field in between. When it is null the packet is dropped,
		// and only its length is logged.
		final Handler handler = mHandler;
		if (handler != null) {
			final Message msg = handler.obtainMessage(DATA_AVAILABLE);
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void run() {
		try {
			// Looper.prepare has to run before the Handler is created, because the no-argument
			// Handler constructor binds to the current thread's Looper.
			Looper.prepare();

			mHandler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					QSLog.d(TAG, "message: " + msg.what);

					// Catching here stops one bad packet from ending Looper.loop, so later packets
					// are still handled.
					try {
						switch (msg.what) {
						case DATA_AVAILABLE:
							parseData((byte[]) msg.obj);
							break;
						default:
							QSLog.e(TAG, "invalid message in handler");
							break;
						}
					} catch (final Exception e) {
						QSLog.e(TAG, "Error in FMDProcessHandler. " + e.toString());
						QSLog.e(TAG, e.getMessage());
					}
				}
			};

			// Blocks and handles queued messages until stopThread quits the Looper; then run
			// returns and the thread ends.
			Looper.loop();

		} catch (final Exception e) {
			QSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
			QSLog.e(TAG, e.getMessage());
		}
	}

	private String getConnectedDevId() {
		return null;
	}

	/**
	 * Starts thread.
	 * 
	 * 
	 */
	public void startThread() {
		// Starts the thread only when it is not running. Thread.start may be called at most once
		// per object, so a stopped parser is replaced by a new PacketParser.
		if (this.isAlive() == false) {
			this.start();
		}
	}

	/**
	 * Stops thread.
	 * 
	 * 
	 */
	public void stopThread() {
		if (this.isAlive() == true) {
			if (mHandler != null) {
				// Quitting the Looper ends run's loop and discards messages still queued. Clearing
				// mHandler makes later receivePacket calls drop their packets.
				mHandler.getLooper().quit();
				mHandler = null;
			} else {
				QSLog.e(TAG, "mHandler == null");
			}
		} else {
			QSLog.e(TAG, "StopScheduler(), isAlive == false");
		}
	}
}
