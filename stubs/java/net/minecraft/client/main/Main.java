// Stand-in for Minecraft's client start (a host no registry serves), with the example's console:
// the integrated server opens the world in the run directory, the player joins, and one input a
// line is read from standard input, each followed by one frame (tick, then render). `quit`, or the
// end of the input, leaves the world, stops the server (its world data saved) and ends the program.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.WaystoneVisibility;
import net.blay09.mods.waystones.api.WaystonesAPI;
import net.blay09.mods.waystones.api.event.WaystonesListReceivedEvent;
import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreenBase;
import net.blay09.mods.waystones.core.WaystoneManager;
import net.minecraft.class_1132;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2168;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

public final class Main {
    private static final String HELP = "Inputs: /<command> | suggest /<partial command> | waystone <ACTIVATION|GLOBAL> <name> | waystones"
            + " | screen | click <label>|#N | mouse <x> <y> | scroll <x> <y> <amount> | drag <x> <y> <dy> | type <text>"
            + " | key backspace|enter | esc | quit";

    private final class_310 client;
    private final class_1132 server;
    private class_332 lastFrame = new class_332();

    private Main(class_310 client, class_1132 server) {
        this.client = client;
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        // The run directory is the first argument, or run; Minecraft's launcher passes it as the
        // --gameDir option instead.
        Path runDirectory = Path.of(args.length > 0 ? args[0] : "run");
        class_1132 server = new class_1132(runDirectory.resolve("saves").resolve("world"));
        // The server starts and loads on this thread before the client exists; Minecraft's
        // integrated server runs on its own thread, started from the client.
        server.start();
        class_310 client = new class_310(runDirectory.toFile());
        client.joinWorld(server, "Player");
        System.out.println("Player joined the world in " + runDirectory.resolve("saves").resolve("world") + ". " + HELP);
        Main console = new Main(client, server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.isBlank()) console.handle(line);
        }
        client.disconnect();
        server.stop();
        System.out.println("Player left; the world is saved.");
    }

    private void handle(String line) {
        String verb = line.split(" ", 2)[0];
        String rest = line.length() > verb.length() ? line.substring(verb.length() + 1) : "";
        try {
            if (line.startsWith("/")) {
                server.getCommandManager().execute(source(), line.substring(1));
            } else {
                switch (verb) {
                    case "suggest" -> suggest(rest.startsWith("/") ? rest.substring(1) : rest);
                    case "waystone" -> place(rest);
                    case "waystones" -> openWaystones();
                    case "screen" -> { }
                    case "click" -> click(rest);
                    case "mouse" -> {
                        double[] n = numbers(rest, 2);
                        screen().method_25402(new class_11909(n[0], n[1], 0), false);
                        release(n[0], n[1]);
                    }
                    case "scroll" -> {
                        double[] n = numbers(rest, 3);
                        screen().method_25401(n[0], n[1], 0, n[2]);
                    }
                    case "drag" -> {
                        double[] n = numbers(rest, 3);
                        screen().method_25402(new class_11909(n[0], n[1], 0), false);
                        screen().method_25403(new class_11909(n[0], n[1] + n[2], 0), 0, n[2]);
                        release(n[0], n[1] + n[2]);
                    }
                    case "type" -> rest.codePoints().forEach(c -> screen().method_25400(new class_11905(c)));
                    case "key" -> screen().method_25404(new class_11908(switch (rest) {
                        case "backspace" -> class_11908.BACKSPACE;
                        case "enter" -> class_11908.ENTER;
                        default -> throw new IllegalArgumentException("Keys: backspace, enter");
                    }));
                    case "esc" -> screen().method_25404(new class_11908(class_11908.ESCAPE));
                    default -> throw new IllegalArgumentException(HELP);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println(e.getMessage());
        }
        // Each input gets exactly one tick and one render, even after an error; Minecraft ticks
        // twenty times a second however often it renders.
        frame();
        if (verb.equals("screen")) printFrame();
    }

    private class_2168 source() {
        return client.getNetworkHandler().player().getCommandSource();
    }

    private class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("No screen is open");
        return client.field_1755;
    }

    private void suggest(String partial) {
        List<String> suggestions = server.getCommandManager().getDispatcher().getCompletionSuggestions(partial, source()).join().getList();
        System.out.println(suggestions.isEmpty() ? "(no suggestions)" : String.join("\n", suggestions));
    }

    private void place(String rest) {
        String[] parts = rest.split(" ", 2);
        if (parts.length < 2 || parts[1].isBlank()) throw new IllegalArgumentException("Usage: waystone <ACTIVATION|GLOBAL> <name>");
        Waystone waystone = WaystoneManager.get(server).place(parts[1].trim(), WaystoneVisibility.valueOf(parts[0].toUpperCase(Locale.ROOT)));
        System.out.println("Placed " + waystone.getVisibility() + " waystone \"" + waystone.getName().getString() + "\" " + waystone.getWaystoneUid());
    }

    /** The client is handed the list of waystones, then the selection screen opens on it. */
    private void openWaystones() {
        List<Waystone> waystones = new ArrayList<>(WaystonesAPI.getAllWaystones(server));
        WaystonesListReceivedEvent.EVENT.invoker().accept(new WaystonesListReceivedEvent(waystones));
        client.method_1507(new WaystoneSelectionScreenBase(waystones));
    }

    /** Clicks the middle of a widget of the last frame: by its label, or #N as numbered there. */
    private void click(String target) {
        List<class_339> widgets = lastFrame.widgets();
        class_339 widget = null;
        if (target.matches("#\\d+")) {
            int n = Integer.parseInt(target.substring(1));
            if (n >= 1 && n <= widgets.size()) widget = widgets.get(n - 1);
        } else {
            widget = widgets.stream().filter(w -> w.field_22764 && w.label().equals(target)).findFirst().orElse(null);
        }
        if (widget == null) throw new IllegalArgumentException("No widget " + target + " on the screen");
        double x = widget.method_46426() + widget.method_25368() / 2.0;
        double y = widget.method_46427() + widget.method_25364() / 2.0;
        screen().method_25402(new class_11909(x, y, 0), false);
        release(x, y);
    }

    private void release(double x, double y) {
        if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(x, y, 0));
    }

    private static double[] numbers(String rest, int count) {
        String[] parts = rest.trim().split("\\s+");
        if (parts.length != count) throw new IllegalArgumentException("Expected " + count + " numbers");
        double[] numbers = new double[count];
        for (int i = 0; i < count; i++) numbers[i] = Double.parseDouble(parts[i]);
        return numbers;
    }

    private void frame() {
        lastFrame = new class_332();
        if (client.field_1755 == null) return;
        client.field_1755.method_25393();
        if (client.field_1755 != null) client.field_1755.method_25394(lastFrame, 0, 0, 0f);
    }

    private void printFrame() {
        if (client.field_1755 == null) {
            System.out.println("No screen is open");
            return;
        }
        System.out.println("== " + client.field_1755.method_25440().getString() + " (" + client.field_1755.getClass().getSimpleName() + ") ==");
        lastFrame.lines().forEach(System.out::println);
    }
}
