package net.pelveno.simplewaystonesgroups;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the program as its user does: the start command's main class on a run directory, fed the
 * typed lines, then quit. Gives back all it printed.
 */
public final class Console {

    public static String run(Path runDirectory, String... lines) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher", runDirectory.toString())
                .redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) in.write(line + "\n");
            in.write("quit\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** The UUID printed as the named waystone was placed. */
    public static String uuidOf(String out, String name) {
        Matcher m = Pattern.compile("Placed \\w+ waystone \"" + Pattern.quote(name) + "\" (\\S+)").matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }

    /** Each frame printed by `screen`, in order: its header and its lines. */
    public static List<String> screens(String out) {
        List<String> screens = new ArrayList<>();
        StringBuilder current = null;
        for (String line : out.split("\n")) {
            if (line.startsWith("== ")) {
                current = new StringBuilder();
                screens.add(null);
            } else if (current == null || !line.matches("(text|fill|#\\d+) .*")) {
                current = null;
                continue;
            }
            current.append(line).append('\n');
            screens.set(screens.size() - 1, current.toString());
        }
        return screens;
    }

    /** The labels of the buttons of a frame that have the given size, as printed. */
    public static List<String> rows(String screen, String size) {
        List<String> rows = new ArrayList<>();
        Matcher m = Pattern.compile("button \"([^\"]*)\"[^\\n]* " + size + "\\b").matcher(screen);
        while (m.find()) rows.add(m.group(1));
        return rows;
    }

    private Console() {
    }
}
