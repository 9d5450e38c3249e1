/*
 * Keeps one socket link to a server using three threads that share the connected flag and the
 * streams. run reconnects while the link is down, ResponseReaderThread reads one framed response
 * at a time while connected, and TimeoutChecker reports unanswered requests. The Handler receives
 * Messages told apart by arg1: 100 for a connect attempt (arg2 0 or -1), 0 for a response with the
 * body under "RspDataBuffer" and the Session in obj, and -1 for a timed-out TaskEntry. The
 * constructor starts only the two helper threads, so the caller must start this thread before any
 * connection is made.
 */
package com.jalrovel.bailingniao.trade.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalrovel.inflate.ZlibUtils;
import com.jalrovel.bailingniao.trade.model.DownloadResponse;
import com.jalrovel.bailingniao.trade.model.Session;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.service.codec.HeaderCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

public class TradeConnection extends Thread {
    private volatile boolean connected = false;
    private volatile Socket socket;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;
    private DownloadResponse serverInfo;
    private Context context;
    private Handler handler;
    private SocketFactory socketFactory;
    private RequestCache requestCache;
    /**
     * Static, so it is shared by every instance. The constructor sets it true, and shutdown sets
     * it false, which ends all three loops in every instance.
     */
    public static boolean running = false;

    public TradeConnection(Handler handler, DownloadResponse serverInfo, Context context, SocketFactory socketFactory) {
        this.context = context;
        this.handler = handler;
        this.serverInfo = serverInfo;
        this.socketFactory = socketFactory;
        running = true;
        requestCache = new RequestCache();
        new TimeoutChecker().start();
        new ResponseReaderThread().start();
    }

