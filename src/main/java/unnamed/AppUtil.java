/*
 * Static helpers used across the game: decimal truncation, scientific formatting, blank checks,
 * positional string templates, Base64 decoding, project-root lookup, unique ids and error text.
 * logError passes exceptions to logAsync, which starts an AsyncCacheWriter under a cache name.
 * getAsyncCacheWriterLock hands every caller the same static lock. getLogger and getProjectRoot
 * keep their first result in static fields, so later calls reuse it.
 */
package unnamed;

import com.badlogic.gdx.utils.Disposable;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;

public final class AppUtil {
    /**
     * Charset name decodeBase64 uses to turn the decoded bytes into text; it is public and can be
     * changed at run time.
     */
    public static String encoding = "UTF-8";
    private static int startupValue = EnumValues.ONE;
    public static Logger logger = null;
    private static SimpleDateFormat sdDateCompact = new SimpleDateFormat("yyyy-MM-dd");
    private static String projectRootCache = null;
    /**
     * Pattern that CalendarDate.toString passes to formatCalendar.
     */
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private static CalendarDate MinDate = new CalendarDate(1753, 1, 1, 0, 0, 0);
    private static CalendarDate MaxDate = new CalendarDate(9999, 12, 31, 23, 59, 59);

    /**
     * Truncates toward zero rather than rounding: roundTo(1.239f, 2) scales to 123.9, the int cast
     * gives 123 and dividing by 100 gives 1.23, while -1.239f gives -1.23. The int cast saturates,
     * so value times 10^digits must stay inside int range.
     */
    public static float roundTo(float value, int digits) {
        float multiplier = Double.valueOf(Math.pow(10, digits)).floatValue();
        return (int) (value * multiplier) / multiplier;
    }

    /**
     * Any failure, including a null or non-numeric string, yields null instead of an exception;
     * Float.valueOf trims surrounding whitespace and accepts forms such as NaN or 1e3.
     */
    public static Float parseFloatOrNull(String text) {
        try {
            return Float.valueOf(text);
        } catch (Throwable e) {
            return null;
        }
    }

    private static ConcurrentHashMap<String, Object> disposable = new ConcurrentHashMap<String, Object>();

