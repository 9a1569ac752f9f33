/*
 * Keeps a background TCP session to the VPN server alive and reports to the VPN controller when
 * the session ends or the server shuts down. The session sends fixed-header binary messages to
 * track the server's timeout and switch session ids. start and restart reach startThread, which
 * reads host and port from SystemConfiguration, stops any running thread and launches a
 * TimeQryTask. The task loops: connectToServer does the handshake, and mainWork exchanges
 * heartbeat or timeout queries with waits on mLock between them. setTurboMode, stop and a changed
 * local address cut those waits short. mStartTime and mTotalTime track connected time for
 * getDuration.
 */
package com.garsadex.ssl.service.timeqry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garsadex.bugreport.logger.Log;
import com.garsadex.ssl.common.ReasonCode;
import com.garsadex.ssl.easyapp.GarsadexAuthForward;
import com.garsadex.ssl.easyl3vpn.L3vpnController;
import com.garsadex.ssl.l3vpn.service.SvpnServiceManager;
import com.garsadex.ssl.service.https.SFException;
import com.garsadex.ssl.service.setting.SettingManager;
import com.garsadex.ssl.service.setting.SystemConfiguration;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicLong;

public class TimeQryService {
    
    /**
     * Appended to the "global_host" value in logoutOldSession, followed by the old session id and
     * "&allocateVip=1".
     */
    private static final String URL_SESSION_CHANGE = "/por/timequery.csp?msg=logout&oldsessid=";
    
    private static final String TAG =  "TimeQryService";
    
    private TimeQryTask mTimeQryTask;

    private int mSslPort = 443;

    private String mIpAddr = "";

    /**
     * Epoch millis at which the session expires. runTimeQry presets it to now plus
     * TIME_QUERY_TIME, and each positive type 1 reply moves it.
     */
    private final AtomicLong mTimeoutTime = new AtomicLong();

    /**
     * Consecutive failed exchanges in mainWork, cleared by the next successful send and receive.
     * It is not cleared on reconnect.
     */
    private int mInterruptedTimes = 0;
    /**
     * Milliseconds of connected time folded in at each drop. Nothing in this class resets it, so
     * it accumulates for the life of the singleton.
     */
    private long mTotalTime = 0L;
    /**
     * Start of the current connected span. It is set by a successful handshake and zeroed on a
     * failed exchange.
     */
    private long mStartTime = 0L; // required valid value >0

    /**
     * Rounds on the current connection, zeroed on each connect. It picks every third round as a
     * timeout query.
     */
    private long mTimes = 0;
    /**
     * Failed connect attempts, zeroed by startThread and by each successful connect.
     */
    private long mErrCount = 0;

    /**
     * 300000 ms, i.e. five minutes, used as the provisional expiry before the server reports one.
     */
    private static final long TIME_QUERY_TIME = 300000L;

    private static final int VPN_DISCONNECTED_TURBO_TIMES = 5;

    /**
     * Starts true, so no loop runs until start or startThread clears it. stop sets it again and
     * both loops exit.
     */
    private volatile boolean mIsLogedOut = true;
    /**
     * Both loops also exit once the running thread is no longer this field. stopThread nulls it,
     * which retires the old thread even if it misses the interrupt.
     */
    private volatile Thread mTimeQryThread = null;

    /**
     * A value above zero shortens the current wait. mainWork decrements it after each successful
     * exchange, so values at or below zero mean off.
     */
    private volatile int mTurboTimes = 1;
    /**
     * Monitor for the waits between queries and between reconnects. setTurboTimes and
     * TimeQryTask.stop notify it to end a wait early.
     */
    private final Object mLock = new Object();

    /**
     * Address found by the previous interface scan in shouldTurbo. It stays empty until an address
     * is found.
     */
    private String mPreIp = "";

    /**
     * The holder class is initialised on first call, and JVM class initialisation creates exactly
     * one instance even under concurrent calls.
     */
    public static TimeQryService getInstance() {
    	return SingletonHolder.INSTANCE;
    }
    
    private static final class SingletonHolder{
    	private static final TimeQryService INSTANCE = new TimeQryService();
    }
    
	// default interval is 1s
    private static final long RECONNECT_INTERVAL_DEFAULT = 10 * 1000L;
    /**
     * With mQueryTimes at 10, a normal wait between queries is ten 1000 ms waits, about 10 s. The
     * turbo interval is also 1000 ms, so turbo mode acts mainly through the early break in
     * mainWork.
     */
    private static final long QUERY_INTERVAL_DEFAULT = 1 * 1000L;
    private static final long QUERY_INTERVAL_TURBO_MODE = 1 * 1000L;
    private static final int QUERY_TIMES_DEFAULT = 10;