    /**
     * 发送数据
     */
    public boolean send(byte[] sendData, TaskEntry entry) {
        // Returns false without writing when not connected or when the stream or the data is null.
        boolean send = false;
        if (connected) {
            try {
                if (outputStream != null) {
                    if (sendData != null) {
                        // Registered before writing so a reply that arrives at once still finds
                        // its entry. The key is entry.getRequestId() and readResponse removes by
                        // session.getRequestId(), so both must carry the same id. If the write
                        // fails, the entry stays cached and expires after 20 s.
                        requestCache.addEntry(entry.getRequestId(), entry);
                        outputStream.write(sendData);
                        outputStream.flush();
                        send = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Clearing the flag makes run close and reopen the socket on its next pass.
                connected = false;
                System.out.println("连接失败3");
            }
        }
        return send;
    }

    /**
     * Reads one frame: a 47-byte header that HeaderCodec decodes into a Session, then exactly
     * getBodyLength() body bytes. It runs only on the reader thread.
     */
    public void readResponse() throws Exception {
        // 包头固定47字节
        byte[] headerBuffer = new byte[47];
        // Reads until 47 bytes arrive. End of stream before that is treated as a lost
        // connection.
        int readByte = 0;
        while (readByte < 47) {
            int n = inputStream.read(headerBuffer, readByte, 47 - readByte);
            if (n == -1) {
                break;
            }
            readByte += n;
        }
        System.out.println("读取数据:" + readByte);
        if (readByte == 47) {
            Session session = HeaderCodec.parseHeader(headerBuffer);
            int total = session.getBodyLength();
            if (total < 0) {
                throw new IOException("invalid body length: " + total);
            }
            // Initial capacity is capped so a large declared length does not reserve memory up
            // front. If the stream ends early, an IOException is thrown and nothing is passed on.
            ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(total, 8192));
            byte[] chunk = new byte[8192];
            int rec = 0;
            while (rec < total) {
                int rec_t = inputStream.read(chunk, 0, Math.min(chunk.length, total - rec));
                if (rec_t == -1) {
                    throw new IOException("stream ended after " + rec + " of " + total + " body bytes");
                }
                body.write(chunk, 0, rec_t);
                rec += rec_t;
            }
            byte[] result = body.toByteArray();
            // Session state 1 means the body is zlib-compressed; any other state passes the body
            // on as read.
            if (session.getSessionState() == 1) {
                result = ZlibUtils.decompress(result);
            }
            // Dropping the answered entry keeps TimeoutChecker from reporting it as expired. An
            // unknown id is ignored.
            requestCache.removeEntry(session.getRequestId());
            Message m = new Message();
            Bundle bundle = new Bundle();
            bundle.putByteArray("RspDataBuffer", result);
            m.obj = session;
            m.arg1 = 0;
            m.setData(bundle);
            handler.sendMessage(m);
        } else {
            // The reader thread waits 3 s before clearing connected; run then closes the socket
            // and reconnects.
            Thread.sleep(3 * 1000);
            connected = false;
            System.out.println("连接失败4");
        }
    }

    @Override
    public void run() {
        super.run();
        // While disconnected, each pass tries a connection only when the network is available,
        // then sleeps 8 s whatever the outcome, so attempts are at least 8 s apart.
        while (running) {
            if (!connected) {
                System.out.println("开始连接");
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Closes the dropped link's streams and socket before connect replaces the
                    // fields.
                    closeConnection();
                    connect(serverInfo);
                }
                try {
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭连接
     */
    private void closeConnection() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
                Log.i("tag", "关闭socket线程连接++++");
            }
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
        }
    }

    /**
     * 连接服务器
     */
    private void connect(DownloadResponse serverInfo) {
        // Sends one Message with arg1 100 and obj serverInfo on both success and failure. A null
        // serverInfo returns early and sends nothing.
        Message m = new Message();
        try {
            if (serverInfo == null) {
                connected = false;
                System.out.println("连接失败6");
                return;
            } else {
                System.out.println("正在连接 ");
                // Passes serverInfo's content type as host and its size as port to the injected
                // SocketFactory. connected turns true only after both streams are assigned.
                socket = socketFactory.createSocket(serverInfo.getContentType(), serverInfo.getSize());
                System.out.println(socket);
                System.out.println("mSocket正在连接 ");
                inputStream = socket.getInputStream();
                System.out.println("inputStream正在连接 ");
                outputStream = socket.getOutputStream();
                System.out.println("outputStream正在连接 ");
                connected = true;
                m.arg2 = 0;
                System.out.println("连接成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            connected = false;
            m.arg2 = -1;
            System.out.println("连接失败1");
        }
        m.obj = serverInfo;
        m.arg1 = 100;
        handler.sendMessage(m);
    }

    /**
     * 判断连接是否已断开
     */
    public boolean isBroken() {
        // Sends one TCP urgent byte of 0 as a probe. Any exception, including one from a null
        // socket, reports the link as broken.
        boolean isBroken = false;
        try {
            socket.sendUrgentData(0);
        } catch (Exception e) {
            isBroken = true;
        }
        return isBroken;
    }

    /**
     * 重置连接
     */
    public void resetConnection(DownloadResponse serverInfo) {
        // Storing the new server makes run's next connect use it. Closing the socket also makes a
        // read blocked on the reader thread throw, which that thread handles by clearing
        // connected.
        this.serverInfo = serverInfo;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        System.out.println("连接失败2");
        connected = false;
    }

    /**
     * 关闭请求连接
     */
    public void shutdown() {
        // Only the flag is cleared here. The close runs on DisconnectThread, so shutdown returns
        // without waiting for it.
        running = false;
        new DisconnectThread().start();
    }

    class DisconnectThread extends Thread {
        @Override
        public void run() {
            closeConnection();
        }
    }

    class ResponseReaderThread extends Thread {

        @Override
        public void run() {
            // A lost network or any exception from readResponse clears connected, which leaves
            // recovery to run.
            while (running) {
                if (connected) {
                    try {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            connected = false;
                            continue;
                        }
                        readResponse();
                    } catch (Exception e) {
                        System.out.println("连接失败5");
                        connected = false;
                    }
                }
            }

        }
    }

    class TimeoutChecker extends Thread {

        @Override
        public void run() {
            while (running) {
                try {
                    // Every 2 s, picks the entries older than 20 s. Only those with a callback are
                    // reported and removed; entries without one stay cached and are found again on
                    // each pass.
                    Thread.sleep(1000 * 2);
                    List list = requestCache.findExpired();
                    TaskEntry entry;
                    for (Iterator it = list.iterator(); it.hasNext(); ) {
                        Map.Entry tid = (Map.Entry) it.next();
                        entry = (TaskEntry) tid.getValue();
                        if (entry.getCallback() != null) {
                            Message m = new Message();
                            m.arg1 = -1;
                            m.obj = entry;
                            handler.sendMessage(m);

                            // Removes by the entry's own request id, the same key send used when
                            // adding it.
                            requestCache.removeEntry(entry.getRequestId());
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
