package com.sydelio.camera.stub;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.sydelio.camera.model.ICamera;

import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the ear camera, a device that can't be had here. It listens on 127.0.0.1 and speaks
 * the app's wire format (see ICamera): to each app that connects it sends a battery report, then
 * about 20 JPEG frames (320x240) a second that change from frame to frame, the angle sweeping and
 * the battery falling by one every 100 frames; it prints and keeps each LED command it gets.
 * Usage: FakeCamera [start battery].
 */
public class FakeCamera {
    public final List<Integer> leds = Collections.synchronizedList(new ArrayList<>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<>());
    private final ServerSocket server;
    private volatile int battery;

    public FakeCamera(int battery) throws IOException {
        this.battery = battery;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), ICamera.PORT));
        new Thread(this::accept, "fake-camera").start();
    }

    public static void main(String[] args) throws IOException {
        new FakeCamera(args.length > 0 ? Integer.parseInt(args[0]) : 100);
        System.out.println("camera stand-in on 127.0.0.1:" + ICamera.PORT);
    }

    /** The host's part: the phone has joined the camera's network, whose gateway is 127.0.0.1. */
    public static void joinWifi(Context context, int networkId) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("EarCamera");
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    private void accept() {
        try {
            while (true) {
                Socket client = server.accept();
                clients.add(client);
                new Thread(() -> stream(client), "fake-camera-frames").start();
                new Thread(() -> listen(client), "fake-camera-led").start();
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void stream(Socket client) {
        try {
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            out.writeByte('B');
            out.writeInt(battery);
            for (int n = 0; ; n++) {
                if (n > 0 && n % 100 == 0 && battery > 0) {
                    battery--;
                }
                byte[] jpeg = frame(n);
                out.writeByte('F');
                out.writeInt(n * 3 % 360);
                out.writeInt(battery);
                out.writeInt(jpeg.length);
                out.write(jpeg);
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            // the app went away
        }
    }

    private static byte[] frame(int n) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x8d, 0x5a, 0x4a));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.ORANGE);
        g.fillOval(n * 4 % 320 - 40, 80, 80, 80);
        g.setColor(Color.WHITE);
        g.drawString("frame " + n, 10, 20);
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private void listen(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (in.readByte() == 'L') {
                int on = in.readByte();
                leds.add(on);
                System.out.println("camera stand-in: LED " + (on == 1 ? "on" : "off"));
            }
        } catch (IOException e) {
            // the app went away
        }
    }

    /** Ends the stand-in and every link to it, as a camera that is switched off. */
    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }
}
