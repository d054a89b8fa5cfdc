package unnamed;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

/**
 * For the persistence tests: a private home and project root (so the user's profile and backups
 * are not touched), and the stand-ins of stubs/ started as processes on free ports of this machine,
 * with the game's settings pointed at them. The processes end with the test JVM.
 */
final class PersistStandIns {
    static final Path HOME;
    private static final File ROOT = new File(System.getProperty("user.dir"));

    static {
        try {
            HOME = Files.createTempDirectory("persist-home");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        // Read when the libGDX backends load and by AppUtil.getProjectRoot.
        System.setProperty("user.home", HOME.toString());
        System.setProperty("user.dir", HOME.toString());
    }

    private PersistStandIns() {
    }

    /** Starts the mail sink and points Notifier at it; returns the folder it records into. */
    static Path mailSink() throws Exception {
        Path folder = Files.createDirectories(HOME.resolve("mail"));
        int port = start("stubs/mailsink/MailSink.java", folder.toString());
        Notifier.port = port;
        return folder;
    }

    /** Starts the billing stand-in and points the VIP and key requests at it. */
    static void billing() throws Exception {
        int port = start("stubs/billing/BillingServer.java");
        System.setProperty("vip.url", "http://127.0.0.1:" + port + "/vip");
        System.setProperty("key.url", "http://127.0.0.1:" + port + "/key");
    }

    private static int start(String source, String... more) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", source, String.valueOf(port)));
        command.addAll(List.of(more));
        Process p = new ProcessBuilder(command).directory(ROOT).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return port;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !p.isAlive()) {
                    throw new AssertionError(source + " did not start", e);
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Builds the plug-in stand-in of stubs/knightsashax into knightsashax.jar in a new folder, off
     * the classpath; returns the folder.
     */
    static Path pluginJar() throws Exception {
        Path dir = Files.createTempDirectory(HOME, "plugin");
        List<String> args = new ArrayList<>(List.of("-d", dir.resolve("classes").toString(), "-cp", System.getProperty("java.class.path")));
        for (File f : new File(ROOT, "stubs/knightsashax/src/com/galvoza/knightsashax").listFiles()) {
            args.add(f.getPath());
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new AssertionError("the plug-in stand-in did not compile");
        }
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("knightsashax.jar")))) {
            for (String name : new String[] { "GameXScreen", "TXT" }) {
                jar.putNextEntry(new JarEntry("com/galvoza/knightsashax/" + name + ".class"));
                jar.write(Files.readAllBytes(dir.resolve("classes/com/galvoza/knightsashax/" + name + ".class")));
            }
        }
        return dir;
    }

    /** Waits for a mail whose subject holds the text and returns it. */
    static MimeMessage awaitMail(Path folder, String subject) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            try (Stream<Path> files = Files.list(folder)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    try (InputStream in = Files.newInputStream(f)) {
                        MimeMessage m = new MimeMessage(Session.getInstance(new Properties()), in);
                        if (m.getSubject().contains(subject)) {
                            return m;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no mail " + subject);
    }
}
