// Stand-in mail receiver for the game's Notifier: a tiny SMTP sink on this machine that accepts
// every message and records it, unchanged, as a numbered .eml file. It relays nothing.
// Run: java stubs/mailsink/MailSink.java [port=2525] [folder=<tmp>/mailsink]

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MailSink {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
        Path folder = Paths.get(args.length > 1 ? args[1] : System.getProperty("java.io.tmpdir") + "/mailsink");
        Files.createDirectories(folder);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("mail sink on 127.0.0.1:" + port + ", recording into " + folder.toAbsolutePath());
            int count = 0;
            while (true) {
                // Connections are served one at a time on this thread, so a second client waits
                // until the first quits or fails, unlike a real SMTP server.
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                    out.print("220 localhost mail sink\r\n");
                    out.flush();
                    String line;
                    while ((line = in.readLine()) != null) {
                        String command = line.toUpperCase();
                        if (command.startsWith("DATA")) {
                            out.print("354 end with <CRLF>.<CRLF>\r\n");
                            out.flush();
                            StringBuilder message = new StringBuilder();
                            while ((line = in.readLine()) != null && !line.equals(".")) {
                                message.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                            }
                            Path file = folder.resolve(String.format("%04d-%d.eml", ++count, System.currentTimeMillis()));
                            Files.write(file, message.toString().getBytes(StandardCharsets.ISO_8859_1));
                            System.out.println("received " + file);
                            out.print("250 OK\r\n");
                        } else if (command.startsWith("QUIT")) {
                            out.print("221 bye\r\n");
                            out.flush();
                            break;
                        } else {
                            // Every other command, unknown ones included, gets 250 OK; a real SMTP
                            // server answers an unrecognized command with 500.
                            out.print("250 OK\r\n");
                        }
                        out.flush();
                    }
                } catch (Exception e) {
                    System.out.println("connection failed: " + e);
                }
            }
        }
    }
}
