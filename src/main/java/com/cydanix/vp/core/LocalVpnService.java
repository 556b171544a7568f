package com.cydanix.vp.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The VPN: builds the interface for the line in {@link #ProxyUrl}, opens and holds a tunnel to the line's
 * proxy with the line's credentials, and tells its listeners (on the main thread) whether it runs: running once
 * the tunnel is open or has failed (the reason is the status), stopped when it ends.
 * Moving packets between the interface and the tunnel is the device's part and is not written here.
 */
public class LocalVpnService extends VpnService {
    /**
     * Must be set before the service starts; onStartCommand parses it.
     */
    public static String ProxyUrl;

    /** Where the tunnel leads: the app's main server. */
    private static final String TARGET_HOST = "main.service.example";
    private static final int TARGET_PORT = 443;
    private static final int TIMEOUT = 10000;
    private static final String REFUSED = "线路拒绝了账号或密码";

    /**
     * Copy-on-write, so a listener may remove itself while being told.
     */
    private static final List<onStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The running service, or null; it lets stop and onStartCommand tell the current run from a
     * replaced one.
     */
    private static LocalVpnService current;

    private final Handler main = new Handler(Looper.getMainLooper());
    // Touched on the main thread only; the tunnel thread posts back.
    private ParcelFileDescriptor vpnInterface;
    private Socket tunnel;

    public interface onStatusChangedListener {
        void onStatusChanged(String status, Boolean isRunning);

        void onLogReceived(String logString);
    }

    public static void addOnStatusChangedListener(onStatusChangedListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeOnStatusChangedListener(onStatusChangedListener listener) {
        listeners.remove(listener);
    }

    /** Stops the running VPN, if any (main thread). */
    public static void stopVpn() {
        // Passes the run's own tunnel so the ownership check in stop passes.
        if (current != null) current.stop(current.tunnel, "已断开");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The old run's tunnel and interface close; its tunnel thread's later stop finds it is no
        // longer current and does nothing.
        if (current != null) current.close(); // a new line replaces the old one
        current = this;
        try {
            ProxyConfig.Instance.parse(ProxyUrl);
        } catch (Exception e) {
            stop(null, "线路地址无效: " + ProxyUrl);
            // Not sticky on every path: the system never restarts a killed run; startVPNService
            // starts a new one.
            return START_NOT_STICKY;
        }
        vpnInterface = establishInterface();
        if (vpnInterface == null) {
            stop(null, "无法建立VPN接口");
            return START_NOT_STICKY;
        }
        Socket socket;
        try {
            socket = SocketChannel.open().socket(); // has its descriptor at once, so protect can keep it out of the VPN
        } catch (IOException e) {
            stop(null, "无法连接线路 (" + e.getMessage() + ")");
            return START_NOT_STICKY;
        }
        protect(socket);
        tunnel = socket;
        // Network work stays off the main thread; results come back by main.post.
        new Thread(() -> holdTunnel(socket), "vpn-tunnel").start();
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        stop(tunnel, "VPN权限已被收回");
    }

    @Override
    public void onDestroy() {
        stop(tunnel, "已断开");
        super.onDestroy();
    }

    private ParcelFileDescriptor establishInterface() {
        ProxyConfig config = ProxyConfig.Instance;
        Builder builder;
        try {
            builder = new Builder().setSession(config.host).addAddress(InetAddress.getByName("10.8.0.2"), 24)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0).addDnsServer(InetAddress.getByName("10.8.0.1"));
        } catch (UnknownHostException e) { // never: the addresses are literals
            return null;
        }
        // Per-app mode: only the listed apps use the VPN. If none is added, all apps use it.
        if (!config.globalMode && AppProxyManager.Instance != null) {
            for (String pkg : AppProxyManager.Instance.proxyApps) {
                try {
                    builder.addAllowedApplication(pkg);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // chosen once, since uninstalled
                }
            }
        }
        try {
            // Returns null when the app is not prepared; the caller treats null as failure.
            return builder.establish();
        } catch (RuntimeException e) { // not prepared, or refused by the system
            return null;
        }
    }

    /** Tunnel thread: connects, does the proxy handshake, then holds the tunnel until either side closes it. */
    private void holdTunnel(Socket socket) {
        ProxyConfig config = ProxyConfig.Instance;
        String reason;
        boolean open = false;
        try {
            socket.connect(new InetSocketAddress(config.host, config.port), TIMEOUT);
            // The timeout bounds the handshake reads; it is lifted once the tunnel is open.
            socket.setSoTimeout(TIMEOUT);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            if ("http".equals(config.scheme)) {
                httpConnect(in, out, config.user, config.password);
            } else if ("socks5".equals(config.scheme)) {
                socksConnect(new DataInputStream(in), out, config.user, config.password);
            } else {
                ssConnect(out, config.cipher, config.password);
            }
            // 0 means no timeout: an idle tunnel must not be taken for a broken one.
            socket.setSoTimeout(0);
            open = true;
            main.post(() -> {
                // Only if this socket is still the run's tunnel; a stopped or replaced run stays
                // silent.
                if (tunnel == socket) tell("已连接", true);
            });
            // Blocks until the proxy closes the connection or close() on the main thread ends the
            // read with an error.
            while (in.read() != -1) {
            }
            reason = "线路已断开";
        } catch (ProtocolException e) {
            reason = e.getMessage();
        } catch (IOException e) {
            // Before the handshake ends a failure is a connect error; after it, any error means
            // the tunnel dropped.
            reason = open ? "线路已断开" : "无法连接线路 " + config.host + ":" + config.port + " (" + e.getMessage() + ")";
        }
        String why = reason;
        boolean held = open;
        // A line that refuses or cannot be reached leaves the VPN up without a tunnel, as on a device:
        // the app's IP163 check finds that out and stops it.
        main.post(() -> {
            // Both paths re-check ownership on the main thread, so a late result from a replaced
            // run is dropped.
            if (held) stop(socket, why);
            else if (tunnel == socket) tell(why, true);
        });
    }

    private static void httpConnect(InputStream in, OutputStream out, String user, String password) throws IOException {
        String target = TARGET_HOST + ":" + TARGET_PORT;
        // NO_WRAP keeps the Base64 text on one line; a line break would end the header.
        String auth = Base64.encodeToString((user + ":" + password).getBytes(UTF_8), Base64.NO_WRAP);
        out.write(("CONNECT " + target + " HTTP/1.1\r\nHost: " + target
                + "\r\nProxy-Authorization: Basic " + auth + "\r\n\r\n").getBytes(UTF_8));
        out.flush();
        // Example: "HTTP/1.1 200 Connection established" passes; "HTTP/1.1 407 ..." means the
        // credentials were refused.
        String status = readLine(in);
        if (status.matches("HTTP/\\d\\.\\d 407.*")) throw new ProtocolException(REFUSED);
        if (!status.matches("HTTP/\\d\\.\\d 200.*")) throw new ProtocolException("线路未接通: " + status);
        // Reads up to the blank line so the bytes after it belong to the tunnel.
        while (!readLine(in).isEmpty()) {
        } // headers
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Lines end at \n and a \r is dropped, so "200 OK\r\n" gives "200 OK". End of stream, or
        // more than 8192 chars, fails.
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1 || line.length() > 8192) throw new ProtocolException("线路应答不完整");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** RFC 1928 with the username/password method of RFC 1929. */
    private static void socksConnect(DataInputStream in, OutputStream out, String user, String password) throws IOException {
        // Version 5, one method offered, method 2 (username/password).
        out.write(new byte[]{5, 1, 2});
        out.flush();
        // The proxy must answer version 5 and pick method 2; anything else, including no
        // acceptable method, counts as a refusal.
        if (in.readUnsignedByte() != 5 || in.readUnsignedByte() != 2) throw new ProtocolException(REFUSED);
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        byte[] u = user.getBytes(UTF_8), p = password.getBytes(UTF_8), h = TARGET_HOST.getBytes(UTF_8);
        // Version 1 of the subnegotiation, then the length-prefixed name and password.
        msg.write(1);
        msg.write(u.length);
        msg.write(u, 0, u.length);
        msg.write(p.length);
        msg.write(p, 0, p.length);
        out.write(msg.toByteArray());
        out.flush();
        // Skips the subnegotiation version; status 0 is success.
        in.readUnsignedByte();
        if (in.readUnsignedByte() != 0) throw new ProtocolException(REFUSED);
        msg.reset();
        // Version 5, command 1 (CONNECT), reserved 0, address type 3 (domain name) with its
        // length.
        msg.write(new byte[]{5, 1, 0, 3, (byte) h.length}, 0, 5);
        msg.write(h, 0, h.length);
        // Port big-endian: 443 gives bytes 1 and 187.
        msg.write(TARGET_PORT >> 8);
        msg.write(TARGET_PORT & 0xff);
        out.write(msg.toByteArray());
        out.flush();
        // Skips the version byte.
        in.readUnsignedByte();
        int reply = in.readUnsignedByte();
        if (reply != 0) throw new ProtocolException("线路未接通目标 (SOCKS " + reply + ")");
        // Skips the reserved byte.
        in.readUnsignedByte();
        int type = in.readUnsignedByte();
        // Address type 1 is 4 bytes, 4 is 16, a domain carries its own length byte; the +2 is the
        // port. An IPv4 reply reads 6 bytes here.
        in.readFully(new byte[(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()) + 2]); // bound address, port
    }

    /** The stream form of an ss line: a random IV, then the target address header in the line's cipher. */
    private static void ssConnect(OutputStream out, String cipher, String password) throws IOException {
        // Only aes-256-cfb: a 32-byte key and a 16-byte IV.
        if (!"aes-256-cfb".equals(cipher)) throw new ProtocolException("线路加密方式不支持: " + cipher);
        byte[] iv = new byte[16], h = TARGET_HOST.getBytes(UTF_8), p = password.getBytes(UTF_8);
        new SecureRandom().nextBytes(iv);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        // Same address form as in SOCKS: type 3, length, host, port.
        header.write(new byte[]{3, (byte) h.length}, 0, 2);
        header.write(h, 0, h.length);
        header.write(TARGET_PORT >> 8);
        header.write(TARGET_PORT & 0xff);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] key = Arrays.copyOf(md5.digest(p), 32); // D1 = MD5(password), D2 = MD5(D1 + password)
            md5.update(key, 0, 16);
            System.arraycopy(md5.digest(p), 0, key, 16, 16);
            Cipher aes = Cipher.getInstance("AES/CFB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            // The IV goes out in clear before the encrypted header; the server needs it to
            // decrypt.
            out.write(iv);
            out.write(aes.doFinal(header.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        out.flush();
    }

    /** Ends this service's run if the tunnel is still the run's own (main thread). */
    private void stop(Socket owner, String reason) {
        // Ignores a call from a replaced run or a stale tunnel, so a run is stopped once.
        if (current != this || owner != tunnel) return;
        current = null;
        close();
        // Told before stopSelf; onDestroy's stop then finds current null and returns.
        tell(reason, false);
        stopSelf();
    }

    private void close() {
        try {
            if (tunnel != null) tunnel.close();
        } catch (IOException ignored) {
        }
        try {
            if (vpnInterface != null) vpnInterface.close();
        } catch (IOException ignored) {
        }
        // Cleared so a second close does nothing and a stale socket fails the ownership check.
        tunnel = null;
        vpnInterface = null;
    }

    private void tell(String status, boolean isRunning) {
        // Posted even from the main thread, so listeners are told after the current step ends.
        main.post(() -> {
            for (onStatusChangedListener listener : listeners) listener.onStatusChanged(status, isRunning);
        });
    }
}
