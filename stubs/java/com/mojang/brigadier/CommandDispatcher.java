// Stand-in for Brigadier (not served by any registry here): parses a typed line against the
// registered tree, runs the command of the node it ends on, and suggests values for the last
// argument of a partial line.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        CommandNode<S> node = parse.path.get(parse.path.size() - 1);
        if (parse.reader.canRead() || node.getCommand() == null) {
            throw parse.error != null ? parse.error : new CommandSyntaxException("Unknown or incomplete command: " + input + "<--[HERE]");
        }
        return node.getCommand().run(new CommandContext<>(source, parse.arguments));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Parse<S> parse = parse(input, source);
        int last = parse.path.size() - 1;
        // A node that reaches the end of the line is still being typed: its parent suggests for
        // its place.
        boolean typing = last > 0 && !parse.reader.canRead() && !input.endsWith(" ");
        CommandNode<S> parent = parse.path.get(typing ? last - 1 : last);
        if (typing) parse.arguments.remove(parse.path.get(last).getName());
        SuggestionsBuilder builder = new SuggestionsBuilder(input, typing ? parse.starts.get(last) : parse.reader.getCursor());
        CommandContext<S> context = new CommandContext<>(source, parse.arguments);
        // Every child writes into one builder, so suggestions keep child order and any repeats,
        // whereas Brigadier merges the children's results, dropping repeats and sorting them.
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                if (child.canUse(source)) child.listSuggestions(context, builder);
            } catch (CommandSyntaxException ignored) {
            }
        }
        return builder.buildFuture();
    }

    /** Nodes are separated by one space; the first child that reads its part wins. */
    private Parse<S> parse(String input, S source) {
        Parse<S> parse = new Parse<>(new StringReader(input));
        parse.path.add(root);
        parse.starts.add(0);
        while (parse.reader.canRead()) {
            if (parse.path.size() > 1) {
                parse.reader.skip();
                if (!parse.reader.canRead()) break;
            }
            int start = parse.reader.getCursor();
            CommandNode<S> next = null;
            // The first usable child whose parse returns true wins, in registration order, whereas
            // Brigadier prefers a matching literal and otherwise weighs every argument branch.
            for (CommandNode<S> child : parse.path.get(parse.path.size() - 1).getChildren()) {
                if (!child.canUse(source)) continue;
                parse.reader.setCursor(start);
                try {
                    if (child.parse(parse.reader, parse.arguments)) {
                        next = child;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    parse.error = e;
                }
            }
            if (next == null) {
                parse.reader.setCursor(start);
                break;
            }
            parse.path.add(next);
            parse.starts.add(start);
            parse.error = null;
        }
        return parse;
    }

    private static final class Parse<S> {
        final StringReader reader;
        final List<CommandNode<S>> path = new ArrayList<>();
        final List<Integer> starts = new ArrayList<>();
        final Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException error;

        Parse(StringReader reader) {
            this.reader = reader;
        }
    }
}
