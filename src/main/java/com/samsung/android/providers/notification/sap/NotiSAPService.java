/*
 * Runs an accessory-SDK agent that links the notification provider to a connected peer device. The
 * constructor sets up the BigDataSender, initializes the SDK, creates the SAMessage channel,
 * starts the packet parser and ForwardScheduler, and then starts peer discovery. When a discovery
 * or update callback picks a peer, onPeerConnected hands it to the sender and scheduler, re-arms
 * the notification listener and sends a capability request. Losing the peer or calling
 * releaseAgent clears the peer and the handshake flags held on the ForwardScheduler singleton.
 * Outgoing bytes go through BigDataSender, incoming bytes go to PacketParser, and some sender
 * error codes trigger a new peer search or a new SAMessage.
 */
package com.samsung.android.providers.notification.sap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.samsung.android.hostmanager.info.BandInfoManager;
import app.resources3.DataSyncManager;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.notification.NotificationManager;
import app.storage.StorageContextUtils;

import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.bigdata.BigDataConstants;
import com.samsung.android.providers.bigdata.BigDataSender;
import com.samsung.android.providers.bigdata.BigDataSenderListener;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.eventhandler.NotificationListener;
import com.samsung.android.providers.notification.eventhandler.NotificationListenerWrapper;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.packet.PacketConstructor;
import com.samsung.android.providers.notification.packet.PacketParser;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SAAgentV2;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class NotiSAPService
  extends SAAgentV2
  implements SAAgentInterface
{
  /**
   * Message code handled by IncomingHandler; clients send it through the binder that onBind
   * returns.
   */
  public static final int MSG_NLS_STARTED = 0;
  private static final int DELAYED_TIME = 5000;
  private static final String TAG = NotiSAPService.class.getSimpleName();
  /**
   * Set by the discovery and update callbacks, cleared on peer loss, on error 2048 and in
   * releaseAgent; onPeerConnected and setLastPeerInNotiData dereference it, so they run only after
   * a non-null assignment.
   */
  private SAPeerAgent mPeerAgent = null;
  private PacketParser mReceiveParser = null;
  /**
   * Assigned once in the constructor before createSAMessage runs, because that method and every
   * send path call into it without a null check.
   */
  private volatile BigDataSender mBigDataSender = null;
  private Context mContext;
  private SAMessageCallBack saMessageCallBack;
  private SAMessage mSAMessage;
  /**
   * The Handler is created while the field initializer runs, so it uses the looper of the thread
   * that constructs the service.
   */
  private final Messenger mMessenger = new Messenger(new IncomingHandler());
  private Handler mShutdownHandler = null;
  /**
   * True at construction and after every peer loss; sendCapabilityRequest clears it only once the
   * band info for the connected address exists, so the reinit is retried on later connects until
   * then.
   */
  private boolean mNeedToReinitNotiManager = false;
  
  public NotiSAPService(Context ctx)
  {
    super(TAG, ctx);
    
    NSLog.i(TAG, "NotiSAPService Func Begin*****");
    SA b = new SA();
    mContext = ctx;
    
    // The sender must exist before createSAMessage below, which registers the new SAMessage on it.
    mBigDataSender = BigDataSender.getBigDataSender(7, createListener());
    mNeedToReinitNotiManager = true;
    // A failure to initialize the SDK is only logged; construction goes on and still starts peer
    // discovery.
    try
    {
      b.initialize(mContext);
    }
    catch (SsdkUnsupportedException e)
    {
      processUnsupportedException(e);
    }
    catch (Exception e)
    {
      NSLog.e(TAG, e.getMessage(), e);
    }
    createSAMessage();
    
    // init runs before findPeers so the parser thread and the scheduler exist before any
    // asynchronous peer response can arrive.
    init();
    
    findPeers();
  }
  
  /**
   * Builds a new SAMessage whose callbacks report each result to the sender by message id, then
   * installs it on the sender in place of any earlier one; handleBigDataSenderError calls this
   * again on result -3.
   */
  private void createSAMessage()
  {
    mSAMessage = new SAMessage(this)
    {
      protected void onError(SAPeerAgent peerAgent, int id, int errorCode)
      {
        NSLog.e(NotiSAPService.TAG, 
          "Error while sending message to agent: " + peerAgent.getPeerId());
        mBigDataSender.onSendFailed(id);
      }
      
      protected void onReceive(SAPeerAgent peerAgent, byte[] message)
      {
        NSLog.i(NotiSAPService.TAG, "SAMessage - onReceive : " + message.length);
        // The parser is null after releaseAgent, and bytes received then are logged and dropped.
        if (mReceiveParser != null) {
          mReceiveParser.receivePacket(message);
        } else {
          NSLog.e(NotiSAPService.TAG, "SAMessage - onReceive : mReceiveParser null");
        }
      }
      
      protected void onSent(SAPeerAgent peerAgent, int messageId)
      {
        NSLog.i(NotiSAPService.TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
        mBigDataSender.onSendSuccess(messageId);
      }
    };
    mBigDataSender.setSAMessage(mSAMessage);
  }
  
  /**
   * Returns the version name followed by the version code in brackets, e.g. name "2.0" and code 12
   * give "2.0[12]"; any lookup failure leaves "unknown".
   */
  private String getVersion()
  {
    String mVersion = "unknown";
    try
    {
      PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
      
      mVersion = info.versionName;
      mVersion += "[" + info.versionCode + "]";
    }
    catch (PackageManager.NameNotFoundException e)
    {
      NSLog.w(TAG, e.toString());
    }
    catch (Exception e)
    {
      NSLog.w(TAG, e.toString());
    }
    return mVersion;
  }
  
  /**
   * Only -2 (search for peers again) and -3 (rebuild the SAMessage) lead to action; every other
   * result, including success, is ignored.
   */
  private void handleBigDataSenderError(int result)
  {
    switch (result)
    {
    case -2: 
      findPeerAgents();
      break;
    case -3: 
      createSAMessage();
      break;
    }
  }
  
  /**
   * Waits 5000 ms on the looper of the calling thread, then either forces the listener to start
   * or, if it is already registered, sends its current notifications out as a local broadcast.
   */
  private void handleNLSService()
  {
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        NotificationData notificationData = NotificationData.getInstance();
        if (notificationData.getNotificationListener() == null)
        {
          NSLog.i(NotiSAPService.TAG, "after 5000ms, start NLS");
          
          Context appContext = NotiSAPService.this.getApplicationContext();
          ComponentName localComponentName = 
            new ComponentName(appContext, NotificationListener.class);
          PackageManager mPackageManager = appContext.getPackageManager();
          // Setting the component to state 2 and then state 1 (the platform's disabled and enabled
          // values) makes the system bind the listener again; DONT_KILL_APP keeps this process
          // running during the change.
          mPackageManager.setComponentEnabledSetting(localComponentName, 
            2, PackageManager.DONT_KILL_APP);
          mPackageManager.setComponentEnabledSetting(localComponentName, 
            1, PackageManager.DONT_KILL_APP);
          NSLog.c(NotiSAPService.TAG, "request NLSService - PackageManager.DONT_KILL_APP");
        }
        else
        {
          NSLog.i(NotiSAPService.TAG, "createSocket : send ACTION_SEND_SBN_OBJECT");
          
          StatusBarNotification[] installedList = null;
          try
          {
            NotificationListenerWrapper wrapper = notificationData.getNotificationListener();
            // The listener is fetched again and must report itself connected; otherwise no
            // broadcast is sent.
            if ((wrapper != null) && (wrapper.isListenerConnected()))
            {
              installedList = wrapper.getActiveNotifications();
              Intent intent = new Intent("com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_SEND_SBN_OBJECT");
              intent.putExtra("sbnData", installedList);
              LocalBroadcastManager.getInstance(notificationData.getContext()).sendBroadcast(intent);
            }
          }
          catch (Exception e)
          {
            NSLog.e(NotiSAPService.TAG, "error in ACTION_SEND_SBN_OBJECT", e);
          }
        }
      }
    }, 5000L);
    
    NSLog.FUNC_END(TAG, "handleNLSService");
  }
  
  private void init()
  {
    NSLog.FUNC_BEGIN(TAG, "init");
    
    NSLog.i(TAG, "[INFO] APK version : " + getVersion());
    NSLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
    
    initNotiData();
    
    // The dependent service is started only if a notification listener is already registered.
    if (NotificationData.getInstance().getNotificationListener() != null) {
      ServiceHelper.startServiceAfterNotiPiermission(mContext);
    }
    // The guard keeps a second parser thread from starting when one already exists.
    if (mReceiveParser == null)
    {
      mReceiveParser = new PacketParser();
      mReceiveParser.setNotiSapService(this);
      mReceiveParser.startThread();
    }
    // Stopping before starting restarts any scheduler that is already running; registering this
    // service lets the scheduler send through it.
    ForwardScheduler.getInstance().StopScheduler();
    ForwardScheduler.getInstance().start();
    ForwardScheduler.getInstance().setSAPService(this);
    
    mShutdownHandler = new Handler(mContext.getMainLooper());
    
    NSLog.FUNC_END(TAG, "init");
  }
  
  private void initNotiData()
  {
    if (mContext == null)
    {
      NSLog.e(TAG, "context is null");
      return;
    }
    NSLog.i(TAG, "Init notification data");
    // NotificationData gets the context returned by StorageContextUtils, not mContext itself.
    Context safContext = StorageContextUtils.getDeviceProtectedContext(mContext);
    
    NotificationData.getInstance().setContext(safContext);
  }
  
  /**
   * Requires a non-null mPeerAgent. The last-peer check comes first so that a new peer resets the
   * handshake flags before anything is sent. The packet size limit changes only when the peer
   * reports a positive maximum; otherwise the previous limit stays.
   */
  private void onPeerConnected()
  {
    NSLog.FUNC_BEGIN(TAG, "onPeerConnected");
    
    setLastPeerInNotiData();
    mBigDataSender.setPeerAgent(mPeerAgent);
    ForwardScheduler.getInstance().setSAPService(this);
    NotificationData.getInstance().setIsPeerAvailable(true);
    NSLog.i(TAG, "In onServiceConnectionResponse, connectDataSyncDone = " + 
      ForwardScheduler.getInstance().connectDataSyncDone);
    int maxDataLen = mPeerAgent.getMaxAllowedDataSize();
    NSLog.i(TAG, "onPeerConnected() - maxDataLen for this peer: " + maxDataLen);
    if (maxDataLen > 0) {
      BigDataConstants.setMaxPacketLen(maxDataLen);
    }
    handleNLSService();
    
    NotiUtil.requestDisableNotiEffect("SAP_CONNECTED");
    
    // The capability request goes out before the callback hears about the connection;
    // onCapabilitiesReceived later reports the peer as ready.
    sendCapabilityRequest();
    if (saMessageCallBack != null) {
      saMessageCallBack.onPeerConnected(7);
    } else {
      NSLog.e(TAG, "saMessageCallBack == null");
    }
  }
  
  /**
   * Marks the notification manager for reinit on the next capability request, detaches the peer
   * from the sender and resets the three handshake flags, so the next connection starts the
   * handshake from scratch.
   */
  private void onPeerUnavailable()
  {
    NSLog.i(TAG, "onPeerUnavailable()");
    mNeedToReinitNotiManager = true;
    if (mBigDataSender != null) {
      mBigDataSender.setPeerAgent(null);
    }
    NotificationData.getInstance().setIsPeerAvailable(false);
    
    NotiUtil.requestDisableNotiEffect("SAP_DISCONNECTED");
    
    ForwardScheduler.getInstance().capabilityHandshakeDone = false;
    ForwardScheduler.getInstance().connectDataSyncDone = false;
    ForwardScheduler.getInstance().connectDataSyncReqSent = false;
  }
  
  private void processUnsupportedException(SsdkUnsupportedException e)
  {
    Log.i(TAG, "processUnsupportedException");
    int errType = e.getType();
    switch (errType)
    {
    case SsdkUnsupportedException.VENDOR_NOT_SUPPORTED: 
    case SsdkUnsupportedException.DEVICE_NOT_SUPPORTED: 
      Log.e(TAG, "This device does not support SAccessory.", e);
      break;
    case SsdkUnsupportedException.LIBRARY_NOT_INSTALLED: 
      Log.e(TAG, 
        "You need to install SAccessory package to use this application.", e);
      break;
    case SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED: 
      Log.e(TAG, 
        "You need to update SAccessory package to use this application", e);
      break;
    case SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED: 
      Log.e(TAG, 
        "We recommend that you update your Samsung Accessory software before using this application.", 
        e);
    }
  }
  
  /**
   * Clears the same three scheduler flags as peer loss, used when the agent is released.
   */
  private void resetConfigInfo()
  {
    NSLog.FUNC_BEGIN(TAG, "resetConfigInfo");
    
    ForwardScheduler.getInstance().capabilityHandshakeDone = false;
    ForwardScheduler.getInstance().connectDataSyncDone = false;
    ForwardScheduler.getInstance().connectDataSyncReqSent = false;
  }
  
  /**
   * Counts the peer as changed when its endpoint is null, when no device was stored before, or
   * when the two differ apart from letter case; only a change resets the handshake flags, and the
   * new endpoint is stored either way.
   */
  private void setLastPeerInNotiData()
  {
    boolean changedPeer = false;
    String PEER_ENDPOINT = mPeerAgent.getAccessory().getAddress();
    if ((PEER_ENDPOINT != null) && 
      (NotificationData.getInstance().getLastConnectedDevice() != null) && 
      (PEER_ENDPOINT.equalsIgnoreCase(NotificationData.getInstance()
      .getLastConnectedDevice()))) {
      changedPeer = false;
    } else {
      changedPeer = true;
    }
    NotificationData.getInstance().setLastConnectedDevice(PEER_ENDPOINT);
    if (changedPeer)
    {
      ForwardScheduler.getInstance().capabilityHandshakeDone = false;
      ForwardScheduler.getInstance().connectDataSyncDone = false;
      ForwardScheduler.getInstance().connectDataSyncReqSent = false;
    }
  }
  
  /**
   * The logging methods pass through to NSLog, and only a send failure with error type -5 acts, by
   * starting a new peer search.
   */
  BigDataSenderListener createListener()
  {
    BigDataSenderListener listener = new BigDataSenderListener()
    {
      public void printLogD(String tag, String msg)
      {
        NSLog.i(tag, msg);
      }
      
      public void printLogE(String tag, String msg)
      {
        NSLog.e(tag, msg);
      }
      
      public void printLogI(String tag, String msg)
      {
        NSLog.i(tag, msg);
      }
      
      public void sendFailed(int messageId, int errorType)
      {
        if (errorType == -5) {
          findPeerAgents();
        }
      }
      
      public void sendSuccess(int messageId) {}
    };
    return listener;
  }
  
  /**
   * Does nothing if the writer is null, then prints the DB records and the notification data
   * state; any exception is logged, not thrown.
   */
  protected void dump(FileDescriptor fd, PrintWriter pw, String[] args)
  {
    NSLog.i2(TAG, "run filedump from dumpstate");
    if (pw == null) {
      return;
    }
    try
    {
      pw.println("\n[dump info]");
      NotificationData notificationData = NotificationData.getInstance();
      if (notificationData != null)
      {
        notificationData.getDBProvider().printRecords(pw);
        pw.println("\n" + notificationData.toString());
      }
    }
    catch (Exception e)
    {
      NSLog.e(TAG, e.getMessage(), e);
    }
  }
  
  public void dumpFromOurService(FileDescriptor fd, PrintWriter pw, String[] args)
  {
    dump(fd, pw, args);
  }
  
  /**
   * findPeers and findPeersForcefully both run the same discovery and differ only in what they
   * log.
   */
  public void findPeers()
  {
    NSLog.i(TAG, "findPeers() - is mPeerAgent null: " + (mPeerAgent == null));
    findPeerAgents();
  }
  
  public void findPeersForcefully()
  {
    NSLog.FUNC_BEGIN(TAG, "findPeers");
    findPeerAgents();
  }
  
  /**
   * Hands the acknowledgement to the sender, which matches it to the pending transfer by id.
   */
  public void onAckReceived(int transId, int isACKed)
  {
    NSLog.i(TAG, "onAckReceived version = " + transId + " isSuccess " + isACKed);
    mBigDataSender.onAckReceived(transId, isACKed);
  }
  
  public IBinder onBind()
  {
    NSLog.FUNC_BEGIN(TAG, "onBind");
    return mMessenger.getBinder();
  }
  
  public void onCapabilitiesReceived()
  {
    NSLog.FUNC_BEGIN(TAG, "onCapabilitiesReceived");
    if (saMessageCallBack != null) {
      saMessageCallBack.onPeerReady(7);
    } else {
      NSLog.e(TAG, "saMessageCallBack == null");
    }
  }
  
  /**
   * Error code 2048 is treated as losing the peer: the agent is cleared and the same reset as
   * onPeerUnavailable runs.
   */
  protected void onError(SAPeerAgent peerAgent, String reason, int errorCode)
  {
    NSLog.e(TAG, "onError() - errorMessage: " + reason + ", errorCode: " + errorCode);
    super.onError(peerAgent, reason, errorCode);
    if (errorCode == 2048)
    {
      mPeerAgent = null;
      onPeerUnavailable();
    }
  }
  
  /**
   * On result 0, DebugFlags.selectPeerAgent picks one agent from the list; if it returns null,
   * discovery is started again. Results 1793 and 1794 are only logged, and other results are
   * ignored.
   */
  protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result)
  {
    NSLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
    switch (result)
    {
    case 0: 
      SAPeerAgent connectedPeer = DebugFlags.selectPeerAgent(peerAgents);
      mPeerAgent = connectedPeer;
      if (connectedPeer != null)
      {
        NSLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
        onPeerConnected();
      }
      else
      {
        NSLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
        findPeerAgents();
      }
      break;
    case 1793: 
      NSLog.i(TAG, "onFindPeerAgentsResponse()- FINDPEER_DEVICE_NOT_CONNECTED");
      
      break;
    case 1794: 
      NSLog.i(TAG, "onFindPeerAgentsResponse() - FINDPEER_SERVICE_NOT_FOUND");
    }
  }
  
  /**
   * Result 1 follows the same select-and-connect path as a successful discovery; result 2 clears
   * the peer and resets state; other results only reach the superclass.
   */
  protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result)
  {
    super.onPeerAgentsUpdated(peerAgents, result);
    if (result == 1)
    {
      NSLog.i(TAG, "onPeerAgentsUpdated() - Peer agents count: " + peerAgents.length);
      SAPeerAgent connectedPeer = DebugFlags.selectPeerAgent(peerAgents);
      mPeerAgent = connectedPeer;
      if (connectedPeer != null)
      {
        NSLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
        onPeerConnected();
      }
      else
      {
        NSLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
        findPeerAgents();
      }
    }
    else if (result == 2)
    {
      NSLog.i(TAG, "onPeerAgentsUpdated() - Peer agent unavailable.");
      mPeerAgent = null;
      onPeerUnavailable();
    }
  }
  
  /**
   * Releases the superclass first, then detaches the SAMessage and peer from the sender, stops the
   * scheduler, closes and drops the DB provider, resets the handshake flags and stops the parser.
   * After this, onReceive drops incoming bytes until init runs again.
   */
  public void releaseAgent()
  {
    super.releaseAgent();
    
    NSLog.FUNC_BEGIN(TAG, "releaseAgent");
    
    mBigDataSender.setSAMessage(null);
    mBigDataSender.setPeerAgent(null);
    
    ForwardScheduler.getInstance().StopScheduler();
    
    NotificationData notificationData = NotificationData.getInstance();
    if (notificationData.getDBProvider() != null)
    {
      notificationData.getDBProvider().closeMemoryDbLock();
      notificationData.setDBProvider(null);
    }
    notificationData.setIsPeerAvailable(false);
    
    mPeerAgent = null;
    
    resetConfigInfo();
    if (mReceiveParser != null)
    {
      mReceiveParser.stopThread();
      mReceiveParser = null;
    }
    NSLog.FUNC_END(TAG, "releaseAgent");
  }
  
  public void send(byte[] packetData) {
    sendNormalDataToBand(packetData);
  }
  
  /**
   * The reinit and the capability packet happen only when a connected address and band info for it
   * both exist. The scheduler entry with a 3000 delay is pushed in every case, even when no
   * request was sent.
   */
  public void sendCapabilityRequest()
  {
    NSLog.FUNC_BEGIN(TAG, "sendCapabilityRequest");
    String bandIdentifier = DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress();
    if (bandIdentifier != null)
    {
      if (BandInfoManager.getInstance().getBandInfo(bandIdentifier) != null)
      {
        if (mNeedToReinitNotiManager)
        {
          NSLog.i(TAG, "requesting reinitializeNotificationManager()");
          NotificationManager.getInstance(bandIdentifier).reinitializeNotificationManager();
          NotificationPackageReceiver.unregisterReceivers2(mContext);
          NotificationPackageReceiver.registerReceivers2(mContext);
          mNeedToReinitNotiManager = false;
        }
        NotificationUnit capabilityRequestUnit = new NotificationUnit();
        capabilityRequestUnit.setNotiComponent(NotiConstructor.makeNotiCapabilityRequestComponent());
        byte[] packet = PacketConstructor.createModenPacket(capabilityRequestUnit);
        // Sent on the urgent path, so it does not wait behind normal traffic queued in the sender.
        sendUrgentDataToBand(packet);
      }
    }
    ForwardScheduler.getInstance().pushSchedulerModen(12, null, 3000);
  }
  
  /**
   * Sends through the sender's normal queue and applies handleBigDataSenderError to the result.
   */
  public void sendNormalDataToBand(byte[] data)
  {
    int result = mBigDataSender.sendNormalMessage(data);
    handleBigDataSenderError(result);
  }
  
  public void sendUrgentDataToBand(byte[] data)
  {
    int result = mBigDataSender.sendUrgentMessage(data);
    handleBigDataSenderError(result);
  }
  
  public void setSAMessageCallBack(SAMessageCallBack callBack)
  {
    saMessageCallBack = callBack;
  }
  
  /**
   * Being a static nested class, it holds no reference to the service. Only MSG_NLS_STARTED is
   * handled; other codes go to the base Handler, and exceptions are logged so they do not reach
   * the looper.
   */
  private static class IncomingHandler
    extends Handler
  {
    public void handleMessage(Message msg)
    {
      try
      {
        NSLog.i2(NotiSAPService.TAG, "handleMessage()");
        int what = msg.what;
        switch (what)
        {
        case MSG_NLS_STARTED: 
          NSLog.i(NotiSAPService.TAG, "MSG_NLS_STARTED");
          NotiUtil.requestDisableNotiEffect("NLS_STARTED");
          break;
        default: 
          NSLog.i(NotiSAPService.TAG, "default");
          super.handleMessage(msg);
        }
      }
      catch (Exception e)
      {
        NSLog.e(NotiSAPService.TAG, "exception NS Main handler", e);
      }
    }
  }
}
