/*
 * Runs a looper thread that receives widget packets from a connected wearable and applies the
 * widget list and order they carry to that device's setup. receivePacket, called from any thread,
 * posts the bytes and device id to mHandler; on the looper thread the handler stores the id in
 * mDeviceId and calls parseData, which decodes the header byte and dispatches on its message id.
 * Response packets refresh the local widget assets when needed, rebuild the widget list and order,
 * and save both; set packets only replace the order. Both paths end by posting message 4007 to
 * WearableMessageHandler. startThread must run, and run must create mHandler, before packets are
 * accepted; stopThread quits the looper, and later packets are dropped.
 */
package com.samsung.android.providers.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.WearableMessageHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import app.resources3.DataSyncManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.setup.SetupManager;
import app.account3.DebugFlags;
import app.account3.SafeLog;
import com.samsung.android.hostmanager.utils.WidgetUtils;

public class PacketParser extends Thread
{
    // data type
    public static final int DATA_AVAILABLE = 0;

    // the tag
    private static final String TAG = "PacketParser";

    /** buffer for incoming data */
    private final BufferStream mBuffer;

    /** message and parameter ids */
    // message ids
    public static final byte MSG_REQ_WIDGET_INFO = 0x00;

    /**
     * Shares the value 0x00 with MSG_REQ_WIDGET_INFO; parseData dispatches on this constant, so
     * any packet with message id 0 is parsed as a widget info response.
     */
    public static final byte MSG_RES_WIDGET_INFO = 0x00;

    /**
     * Device id of the packet being parsed; the handler writes it just before calling parseData
     * and it is read on the looper thread, so during parsing it belongs to the current message.
     */
    private String mDeviceId;

    /**
     * Message id 1; it shares its value with PARAM_TOTAL_NUM_OF_WIDGET, but the two are compared
     * against different bytes (data[0]'s low bits versus data[1]).
     */
    public static final byte MSG_SET_WIDGET_INFO = 0x01;

    /**
     * Tag expected at data[1] in both packet kinds; data[2] then holds the widget count.
     */
    public static final byte PARAM_TOTAL_NUM_OF_WIDGET = 0x01;

    public static final byte PARAM_WIDGET_ORDER = 0x02;

    /**
     * Each widget entry is four bytes: PARAM_WIDGET_ID, the id, PARAM_WIDGET_ORDER, the order.
     */
    public static final byte PARAM_WIDGET_ID = 0x03;

    /** handler for incoming transactions */
    private Handler mHandler = null;

    /** holds the seq no of packet most recently sent */
    private static int lastSentSeqNo = 0;

    /**
     * Sorts by ascending order value; a null on either side compares as -1, and otherwise the
     * result is the plain difference, e.g. orders 3 and 1 give 2.
     */
    public static final Comparator<WidgetOrderList> generalComparator = new Comparator<WidgetOrderList>() {
        @Override
        public int compare(WidgetOrderList first, WidgetOrderList second) {
            if (first == null || second == null)
                return -1;

            return first.getOrder() - second.getOrder();
        }
    };

    /**
     * Constructor
     */
    public PacketParser()
    {
        // Created once per parser and returned by getBuffer.
        mBuffer = new BufferStream();
    }