    private long mQueryInterval = QUERY_INTERVAL_DEFAULT;

    private int mQueryTimes = QUERY_TIMES_DEFAULT;

    
    /**
     * Runs on the main thread. The only message it acts on is what -1, posted by restart.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                startThread();
            }
        }

    };
    
    /**
     * Clears the logged-out flag, then startThread does the connection work.
     */
    public void start() {

        mIsLogedOut = false;
        Log.info(TAG, "TimeQuery start");
        startThread();

    }

    /**
     * The old thread is stopped at once. The new one is started 500 ms later from the main looper
     * through the what -1 message.
     */
    public void restart() {
        Log.info(TAG, "prepare restart Timeqry.");
        stopThread();
        mHandler.sendEmptyMessageDelayed(-1, 500);
    }

    /**
     * Synchronized with stopThread so a stop and a start cannot interleave. A missing VpnInfo or
     * an empty host is reported as a logout (event 2, STATUS_VPNINFO_ERROR) and no thread is
     * started. Otherwise it stops any running thread, resets the state and starts a new thread
     * named after the session id.
     */
    public synchronized void startThread() {

        SystemConfiguration.VpnInfo vpnInfo = SystemConfiguration.getInstance().getVpnInfo();
        if (vpnInfo == null) {
            Log.warn(TAG, "can out find service ip and port.");
            // 2: logout
            handlerEvent(2,
                    ReasonCode.STATUS_VPNINFO_ERROR.value());
            return;
        }

        mIpAddr = vpnInfo.getHost();
        mSslPort = vpnInfo.getPort();

        // Used here only in the thread name. The handshake and mainWork read the session id again.
        String twfid = (String) SettingManager.getInstance().get("twfid.twfid");

        if (TextUtils.isEmpty(mIpAddr)) {
            Log.info(TAG, "ip address is empty, logout.");
            handlerEvent(2,
                    ReasonCode.STATUS_VPNINFO_ERROR.value());
            return;
        }

        stopThread();

        // mainWork reads 0 in this value as a request for an immediate timeout query and writes 1
        // back, so 1 here means no pending request.
        SettingManager.getInstance().setGlobalValue("timeqry_update", 1);
        mErrCount = 0;
        mIsLogedOut = false;

        mTimeQryTask = new TimeQryTask();

        mTimeQryThread = new Thread(mTimeQryTask,
                String.format("TimeQry [%s]", twfid));

        mTimeQryThread.start();
    }

