package unnamed;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Sends notices to the developer as mail through one SMTP server. The server and the recipient are
 * settings (system properties notifier.host, notifier.port, notifier.recipient) that default to
 * this machine. The message is built at once, so a bad address throws to the caller; delivery runs
 * on its own thread and a failure there is only logged.
 */
public final class Notifier {
    public static String recipient = System.getProperty("notifier.recipient", "admin@localhost");
    public static String host = System.getProperty("notifier.host", "127.0.0.1");
    public static int port = Integer.getInteger("notifier.port", 2525);

    public static void send(String[] to, String subject, String body) {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.connectiontimeout", "5000");
        props.put("mail.smtp.timeout", "5000");
        final MimeMessage message = new MimeMessage(Session.getInstance(props));
        try {
            message.setFrom(new InternetAddress(recipient));
            for (String address : to) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
            }
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
        } catch (MessagingException e) {
            throw new IllegalArgumentException(e);
        }
        new Thread(() -> {
            try {
                Transport.send(message);
            } catch (MessagingException e) {
                AppUtil.getLogger().logError(e, " Notifier");
            }
        }, "notifier").start();
    }
}
