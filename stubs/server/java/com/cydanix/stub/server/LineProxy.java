// Stand-in for the app's server: one line proxy port (HTTP CONNECT, SOCKS5 or SSR) that relays to the
// requested target after the line's credentials are checked, and counts the open tunnels.
package com.cydanix.stub.server;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class LineProxy {
    static final AtomicInteger openTunnels = new AtomicInteger();
    /** Why the last handshake was refused; cleared by the next good one. */
    static volatile String lastRefusal;

    private final String kind;
    private final String name;
    private final String password;
    private final ServerSocket server;
    private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();

    /** kind is "http", "socks" or "ssr". */
    LineProxy(String kind, int port, String name, String password) throws IOException {
        this.kind = kind;
        this.name = name;
        this.password = password;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(port));
        StubServer.daemon(this::acceptLoop, kind + "-proxy-" + port);
    }

    void close() {
        StubServer.closeQuietly(server);
        sockets.forEach(StubServer::closeQuietly);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                sockets.add(client);
                StubServer.daemon(() -> serve(client), kind + "-client");
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket target = null;
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            switch (kind) {
                case "http" -> target = httpConnect(in, out);
                case "socks" -> target = socksConnect(new DataInputStream(in), out);
                default -> {
                    // SSR: a header that decodes with the line's password opens the tunnel; what follows is dropped.
                    if (!ssrHeader(client)) {
                        lastRefusal = "线路" + name + "拒绝了账号或密码";
                        return;
                    }
                    lastRefusal = null;
                    openTunnels.incrementAndGet();
                    try {
                        in.transferTo(OutputStream.nullOutputStream());
                    } finally {
                        openTunnels.decrementAndGet();
                    }
                }
            }
            if (target != null) relay(client, target);
        } catch (IOException ignored) {
        } finally {
            StubServer.closeQuietly(client);
            StubServer.closeQuietly(target);
            sockets.remove(client);
        }
    }

    /** HTTP CONNECT with Proxy-Authorization Basic; answers 407 on wrong credentials. */
    private Socket httpConnect(InputStream in, OutputStream out) throws IOException {
        String[] lines = readHead(in).split("\r\n");
        String[] request = lines[0].split(" ");
        String auth = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Proxy-Authorization")) {
                auth = line.substring(colon + 1).trim();
            }
        }
        String expected = "Basic " + Base64.getEncoder().encodeToString((name + ":" + password).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(auth)) {
            lastRefusal = "线路" + name + "拒绝了账号或密码";
            reply(out, "407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"line\"");
            return null;
        }
        lastRefusal = null;
        // Only CONNECT is tunnelled here; an HTTP proxy would also forward ordinary requests such
        // as GET to the named origin, which this one answers with 405 once the credentials pass.
        if (request.length < 2 || !request[0].equals("CONNECT")) {
            reply(out, "405 Method Not Allowed\r\nAllow: CONNECT");
            return null;
        }
        int colon = request[1].lastIndexOf(':');
        Socket target;
        try {
            target = new Socket(request[1].substring(0, colon), Integer.parseInt(request[1].substring(colon + 1)));
        } catch (IOException | RuntimeException e) {
            reply(out, "502 Bad Gateway");
            return null;
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        return target;
    }

    private static void reply(OutputStream out, String statusAndHeaders) throws IOException {
        out.write(("HTTP/1.1 " + statusAndHeaders + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b, last = 0;
        while (last != 0x0D0A0D0A && head.length() < 16384 && (b = in.read()) != -1) {
            head.append((char) b);
            last = (last << 8) | b;
        }
        return head.toString();
    }

    /** SOCKS5 (RFC 1928) with username/password auth (RFC 1929), CONNECT only. */
    private Socket socksConnect(DataInputStream in, OutputStream out) throws IOException {
        if (in.readUnsignedByte() != 5) return null;
        boolean userPassword = false;
        for (byte method : in.readNBytes(in.readUnsignedByte())) userPassword |= method == 2;
        if (!userPassword) {
            out.write(new byte[]{5, (byte) 0xFF});
            return null;
        }
        out.write(new byte[]{5, 2});
        in.readUnsignedByte();
        String user = new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.UTF_8);
        String pass = new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.UTF_8);
        boolean ok = user.equals(name) && pass.equals(password);
        out.write(new byte[]{1, (byte) (ok ? 0 : 1)});
        lastRefusal = ok ? null : "线路" + name + "拒绝了账号或密码";
        if (!ok) return null;
        in.readUnsignedByte();
        int cmd = in.readUnsignedByte();
        in.readUnsignedByte();
        String host = switch (in.readUnsignedByte()) {
            case 1 -> java.net.InetAddress.getByAddress(in.readNBytes(4)).getHostAddress();
            case 4 -> java.net.InetAddress.getByAddress(in.readNBytes(16)).getHostAddress();
            default -> new String(in.readNBytes(in.readUnsignedByte()), StandardCharsets.ISO_8859_1);
        };
        int port = in.readUnsignedShort();
        byte[] answer = {5, 0, 0, 1, 0, 0, 0, 0, 0, 0};
        if (cmd != 1) {
            answer[1] = 7;
            out.write(answer);
            return null;
        }
        Socket target;
        try {
            target = new Socket(host, port);
        } catch (IOException e) {
            answer[1] = 5;
            out.write(answer);
            return null;
        }
        out.write(answer);
        return target;
    }

    /** The stream form: a 16-byte IV, then the target address header (3, length, host, port) in aes-256-cfb. */
    private boolean ssrHeader(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        client.setSoTimeout(5000); // a wrong password's header may claim more bytes than come
        try {
            byte[] iv = in.readNBytes(16), head = in.readNBytes(2);
            if (head.length < 2) return false;
            byte[] plain = ssrDecrypt(iv, head);
            // Only address type 3, a host name, opens the tunnel; a shadowsocks-style server also
            // accepts type 1 (IPv4) and type 4 (IPv6) headers, and the cipher here is always
            // aes-256-cfb, since the proxy is never given the encryption the line lists.
            if (plain[0] != 3 || plain[1] == 0) return false;
            head = Arrays.copyOf(head, 4 + (plain[1] & 0xff));
            if (in.readNBytes(head, 2, head.length - 2) < head.length - 2) return false;
            plain = ssrDecrypt(iv, head);
            String host = new String(plain, 2, head.length - 4, StandardCharsets.ISO_8859_1);
            int port = (plain[head.length - 2] & 0xff) << 8 | plain[head.length - 1] & 0xff;
            return host.matches("[A-Za-z0-9.-]+") && port > 0;
        } catch (SocketTimeoutException e) {
            return false;
        } finally {
            client.setSoTimeout(0);
        }
    }

    /** Key: the first 32 bytes of D1 + D2, D1 = MD5(password), D2 = MD5(D1 + password). */
    private byte[] ssrDecrypt(byte[] iv, byte[] data) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] p = password.getBytes(StandardCharsets.UTF_8), key = Arrays.copyOf(md5.digest(p), 32);
            md5.update(key, 0, 16);
            System.arraycopy(md5.digest(p), 0, key, 16, 16);
            Cipher aes = Cipher.getInstance("AES/CFB/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return aes.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Copies both ways until either side ends; the tunnel counts as open meanwhile. */
    private void relay(Socket client, Socket target) {
        openTunnels.incrementAndGet();
        try {
            Thread up = StubServer.daemon(() -> copy(client, target), kind + "-up");
            copy(target, client);
            up.join();
        } catch (InterruptedException ignored) {
        } finally {
            openTunnels.decrementAndGet();
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        } finally {
            StubServer.closeQuietly(from);
            StubServer.closeQuietly(to);
        }
    }
}
