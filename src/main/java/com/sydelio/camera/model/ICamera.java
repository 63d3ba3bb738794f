/*
 * Keeps one TCP link to the camera alive in the background and turns its byte stream into
 * ICaptureView calls. iStart launches a single thread that finds the Wi-Fi gateway, connects,
 * reads packets until the stream fails, reports disconnected and tries again. The static fields
 * are shared across threads: mThread names the thread that owns the loop, and mSocket lets iStop
 * break a blocked connect or read. mOut is set only while a link is up, so LED commands sent with
 * no link are dropped.
 */
package com.sydelio.camera.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.sydelio.camera.view.listener.ICaptureView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The link to the camera, which is the gateway of the camera's own Wi-Fi network, on a fixed TCP
 * port. Big-endian wire format. Camera to app: 'F', int angle, int battery, int length, then length
 * bytes of JPEG (a frame), or 'B', int percent (a battery report). App to camera: 'L', then the
 * byte 1 (LED on) or 0 (LED off).
 */
public class ICamera {
    public static final int PORT = 8090;
    private static final int RETRY_MS = 1000;

    private static volatile Thread mThread = null;
    private static volatile Socket mSocket = null;
    private static volatile DataOutputStream mOut = null;
    private static final ExecutorService mSender = Executors.newSingleThreadExecutor();

    /**
     * Runs the link on a thread of its own until iStop(): connects to the current gateway, reports
     * frames and battery, and after each failed or ended attempt reports disconnected() and tries
     * again a second later.
     */
    public static synchronized void iStart(Context context, final ICaptureView callbacks) {
        // A second call while the loop runs is ignored, so the callbacks from the first call stay
        // in use.
        if (mThread != null) {
            return;
        }
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread me = Thread.currentThread();
                while (mThread == me) {
                    try (Socket socket = new Socket()) {
                        // The socket is published before mThread is checked, so an iStop racing
                        // this step either closes this socket or has already ended the loop.
                        mSocket = socket;
                        if (mThread != me) {
                            break;
                        }
                        DhcpInfo dhcp = wifi.getDhcpInfo();
                        if (dhcp == null) {
                            throw new IOException("no Wi-Fi");
                        }
                        // DhcpInfo.gateway keeps the first octet in the low byte, so bytes are
                        // taken from low to high; for example, 0x0100A8C0 becomes 192.168.0.1.
                        int g = dhcp.gateway;
                        InetAddress gateway = InetAddress.getByAddress(new byte[]{
                                (byte) g, (byte) (g >> 8), (byte) (g >> 16), (byte) (g >> 24)});
                        socket.connect(new InetSocketAddress(gateway, PORT), RETRY_MS);
                        receive(socket, callbacks);
                    } catch (IOException e) {
                        // no camera, or the link ended
                    }
                    // Cleared before disconnected(), so an LED tap after the drop is ignored
                    // instead of writing to a closed stream.
                    mOut = null;
                    mSocket = null;
                    callbacks.disconnected();
                    try {
                        Thread.sleep(RETRY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "camera-link");
        mThread.start();
    }

    private static void receive(Socket socket, ICaptureView callbacks) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        // mOut is set before connected(), so a screen reacting to connected can already send LED
        // commands.
        mOut = new DataOutputStream(socket.getOutputStream());
        callbacks.connected();
        while (true) {
            // When the camera closes the stream, readByte throws EOFException, an IOException,
            // which ends this attempt.
            int type = in.readByte();
            if (type == 'F') {
                int angle = in.readInt();
                int battery = in.readInt();
                int length = in.readInt();
                byte[] jpeg = new byte[length];
                in.readFully(jpeg);
                callbacks.nRecv(length);
                callbacks.reciveBitmap(angle, BitmapFactory.decodeByteArray(jpeg, 0, length), length, battery);
            } else if (type == 'B') {
                callbacks.nBatteryPercent(in.readInt());
            } else {
                throw new IOException("unknown packet " + type);
            }
        }
    }

    /**
     * Works when nothing runs, because both fields may be null. Closing the socket unblocks a
     * pending connect or read, which then throws and ends the attempt.
     */
    public static synchronized void iStop() {
        Thread thread = mThread;
        mThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        Socket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static void iOpenLed() {
        sendLed(1);
    }

    public static void iCloseLed() {
        sendLed(0);
    }

    /**
     * mOut is captured now, so the command goes to the link that was up when it was asked for,
     * even if that link drops before the executor runs it.
     */
    private static void sendLed(final int on) {
        final DataOutputStream out = mOut;
        if (out == null) {
            return;
        }
        // The single executor thread keeps LED commands in call order and off the caller's thread.
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    out.writeByte('L');
                    out.writeByte(on);
                    out.flush();
                } catch (IOException e) {
                    // the link went down; the receive loop reports it
                }
            }
        });
    }
}
