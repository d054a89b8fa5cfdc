package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The UI font (J1) must hold every character the sources show: a missing glyph draws nothing.
 */
class ShellFontTest {
    @Test
    void fontHoldsEveryCharacterOfTheSourcesStrings() throws Exception {
        BitmapFont.BitmapFontData font = new BitmapFont.BitmapFontData(new FileHandle("src/main/resources/font/cjk.fnt"), false);
        Pattern literal = Pattern.compile("\"((?:[^\"\\\\\\n]|\\\\.)*)\"");
        Pattern escape = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        TreeSet<String> missing = new TreeSet<>();
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path p : sources) {
            String text = escape.matcher(Files.readString(p)).replaceAll(m -> Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(m.group(1), 16))));
            Matcher m = literal.matcher(text);
            while (m.find()) {
                for (char c : m.group(1).toCharArray()) {
                    if (c >= ' ' && !font.hasGlyph(c)) {
                        missing.add(String.valueOf(c));
                    }
                }
            }
        }
        assertTrue(missing.isEmpty(), "no glyph for " + missing);
    }
}