    /**
     * Null, the literal text "null", the empty string and strings made only of space characters
     * are blank; other whitespace counts as content, so a lone tab is not blank.
     */
    public static Boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        if ("null".equals(text)) {
            return true;
        }
        return text.isEmpty() || text.replace(" ", "").equals("") ? true : false;
    }

    /**
     * Replaces {0}, {1} and so on with each argument's toString, with null becoming empty. Passes
     * run in index order over the already-updated text, so an argument that contains a later
     * placeholder is replaced too: formatTemplate("{0}", "{1}", "x") returns "x". Placeholders
     * with no matching argument stay as written.
     */
    public static String formatTemplate(String sTemplate, Object... args) {
        for (int i = 0; i < args.length; i++) {
            String pattern = "\\{" + String.valueOf(i) + "\\}";
            String replacement = "";
            if (args[i] != null) {
                replacement = args[i].toString();
            }
            // replaceAll treats $ and \ in the replacement as special, so both are quoted to
            // stay literal.
            replacement = Matcher.quoteReplacement(replacement);
            sTemplate = sTemplate.replaceAll(pattern, replacement);
        }
        return sTemplate;
    }

    /**
     * One lock for the whole process; getAsyncCacheWriterLock returns this same instance on every
     * call and never creates another.
     */
    static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    static ReentrantReadWriteLock getAsyncCacheWriterLock() {
        return rwLock;
    }

    /**
     * Uses the basic Base64 alphabet. A null argument or invalid Base64 throws from decode and is
     * not caught; only an unsupported encoding name makes it return the input unchanged.
     */
    public static String decodeBase64(String text) {
        try {
            Base64.Decoder decoder = Base64.getDecoder();
            byte[] bytes = decoder.decode(text);
            String plainText2 = new String(bytes, encoding);
            return plainText2;
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private static Holder pd = new Holder();
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, Instant>> capturedExceptions = new ConcurrentHashMap<String, ConcurrentHashMap<String, Instant>>();


    /**
     * True only when every bit of flag is also set in i: hasFlag(6, 2) is true, but hasFlag(6, 3)
     * is false because 6 lacks the lowest bit of 3. A flag of 0 is true for any i.
     */
    public static Boolean hasFlag(int i, int flag) {
        return (i & flag) == flag;
    }

    /**
     * Derives the root from the working directory by cutting out target/classes or
     * target/test-classes in either separator style, so /home/app/target/classes becomes
     * /home/app. A success is cached; a failure is logged and returns null without caching, so the
     * next call tries again.
     */
    public static String getProjectRoot() {
        if (projectRootCache != null) {
            return projectRootCache;
        }
        try {
            String output = System.getProperty("user.dir");
            output = output.replace("\\target\\classes", "").replace("\\target\\test-classes", "").replace("/target/classes", "").replace("/target/test-classes", "");
            // A leading slash before a drive letter is dropped, so "/C:/app" becomes "C:/app" while
            // "/home/app" stays absolute; an empty user.dir throws here and ends in the catch.
            if (output.charAt(0) == '/' && output.startsWith(":", 2)) {
                output = output.substring(1);
            }

            // Only one trailing '/' is removed; a trailing backslash is kept.
            if (output.charAt(output.length() - 1) == '/') {
                output = output.substring(0, output.length() - 1);
            }
            projectRootCache = output;
            return projectRootCache;
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    /**
     * A 36-character random UUID followed by a 14-digit local timestamp, 50 characters in all.
     */
    public static String uniqueId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString() + formatCalendar(Calendar.getInstance(), "yyyyMMddHHmmss");
    }

    /**
     * A new SimpleDateFormat per call means no formatter instance is shared between threads, and
     * setCalendar makes the output follow the given calendar's time zone. A null calendar gives an
     * empty string.
     */
    public static String formatCalendar(Calendar calendar, String p) {
        if (calendar == null) {
            return "";
        }
        if (calendar instanceof Calendar) {
            SimpleDateFormat sdf = new SimpleDateFormat(p);
            sdf.setCalendar(calendar);

            return sdf.format(calendar.getTime());
        } else {
            return "";
        }
    }

    public static void discard(Disposable resource) {
    }

    /**
     * Created on first use unless a Logger was put in the public field beforehand; later calls
     * return that same object.
     */
    public static Logger getLogger() {
        if (logger == null) {
            logger = new GdxLogger();
        }
        return logger;
    }

    /**
     * Each call builds a new AsyncCacheWriter for the message and cache name and calls start on
     * it.
     */
    private static <TMsg> void logAsync(TMsg msgObject, String cacheName) {
        new AsyncCacheWriter(msgObject, cacheName).start();
    }

    /**
     * Each frame becomes "File.java: Line N", and frames are joined with " -> " plus CRLF. A frame
     * with no file name prints null, and one with an unknown line prints a negative number. A null
     * throwable or an empty trace gives an empty string.
     */
    public static String stackTraceLines(Throwable throwable) {
        List<String> lines = new ArrayList<String>();
        if (throwable == null || null == throwable.getStackTrace() || !(throwable.getStackTrace().length > 0)) {
            return "";
        }
        for (StackTraceElement caller : throwable.getStackTrace()) {
            String line = caller.getFileName() + ": Line " + String.valueOf(caller.getLineNumber());
            lines.add(line);
        }
        String lineText = String.join(" -> \r\n", lines);
        return lineText;
    }

    /**
     * throwable must not be null, because its toString is read directly. Only an exact
     * InvocationTargetException, not a subclass, gets a second block describing its target
     * exception.
     */
    public static String describeError(Throwable throwable) {
        StringBuilder output = new StringBuilder();
        String template = "----errorLine----\r\n{0}  \r\n----errorMessage----\r\n{1}\r\n\r\n";
        output.append(formatTemplate(template, stackTraceLines(throwable), throwable.toString()));
        if (InvocationTargetException.class == throwable.getClass()) {
            Throwable innerException = ((InvocationTargetException) throwable).getTargetException();
            if (innerException != null) {
                String targetTemplate = "----targetException----  \r\n----errorLine----\r\n{0}  \r\n----errorMessage----\r\n{1}\r\n\r\n";
                output.append(formatTemplate(targetTemplate, stackTraceLines(innerException), innerException.toString()));
            }
        }
        return output.toString();
    }

    /**
     * Goes through logAsync under the cache name pfError; if starting that fails, the new
     * exception is printed to standard error instead of being thrown.
     */
    public static void logError(Exception ex) {
        try {
            logAsync(ex, "pfError");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as d.ddE±eee with digits truncated, not rounded. 1234.5 normalizes to mantissa
     * 1.2345 and exponent 3, giving 1.23E+003. -0.05 gives -5.00E-002. 0 skips the loop and gives
     * 0.00E+000. Infinities return Java's own text, such as Infinity.
     */
    public static String toScientific(double number) {
        if (Double.isInfinite(number)) {
            return String.valueOf(number);
        }
        double mantissa = Math.abs(number);
        int exponent = 0;
        // Each step divides or multiplies by 10 to move the mantissa into [1, 10) and counts the
        // shift in exponent; zero is excluded because multiplying it never leaves the loop.
        while (mantissa >= 10 || mantissa < 1 && mantissa != 0) {
            if (mantissa >= 10) {
                mantissa /= 10;
                exponent++;
            } else {
                mantissa *= 10;
                exponent--;
            }
        }
        String m = "";
        if (String.valueOf(mantissa) != null) {
            char[] mantissaChars = String.valueOf(mantissa).toCharArray();
            m = String.join("");
            // Digits are read from the mantissa's decimal text, where index 1 is the point: "5.0"
            // has length 3 and is padded to 5.00, while longer text keeps its first two decimals.
            switch (mantissaChars.length) {
                case 1:
                case 2:
                    m = String.join("", String.valueOf(mantissaChars[0]), ".", "00");
                    break;
                case 3:
                    m = String.join("", String.valueOf(mantissaChars[0]), ".", String.valueOf(mantissaChars[2]), "0");
                    break;
                default:
                    m = String.join("", String.valueOf(mantissaChars[0]), ".", String.valueOf(mantissaChars[2]), String.valueOf(mantissaChars[3]));
                    break;
            }
        } else {
            m = "000";
        }
        String sign = "";
        if (String.valueOf(exponent) != null) {
            char[] exponentChars = String.valueOf(Math.abs(exponent)).toCharArray();
            String y = "";
            // The exponent is zero-padded to three digits, so 3 becomes 003 and 12 becomes 012.
            switch (exponentChars.length) {
                case 1:
                    y = "00" + exponentChars[0];
                    break;
                case 2:
                    y = "0" + exponentChars[0] + exponentChars[1];
                    break;
                default:
                    y = String.valueOf(Math.abs(exponent));
                    break;
            }
            sign = (exponent >= 0 ? "+" : "-") + y;
        } else {
            sign = "+000";
        }
        String result = String.join("", (number >= 0 ? "" : "-"), m, "E", sign);
        return result;
    }
}