    /**
     * Deletes depth first: children are removed before their directory, because File.delete only
     * removes an empty directory.
     */
    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            WidgetsLog.e(TAG, "fileOrDirectory is null");
            return;
        }

        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        // The result is only logged; a failed delete does not stop the caller, which goes on to
        // recopy the assets.
        boolean checkResult = fileOrDirectory.delete();
        WidgetsLog.d(TAG,
                "deleteRecursive  filname = " + fileOrDirectory.getAbsolutePath() + " isDeleted  :" + checkResult);
    }

    /** parses the incoming data array */
    private void parseData(final byte[] data)
    {

        WidgetsLog.d(TAG, "parsing data of len: " + data.length);

        printReceiveByteArray(data);

        final PacketComponent packet = new PacketComponent();
        // Only the first byte is the header; the payload parsers read the same array from index 1.
        parseHeader(data[0], packet);

        WidgetsLog.d(TAG, packet.toString());

        // Message ids other than 0 and 1 match no case and are ignored after logging.
        switch (packet.getMessageId())
        {
            case MSG_RES_WIDGET_INFO:
                parseWidgetResponsePacket(data);
                break;

            case MSG_SET_WIDGET_INFO:
                parseWidgetSetInfoPacket(data);
                break;
        }
    }

    /** parses the header byte */
    private void parseHeader(final byte headerByte, final PacketComponent packet)
    {
        // masking by 1000 0000
        packet.setFrameType((headerByte & 0x80) == 0 ? 0 : 1);

        // masking by 0100 0000
        packet.setMessageType((headerByte & 0x40) != 0 ? 1 : 0);

        // masking by 0011 1111
        packet.setMessageId((byte) (headerByte & 0x3F));
    }

    /**
     * Expects header, PARAM_TOTAL_NUM_OF_WIDGET, count, then count four-byte entries; for count 2
     * the array holds 3 + 4 × 2 = 11 bytes. A tag mismatch returns without touching the setup, and
     * any exception is caught and logged.
     */
    private void parseWidgetResponsePacket(final byte[] data)
    {
        WidgetsLog.d(TAG, "parseWidgetResponsePacket() - data len: " + data.length);

        if(data[1] != PARAM_TOTAL_NUM_OF_WIDGET)
        {
            WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
            return;
        }

        int mParamCount = 0;
        int mWidgetOrder = -1;
        int mWidgetID = -1;
        int nCount = 0;
        int nIndex = 0;

        try
        {
            final String localWidgetVersion = WidgetUtils.getLocalWidgetVesrion();
            final SharedPreferences msharedPrefFileName = DataSyncManager.getContext()
                    .getSharedPreferences(
                            WidgetUtils.getSharedPrefFileNameWithDeviceId(mDeviceId, "widgetsVesrion"),
                            Context.MODE_PRIVATE);

            String preferenceVersion = "";
            preferenceVersion = msharedPrefFileName.getString("version", "");
            SafeLog.logDebug(TAG,
                    "parseWidgetResponsePacket :: localWidgetVersion" + localWidgetVersion + "   prefWidgetVersion :: "
                            + preferenceVersion);
            // Assets are copied when the widgets folder is absent, or wiped and recopied when the
            // version in the per-device preferences differs from the local one; either way the new
            // version is recorded afterwards, so the next packet finds them matching and skips the
            // copy.
            final File file = new File(WidgetUtils.getWidgetsDataFolderPath());
            SafeLog.logDebug(TAG, "parseWidgetResponsePacket :: " + file.getAbsolutePath() + file.exists());
            if (!file.exists()) {
                SafeLog.logDebug(TAG, "parseWidgetResponsePacket :: " + file.getAbsolutePath() + "does not exists");
                DebugFlags.copyWidgetsAsset(WidgetUtils.getWidgetsAssetFilename());
                final SharedPreferences.Editor versionEditor = msharedPrefFileName.edit();
                versionEditor.putString("version", localWidgetVersion);
                versionEditor.apply();
            } else {
                if (!localWidgetVersion.equals(preferenceVersion)) {
                    SafeLog.logDebug(TAG, "parseWidgetResponsePacket :: vesrion does not match needs to update");
                    deleteRecursive(file);
                    SafeLog.logDebug(TAG, "parseWidgetResponsePacket :: " + file.getAbsolutePath() + file.exists());
                    DebugFlags.copyWidgetsAsset(WidgetUtils.getWidgetsAssetFilename());
                    final SharedPreferences.Editor editor = msharedPrefFileName.edit();
                    editor.putString("version", localWidgetVersion);
                    editor.apply();
                }
            }

            // The byte is sign-extended, so a count above 127 reads as negative and the loop below
            // does not run.
            nCount = (int)data[2];
            mParamCount = 3;
            nIndex = 0;

            ArrayList<WidgetOrderList> widgetArrayList = new ArrayList<WidgetOrderList>();
            MyWidgetsSetup mmyWidgetsSetup = null;
            ArrayList<MyWidgetsSetup> baseWidgetList = WidgetUtils.getBaseWidgetList();
            final ArrayList<MyWidgetsSetup> WidgetList = new ArrayList<MyWidgetsSetup>();
            // mParamCount is the read cursor: each pass checks two tags and advances it by 4, e.g.
            // from 3 to 7 after the first entry.
            while(nIndex < nCount) {
                if (data[mParamCount] != PARAM_WIDGET_ID) {
                    WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
                    return;
                }
                mParamCount++;

                // Ids and orders are single signed bytes, so only values 0 to 127 read as sent.
                mWidgetID = data[mParamCount];
                mParamCount++;

                if (data[mParamCount] != PARAM_WIDGET_ORDER) {
                    WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
                    return;
                }
                mParamCount++;

                mWidgetOrder = data[mParamCount];
                mParamCount++;

                WidgetsLog.d(TAG, "Index = " + nIndex + "(Widget_ID,Widget_Order) = " + mWidgetID + "," + mWidgetOrder);

                // Advanced before the skip below so that skipped entries still count toward
                // nCount.
                nIndex++;

                if (mWidgetID == 1) {
                    // widget id 1 is skipped
                    continue;
                }

                // Each base widget whose class name parses to this id is copied into WidgetList; a
                // class name that is not a number throws NumberFormatException, which the outer
                // catch logs, abandoning the whole packet.
                for (int i = 0; i < baseWidgetList.size(); i++) {
                    mmyWidgetsSetup = baseWidgetList.get(i);
                    if (mWidgetID == Integer.parseInt(mmyWidgetsSetup.getmClassName())) {

                        WidgetList.add(new MyWidgetsSetup(mmyWidgetsSetup.getmWidgetName(), mmyWidgetsSetup.getmAppName(),
                                mmyWidgetsSetup.getmPackageName(), mmyWidgetsSetup.getmClassName(),
                                mmyWidgetsSetup.getmImageFileName(), mmyWidgetsSetup.getmMaxCount()));

                        // Incoming orders are one-based: order 3 is stored as 2. Orders of 0 or
                        // below keep the widget in WidgetList but leave it out of the order list.
                        if (mWidgetOrder != -1 && mWidgetOrder > 0)
                        {
                            widgetArrayList.add(new WidgetOrderList(String.valueOf(mWidgetID), mmyWidgetsSetup.getmAppName(),
                                    mWidgetOrder - 1, 1));
                        }
                    }
                }
            }

            // Uses mDeviceId of the packet being parsed.
            SetupManager mDeviceInfo = ManagerUtils.getSetupMgr(mDeviceId);
            SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + mDeviceInfo
                    + ", deviceID = " + mDeviceId);
            // The widget list is saved before the order, and the order list is sorted before it is
            // applied.
            mDeviceInfo.setWidgets(WidgetList);
            mDeviceInfo.saveWidgetsInfo();

            Collections.sort(widgetArrayList, generalComparator);

            for (int i = 0; i < widgetArrayList.size(); i++) {
                SafeLog.logDebug(TAG, " WidgetID :: " + widgetArrayList.get(i).getWidgetID() + " order ::  "
                        + widgetArrayList.get(i).getOrder());
            }

            mDeviceInfo.setWidgetOrder(widgetArrayList);
            mDeviceInfo.applyWidgetOrder();

            // Posted only after the setup is updated; an early return or an exception skips it.
            final Handler messageHandler = WearableMessageHandler.getInstance();
            final Message message = messageHandler.obtainMessage(4007);
            message.sendToTarget();

        }
        catch (final ParserConfigurationException configurationException)
        {
            WidgetsLog.d(TAG, configurationException.getMessage());
        }
        catch (final TransformerException transformerException)
        {
            WidgetsLog.d(TAG, transformerException.getMessage());
        }
        catch (final IOException ioException)
        {
            WidgetsLog.d(TAG, ioException.getMessage());
        } catch (Exception e) {
            WidgetsLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Uses the same layout as the response packet but only replaces the widget order: names come
     * from the device's current widget setup, and orders are stored as received, without the
     * one-based shift.
     */
    private void parseWidgetSetInfoPacket(byte[] data)
    {
        WidgetsLog.d(TAG, "parseWidgetSetInfoPacket() - data len: " + data.length);

        if(data[1] != PARAM_TOTAL_NUM_OF_WIDGET)
        {
            WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
            return;
        }


        int mParamCount = 0;
        int i;
        int mWidgetOrder = -1;
        int mWidgetID = -1;
        int nCount = (int)data[2];
        mParamCount = 3;
        ArrayList<WidgetOrderList> widgetArrayList = new ArrayList<WidgetOrderList>();
        HashMap<String, String> widgetNames = new HashMap<String, String>();

        // A failed name lookup is logged and parsing continues with an empty name map.
        try {
            for (MyWidgetsSetup setup : IUHostManager.getInstance().getMyWidgetsSetup(mDeviceId)) {
                widgetNames.put(setup.getmClassName(), setup.getmWidgetName());
            }

        } catch (Exception e) {
            WidgetsLog.d(TAG, e.getMessage());
        }

        // This loop runs outside any try block, so a packet shorter than 3 + 4 × count throws
        // ArrayIndexOutOfBoundsException up to the handler's catch in run.
        for (i = 0; i < nCount; i++) {
            if (data[mParamCount] != PARAM_WIDGET_ID) {
                WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
                return;
            }
            mParamCount++;

            mWidgetID = data[mParamCount];
            mParamCount++;

            if (data[mParamCount] != PARAM_WIDGET_ORDER) {
                WidgetsLog.d(TAG, "Mis-matched format => Unable to parse data");
                return;
            }
            mParamCount++;

            mWidgetOrder = data[mParamCount];
            mParamCount++;

            WidgetsLog.d(TAG, "Index = " + i + "(Widget_ID,Widget_Order) = " + mWidgetID + "," + mWidgetOrder);

            if (mWidgetID == 1) {
                // widget id 1 is skipped
                continue;
            }

            // widgetNames.get yields null for an id absent from the current setup, and that null
            // becomes the entry's name.
            widgetArrayList.add(new WidgetOrderList(String.valueOf(mWidgetID), widgetNames.get(String.valueOf(mWidgetID)),
                    mWidgetOrder, 1));
        }

        try
        {
            // The target setup is found by connected device type rather than taken from mDeviceId.
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");

            final SetupManager mDeviceInfo = ManagerUtils.getSetupMgr(deviceId);
            SafeLog.logDebug(TAG, "startSetAppsOrderSetup() setupmgr = " + mDeviceInfo
                    + ", deviceID = " + deviceId);
            // Unlike the response path, the order list is applied unsorted, in packet order.
            mDeviceInfo.setWidgetOrder(widgetArrayList);
            mDeviceInfo.applyWidgetOrder();

            final Handler messageHandler = WearableMessageHandler.getInstance();
            final Message message = messageHandler.obtainMessage(4007);
            message.sendToTarget();

        }
        catch (final ParserConfigurationException configurationException)
        {
            WidgetsLog.d(TAG, configurationException.getMessage());
        }
        catch (final TransformerException transformerException)
        {
            WidgetsLog.d(TAG, transformerException.getMessage());
        }
        catch (final IOException ioException)
        {
            WidgetsLog.d(TAG, ioException.getMessage());
        } catch (Exception e)
        {
            WidgetsLog.d(TAG, e.getMessage());
        }
    }


    /**
     * Values are written as signed decimal bytes, ten per line, e.g. 0x83 prints as -125.
     */
    private static void printReceiveByteArray(byte[] data)
    {
        WidgetsLog.d(TAG, "printing byte array packet -----------------------------------------------------------------");
        int i = 0;

        WidgetsLog.d(TAG, "packetLen: " + data.length);

        StringBuffer hex = new StringBuffer("");

        while (i < data.length)
        {
            hex.append(data[i] + " ");
            i++;
            if (i % 10 == 0)
                hex.append("\n");
        }
        WidgetsLog.d(TAG, "\n" + hex.toString());

        WidgetsLog.d(TAG, "********************************************************************************************");
    }

    /** *
     * Method to returns the buffer associated with this thread.
     *
     * @return the buffer
     */
    public BufferStream getBuffer()
    {
        return mBuffer;
    }

    /**
     * Passes received data to the handler thread for parsing.
     *
     * @param dataInfo
     *            : data received
     */
    public void receivePacket(final byte[] dataInfo, final String deviceID)
    {
        SafeLog.logDebug(TAG, "receivePacket deviceID = " + deviceID);

        WidgetsLog.d(TAG, "received data of len: " + dataInfo.length);

        // Read once into a local so that stopThread clearing mHandler between the check and the
        // send cannot cause a null dereference; when it is null (thread not started or already
        // stopped) the packet is dropped.
        final Handler handler = mHandler;
        if(handler != null) {
            final Message msg = handler.obtainMessage(DATA_AVAILABLE);
            msg.obj = dataInfo;
            // The device id travels in the message bundle and is copied to mDeviceId on the looper
            // thread.
            msg.getData().putString("deviceId", deviceID);
            handler.sendMessage(msg);
        }
    }

    /**
     * The run method waits for incoming packets and parses them.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run()
    {
        try {
            // Binds a looper to this thread so the Handler created next delivers messages here;
            // mHandler stays null until then, so packets received earlier are dropped.
            Looper.prepare();

            mHandler = new Handler() {
                @Override
                public void handleMessage(final Message message)
                {
                    WidgetsLog.d(TAG, "message: " + message.what);
                    // Exceptions from parsing are caught per message so one bad packet does not
                    // end the loop.
                    try {
                        switch (message.what)
                        {
                        case DATA_AVAILABLE:
                            mDeviceId = message.getData().getString("deviceId");
                            parseData((byte[]) message.obj);
                            break;

                        default:
                            WidgetsLog.e(TAG, "invalid message in handler");
                            break;
                        }
                    }
                    catch (Exception ex) {
                        WidgetsLog.e(TAG, "Error in FMDProcessHandler. " + ex.getMessage());
                    }
                }
            };

            // Blocks until stopThread quits the looper, then run returns and the thread ends.
            Looper.loop();
        }
        catch (Exception ex) {
            WidgetsLog.e(TAG, "Thread Exception, Looper thread will stop. " + ex.getMessage());
        }

    }

    /**
     * Starts this thread execution
     */
    public void startThread()
    {
        // Guards against starting a running thread, which Thread.start rejects.
        if (!isAlive())
        {
            start();
        }
    }

    /**
     * Stops this thread execution
     */
    public void stopThread()
    {
        String errorStr = null;
        if (isAlive())
        {
            // Quitting the looper ends Looper.loop in run; clearing mHandler makes later
            // receivePacket calls drop their packets.
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
                return;
            } else {
                errorStr = "mHandler == null";
            }
        }
        else
        {
            errorStr = "StopScheduler(), isAlive == false";
        }
        // Reached only when the thread was not running or its handler was not yet created.
        WidgetsLog.e(TAG, errorStr);
     }
}