    /**
     * Connects with an 8000 ms timeout, then runs the handshake. A successful handshake starts the
     * connected span for getDuration and returns the socket. A failed handshake or an exception
     * yields null, which makes runTimeQry wait and retry.
     */
    private Socket connectToServer() {

        Log.info(TAG, "try to connect, ip address:" + mIpAddr + " port:" + mSslPort);
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(mIpAddr, mSslPort), 8000);
            boolean handshakeOk = handShakeWithService(socket);
            if (handshakeOk) {
                mStartTime = System.currentTimeMillis();
                Log.info(TAG, "connect vpn success");
                return socket;
            }
        } catch (Exception e) {
            TimeQryService.closeSocketQuietly(socket);
            Log.warn(TAG, "fail to connect, connect again later");
        }
        return null;
    }
    
    /**
     * Sends a V3 request carrying the session id bytes and reads exactly the length of the fixed
     * server header. It then sends the client ack, a type 4 message with the same id, and reads
     * one full server message. The result is whatever handleServerMsg returns for that message.
     * Any exception, including a null session id, closes the socket and returns false.
     */
    private boolean handShakeWithService(Socket socket) {
        boolean hsRes = false;
        try {
            String twfid = (String) SettingManager.getInstance().get(
                    "twfid.twfid");
            byte[] shMsg = TQProtocol.fetchHandshakeReqV3(twfid.getBytes());
            send(socket, shMsg);
            byte[] serverHeader = TQProtocol.fetchServerFixHeaderV3();
            recv(socket, serverHeader);
            send(socket, TQProtocol.fetchClientAckV3());
            
            // 4: update session id
            int type = 4;
            int time = (int) (System.currentTimeMillis());
            ServerMessage respMsg = new ServerMessage();
            ClientMessage msg = new ClientMessage();
            byte[] messageBuffer = msg.pack(type, time, twfid.getBytes());
            send(socket, messageBuffer);
            recv(socket, respMsg);
            hsRes = handleServerMsg(socket, respMsg);
            
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            Log.warn(TAG, "failed to exception.", e);
            return false;
        }
        if (hsRes==false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each round picks a message type, sends it, reads the reply, handles it and then waits.
     * Failures return normally so runTimeQry reconnects. The exception at the end is thrown only
     * when the loop condition fails: logout, interrupt or a replaced thread.
     */
    private void mainWork(Socket socket) throws TimeQryException {

        ClientMessage csMsg = new ClientMessage();
        ServerMessage respMsg = new ServerMessage();

        int type, time;
        Thread thread = Thread.currentThread();
        while (!mIsLogedOut && !thread.isInterrupted() && thread == mTimeQryThread) {
            // heatbeat type = 3
            type = 3;

            mTimes++;

            SettingManager settingManager = SettingManager.getInstance();
            String twfid = (String) settingManager.get(
                    "twfid.twfid");
            Integer update = (Integer) settingManager.getGlobalValue(
                    "timeqry_update");
            //get time query type
            if (mTimes % 3 == 0) {
                //getTimeout
                type = 1;
            }
            
            if (update != null && update == 0) {
                //getTimeout
                type = 1;
                settingManager.setGlobalValue("timeqry_update", 1);
            }

            // An empty session id ends this connection, and runTimeQry closes the socket.
            if (TextUtils.isEmpty(twfid)) {
                return;
            }
            
            time = (int) (System.currentTimeMillis() / 1000);
            byte[] messageBuffer = null;
            messageBuffer = csMsg.pack(type, time, twfid.getBytes());

            try {
                send(socket, messageBuffer);
                recv(socket, respMsg);
                // After an earlier drop, the connected span restarts at the first successful
                // exchange, and the failure count is cleared.
                if (mInterruptedTimes > 0) {
                    mStartTime = System.currentTimeMillis();
                }
                mTurboTimes--;
                mInterruptedTimes = 0;
            } catch (TimeQryException e) {
                // A bad header or body length from recv folds the current span into the total and
                // zeroes the start, so getDuration stops counting, then returns to reconnect.
                mInterruptedTimes++;
                if (mStartTime > 0) {
                    mTotalTime += System.currentTimeMillis() - mStartTime;
                }
                mStartTime = 0;
                Log.warn(TAG, " data package Exception, reconnect.", e);
                return;
            } catch (Exception e) {
                Log.debug(TAG, "fail to send or recv", e);

                // I/O errors and read timeouts are handled the same way as a bad packet.
                mInterruptedTimes++;
                Log.info(TAG, "connect interrupt, timer:" + mInterruptedTimes);
                if (mStartTime > 0) {
                    mTotalTime += System.currentTimeMillis() - mStartTime;
                }
                mStartTime = 0;

                Log.warn(TAG, " interrupt time over max time, reconnect.");
                return;
            }
            
            //handle recvmessage
            try {
                if (mInterruptedTimes == 0) {
                    // A false result ends the connection; this happens on a non-positive timeout
                    // or a shutdown command. Replies of type 4 or 5 skip the wait so the next
                    // query goes out at once.
                    boolean hdlRes = handleServerMsg(socket, respMsg);
                    if (false == hdlRes) {
                       return; 
                    }
                    //if this msg is session change recv, then immediately to query heartbeat
                    if ((4 == respMsg.getType())
                            ||(5 == respMsg.getType())) {
                        continue;
                    }
                }
                try {
                    // The wait is up to mQueryTimes waits of queryInterval each, and it ends early
                    // when shouldTurbo turns true after any wait. For example, setTurboMode(true)
                    // during the third wait wakes it, the check breaks out, and the next query
                    // follows immediately.
                    long queryInterval = mQueryInterval;

                    if (shouldTurbo()) {
                        queryInterval = QUERY_INTERVAL_TURBO_MODE;
                    }

                    for (int i = mQueryTimes; i > 0; i--) {

                        synchronized (mLock) {
                            mLock.wait(queryInterval);
                        }

                        if (shouldTurbo()) {
                            break;
                        }
                    }

                } catch (InterruptedException e) {
                    // An interrupt during the wait ends this connection.
                    Log.warn(TAG, "Thread InterruptedException.");
                    return;
                }

            } catch (TimeQryException e) {
                Log.warn(TAG, "Check msg head failed,reconnect.", e);
                return;
            }

        }

        throw new TimeQryException("Time out exception!");
    }

    /**
     * Writes the whole buffer and flushes; IOException goes to the caller.
     */
    private static void send(Socket socket, byte[] buffer) throws IOException {
        socket.getOutputStream().write(buffer);
        socket.getOutputStream().flush();
    }

    /**
     * A single read may return fewer bytes than asked, so it loops until the buffer is full. End
     * of stream throws IOException. The 8 s socket timeout makes a stalled read throw
     * SocketTimeoutException, which is also an IOException. It returns the buffer length.
     */
    private static int recv(Socket socket, byte[] buffer)
            throws IOException, TimeQryException {
        if (null == buffer) {
            throw new TimeQryException("Parameter invalid!");
        }
        socket.setSoTimeout(8 * 1000);
        int available = 0;
        int received = 0;
        int length = buffer.length;
        int offset = 0;

        while (available < length) {
            offset = available;
            received = socket.getInputStream().read(buffer, offset,
                    length - offset);
            if (received != -1) {
                available += received;
            } else {
                throw new IOException("Socket is closed!");
            }
        }
        return length;
    }

    /**
     * Reads the 60-byte fixed header into the array from msg.toArray() and validates it with
     * checkHead. The body length comes from header bytes 56 to 59, and the body is read into the
     * same array right after the header. The result is header plus body bytes.
     */
    private static int recv(Socket socket, ServerMessage msg) throws IOException, TimeQryException {

        socket.setSoTimeout(8*1000);
        
        byte[] headBuff = msg.toArray();
        
        int available = 0;
        int received = 0;
        int offset = 0;
        // fixed head length
        int headlen = 60;
        
        while (available < headlen) {
            offset = available;
            received = socket.getInputStream().read(
                    headBuff, offset, headlen-offset);
            if (received != -1) {
                available += received;
            } else {
                throw new IOException("Socket is closed!");
            }
        }

        if (!msg.checkHead()) {
            throw new TimeQryException("Time query invalid packet!");
        }
        
        //get L3vpnbody length
        int bodylen = FormatTransfer.hBytesToInt(headBuff, 56, 4);
        // The body must fit after the header. For example, a 124-byte array allows a body length
        // from 0 to 64.
        if (bodylen < 0 || bodylen > headBuff.length - headlen) {
            throw new TimeQryException("Time query invalid packet!");
        }
        if (0 != bodylen) {
            //get body
            socket.setSoTimeout(8*1000);
            int bAvailable = 0;
            int bReceived = 0;
            int bOffset = 0;
            while (bAvailable < bodylen) {
                //the offset has notice the head offset
                bOffset = bAvailable;
                bReceived = socket.getInputStream().read(
                        headBuff, headlen+bOffset, (bodylen-bOffset));
                if (bReceived != -1) {
                    bAvailable += bReceived;
                } else {
                    throw new IOException("Socket is closed!");
                }
            }
        }
        return headlen+bodylen;
    }


    /**
     * close socket quietly, not throws an exception
     * @param socket
     */
    private static void closeSocketQuietly(Socket socket) {
        if (null != socket) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The header is checked again here, so a bad message throws. Types 3 and a non-positive
     * timeout return false, which ends the connection. Unknown types are logged and accepted.
     */
    private boolean handleServerMsg(Socket socket, ServerMessage msg)
            throws TimeQryException {

        if (!msg.checkHead()) {
            throw new TimeQryException("Check msg head failed!");
        }
        
        int type = msg.getType();
        switch (type) {
        case 1: {
            // timeout response
            int t = msg.getAckTimeout();
            if (t > 0) {
                long now = System.currentTimeMillis();
                // 1000L makes the product a long, so large second counts cannot overflow int. For
                // example, t = 600 sets the expiry to now + 600000.
                mTimeoutTime.set(now + t * 1000L);
                Log.info(TAG, "update time to " + mTimeoutTime.get());
            } else {
                Log.warn(TAG, "time not right, time is " + t);
                return false;
            }
            break;
        }
        case 2:
            // heartbeat
            Log.info(TAG, "update time ok.");
            break;
        case 4:
            // session update
            Log.info(TAG, " update session.");
            updateSession(msg.getSession());
            break;
        case 3:
            // service is shutdown
            Log.info(TAG, "recv a shutdown command.");
            handlerEvent(3,
                    ReasonCode.STATUS_SERVICE_SHUTDOWN.value());
            return false;
        case 5:
            // connected to server
            Log.info(TAG, "connect server success");
            break;
        default:
            Log.warn(TAG, "unkown type = " + type);
            break;
        }

        return true;
    }

    // modify twfid
    private void updateSession(String newSession) {
        SettingManager settingManager = SettingManager.getInstance();
    	String oldSession = (String)settingManager.get("twfid.twfid");
    	Log.info(TAG, "try update session");
        //global_host has contain protocol://ip:port 
    	SvpnServiceManager.getInstance().stopThread();
        String host = (String) settingManager.getGlobalValue("global_host");
        //server cmd to clear session from up server
        HttpConnect hconn = new HttpConnect();
        boolean ret = logoutOldSession(host,oldSession,newSession);
        if(!ret){
        	Log.warn(TAG, "logout old session failed, try query again");
        	try {
        		SvpnServiceManager.getInstance().start();
        	} catch (Exception e) {
        		Log.error(TAG, "l3vpn service start failed", e);
        	}
        	return;
        }
        
        hconn.setCookie(host, "TWFID", newSession);
		hconn.setCookie(host, "MOBILETWFID", newSession);
        // set global twfid
        settingManager.set("twfid.twfid", newSession);
        // garsadex module update twfid
        GarsadexAuthForward.getInstance().nSetTwfid(newSession);
        
        Log.info(
                TAG,
                "update session, host:" + host);
        try {
            SvpnServiceManager.getInstance().start();
        }catch (Exception e) {
            Log.error(TAG, "l3vpn service start failed", e);
        }
    }
    
    
    /**
     * POSTs with the auth cipher and the new id as the TWFID cookie. It returns true only when the
     * body is exactly "logout=done". Any other body resets HttpConnect's cookies and returns
     * false, and an SFException also returns false.
     */
    private boolean logoutOldSession(String host, String oldSession,
			String twfid) {
		String url = host + URL_SESSION_CHANGE + oldSession+"&allocateVip=1";
		String authCipher = SystemConfiguration.getInstance().getAuthCipher();
		HttpConnect hconn = new HttpConnect();
		hconn.setCookie(host, "TWFID", twfid);
		try {
    		String response = hconn.requestStringWithURL(url, null, "POST", authCipher);
    		if(TextUtils.equals(response, "logout=done")){
    			return true;
    		}
			HttpConnect.initializeCookies();
			Log.warn(TAG, "logout old session get unexpected response: " + response);
		} catch (SFException e) {
			Log.error(TAG, "logout old session failed", e);
		}
		return false;
	}

    /**
     * receive message from timequery thread and handle them
     * @param msgType
     * @param reasonCode
     */
    private void handlerEvent(int msgType, int reasonCode) {

        Log.info(TAG, "msgType:" + msgType);

        switch (msgType) {
        case 1:
            // login success
            GarsadexAuthForward.getInstance().setL3vpnLocalStatus(12);
            L3vpnController.getInstance().sendStatusChangedMessage(reasonCode);
            break;
        case 2:
            // logout because of connect break, time out, stop or destory
            // service by client
            GarsadexAuthForward.getInstance().setL3vpnLocalStatus(
                    13);
            L3vpnController.getInstance().sendStatusChangedMessage(reasonCode);
            break;
        case 3:
            // service is shut down
            Log.info(TAG, "receive shutdown command");
            GarsadexAuthForward.getInstance().setL3vpnLocalStatus(
                    13);
            L3vpnController.getInstance().sendStatusChangedMessage(reasonCode);
            L3vpnController.getInstance().respondShutdown();
            break;
        default:
            break;
        }
    }

    /**
     * true sets one turbo round and wakes the waiting thread; false sets zero without waking it.
     */
    public void setTurboMode(boolean fastQuery) {
        setTurboTimes(fastQuery ? 1 : 0);
    }

    private void setTurboTimes(int turboTimes) {

        synchronized (mLock) {
            mTurboTimes = turboTimes;

            if (mTurboTimes > 0) {
                synchronized (mLock) {
                    mLock.notifyAll();
                }
            }
        }

    }

    private boolean shouldTurbo() {

        // is turbo mode
        boolean isQuickQuery = mTurboTimes > 0 ? true : false;

        // otherwise turbo when the local network address has changed
        if (!isQuickQuery) {

            String nowIp = "";
            try {
                Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces();
                while ("".equals(nowIp) && en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    if (!"tun0".equals(intf.getName())
                            && !"lo".equals(intf.getName())
                            && intf.isUp()) {
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); "".equals(nowIp)
                                && enumIpAddr
                                        .hasMoreElements();) {
                            InetAddress addr = enumIpAddr.nextElement();
                            // skip loopback and link local addresses
                            if (!addr.isLoopbackAddress()
                                    && !addr.isLinkLocalAddress()) {
                                nowIp = addr.getHostAddress().toString();
                                if (!"".equals(nowIp)
                                        && !"".equals(mPreIp)
                                        && !mPreIp.equals(nowIp)) {
                                    Log.debug(TAG, "preIp=" + mPreIp
                                            + " " + "nowIp="
                                            + nowIp);
                                    isQuickQuery = true;
                                }
                            }

                        }

                    }
                }
                mPreIp = nowIp;
            } catch (Exception e) {
            }
        }

        return isQuickQuery;
    }

    /**
     * The normal wait between queries is about queryInterval times queryTimes.
     */
    private void updateQueryFrequency(long queryInterval, int queryTimes) {
        mQueryInterval = queryInterval;
        mQueryTimes = queryTimes;
    }

    /**
     * While the latest exchange succeeded and a span is open, it returns the total plus the
     * current span, e.g. 120000 plus 30 s gives 150000. Otherwise it returns only the total.
     */
    public long getDuration() {
        long time = 0L;
        if (mInterruptedTimes >= 1) {
            time += mTotalTime;
        } else {
            if (mStartTime > 0) {
                time = System.currentTimeMillis() - mStartTime;
                time += mTotalTime;
            } else {
                time += mTotalTime;
            }
        }
        return time;
    }

    public void stop() {
        Log.info(TAG, "onDestroy TimeQuery service");
        // Set before stopThread so both loops exit even if no thread is alive.
        mIsLogedOut = true;
        stopThread();
    }

    /**
     * Acts only on a live thread. The field is nulled before the interrupt so the identity checks
     * in both loops fail. The task's stop also wakes a reconnect wait.
     */
    public synchronized void stopThread() {
        if (null != mTimeQryThread && mTimeQryThread.isAlive()) {
            Log.info(TAG, "interrupt TimeQuery thread");
            Thread t = mTimeQryThread;
            mTimeQryThread = null;
            if (null != t) {
                t.interrupt();
            }
            mTimeQryTask.stop();
            mTimeQryTask = null;
        }

    }

    /**
     * Carries its own stop flag, checked by the connect loop in addition to the shared state.
     */
    private class TimeQryTask implements Runnable {

        private volatile boolean mIsInterrupt = false;

        @Override
        public void run() {
            runTimeQry();
        }

        public void stop() {
            mIsInterrupt = true;
            synchronized (mLock) {
                mLock.notify();
            }
        }

        /**
         * run time query thread
         */
        private void runTimeQry() {
            Log.debug(TAG, " time query thread started.");
            Socket socket = null;
            // get current thread
            Thread thread = Thread.currentThread();
            mTimeoutTime.set(System.currentTimeMillis() + TIME_QUERY_TIME);
            while (!mIsLogedOut && thread == mTimeQryThread
                    && !thread.isInterrupted() && !mIsInterrupt) {
                // connect server
                socket = connectToServer();
                // socket connect is failed, wait and reconnect
                if (null == socket) {
                    Log.info(TAG, "connectToServer failed.");
                    // A stop during a connect attempt exits without the reconnect wait.
                    if (mIsInterrupt) {
                        Log.warn(TAG, "Thread is interrupt, will exit.");
                        return;
                    }
                    // reconnect times add one time
                    mErrCount++;
                    // Waits 10 s before the next attempt, cut short by a notify on mLock. A caught
                    // interrupt clears the thread's flag, but stopThread has already nulled
                    // mTimeQryThread, so the loop condition still ends the thread.
                    try {
                        synchronized (mLock) {
                            mLock.wait(RECONNECT_INTERVAL_DEFAULT);
                        }
                    } catch (InterruptedException e1) {
                    }
                    // start connect loop
                    continue;
                }

                // connected
                mErrCount = 0;
                mTimes = 0;

                // The finally closes the socket on every path out of mainWork, and the loop then
                // reconnects without waiting if still allowed.
                try {
                    mainWork(socket);
                } catch (TimeQryException e) {
                    if (mIsInterrupt) {
                        Log.warn(TAG, "Thread is interrupt");
                        return;
                    }
                    Log.info(TAG, " time query main work return, time out or logout!", e);
                } finally {
                    closeSocketQuietly(socket);
                }

            }
            Log.debug(TAG,"time query thread stopped.");
        }
    }
}
