/*
 * Registers the operator-only /swg command tree and carries out each subcommand against the
 * server's ServerSharedGroupData. Each executor checks its input, the data store and group
 * existence before changing anything, so a rejected command returns 0 and leaves both the data and
 * the clients as they were. Add and remove first turn the waystone argument into a UUID through
 * WaystoneServerHelper, which yields nothing unless the waystone is in the Everyone group. Every
 * successful change ends with syncAllPlayers, so connected clients get the new group state. Tab
 * completion draws on the same data store and helper.
 */
package net.pelveno.simplewaystonesgroups.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.pelveno.simplewaystonesgroups.data.ServerSharedGroupData;
import net.pelveno.simplewaystonesgroups.network.ModPackets;
import net.pelveno.simplewaystonesgroups.server.WaystoneServerHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Commands to manage shared waystone groups: create, delete, rename, add/remove waystones, list (groups or waystones in group), help.
 * Add/remove only accept waystones already in "Everyone" group on this server.
 */
public class SharedGroupsCommand {

    /** Yellow style for displaying any waystone name. */
    private static final int COLOR_WAYSTONE = 0xFFFF55;
    /** Blue style for displaying server shared group names. */
    private static final int COLOR_SERVER_GROUP = 0x55FFFF;

    /**
     * A null name becomes an empty string, so a waystone whose name cannot be looked up still
     * yields a styled component rather than failing.
     */
    private static class_2561 styledWaystone(String s) {
        return class_2561.method_43470(s != null ? s : "").method_10862(class_2583.field_24360.method_36139(COLOR_WAYSTONE));
    }

    /**
     * Same null handling as styledWaystone, with the server-group colour instead.
     */
    private static class_2561 styledGroup(String s) {
        return class_2561.method_43470(s != null ? s : "").method_10862(class_2583.field_24360.method_36139(COLOR_SERVER_GROUP));
    }

    /**
     * Builds one component from the styled names with plain ", " separators, so only the names
     * carry colour. For example, ["Farm", "Mine", "Nether"] gives Farm, Mine, Nether with the
     * commas unstyled. A null or empty list gives the empty component from method_43473.
     */
    private static class_2561 joinStyledGroups(List<String> names) {
        if (names == null || names.isEmpty()) return class_2561.method_43473();
        // Appending starts from the method_27661() result of the first styled name, and each later
        // name is chained onto it.
        class_5250 out = styledGroup(names.get(0)).method_27661();
        for (int i = 1; i < names.size(); i++) {
            out.method_10852(class_2561.method_43470(", ")).method_10852(styledGroup(names.get(i)));
        }
        return out;
    }

    /**
     * Public entry point that hooks the tree into Fabric's command registration event; the
     * registry access and environment arguments are ignored, so the tree is registered in every
     * environment.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * StringArgumentType.string() accepts either a single word or a quoted string, so group or
     * waystone names containing spaces must be typed in quotes; the suggestion methods add those
     * quotes for such names.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check on the root node gates every subcommand, since Brigadier hides and
        // refuses children of a node whose requirement fails.
        dispatcher.register(class_2170.method_9247("swg")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .executes(ctx -> executeCreate(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("delete")
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .executes(ctx -> executeDelete(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("rename")
                        .then(class_2170.method_9244("old_name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .then(class_2170.method_9244("new_name", StringArgumentType.string())
                                        .executes(ctx -> executeRename(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "old_name"),
                                                StringArgumentType.getString(ctx, "new_name"))))))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .then(class_2170.method_9244("waystone", StringArgumentType.string())
                                        .suggests((ctx, builder) -> suggestEveryoneWaystones(ctx.getSource(), builder))
                                        .executes(ctx -> executeAdd(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "waystone"))))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .then(class_2170.method_9244("waystone", StringArgumentType.string())
                                        .suggests((ctx, builder) -> suggestWaystonesInGroup(ctx.getSource(), builder,
                                                ctx.getArgument("name", String.class)))
                                        .executes(ctx -> executeRemove(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "name"),
                                                StringArgumentType.getString(ctx, "waystone"))))))
                .then(class_2170.method_9247("list")
                        .executes(ctx -> executeList(ctx.getSource(), null))
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .executes(ctx -> executeList(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("deleteall")
                        .executes(ctx -> executeDeleteAll(ctx.getSource())))
                .then(class_2170.method_9247("removeall")
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests((ctx, builder) -> suggestSharedGroupNames(ctx.getSource(), builder))
                                .executes(ctx -> executeRemoveAll(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "name")))))
                .then(class_2170.method_9247("help")
                        .executes(ctx -> executeHelp(ctx.getSource()))));
    }

    /**
     * Returns null when the source has no server, and every caller turns that null into the
     * command.swg.error.no_data message or an empty suggestion list.
     */
    private static ServerSharedGroupData getData(class_2168 source) {
        MinecraftServer server = source.method_9211();
        return server == null ? null : ServerSharedGroupData.get(server);
    }

    /**
     * Names are trimmed before use, so "Farm" and " Farm " refer to the same group. The duplicate
     * check runs before createGroup, so an existing group is never replaced. Returns 1 only when a
     * group was created and clients were synced.
     */
    private static int executeCreate(class_2168 source, String name) {
        if (name == null || name.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        String trimmed = name.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_exists", styledGroup(trimmed)));
            return 0;
        }
        data.createGroup(trimmed);
        source.method_9226(() -> class_2561.method_43469("command.swg.created", styledGroup(trimmed)), true);
        syncAllPlayers(source);
        return 1;
    }

    /**
     * Deletes only an existing group. A missing group is reported with the trimmed name and
     * returns 0 without syncing.
     */
    private static int executeDelete(class_2168 source, String name) {
        if (name == null || name.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        String trimmed = name.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (!data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(trimmed)));
            return 0;
        }
        data.deleteGroup(trimmed);
        source.method_9226(() -> class_2561.method_43469("command.swg.deleted", styledGroup(trimmed)), true);
        syncAllPlayers(source);
        return 1;
    }

    /**
     * Both names are trimmed before any check. A new name equal to the old one ignoring case is
     * refused, so "Farm" to "farm" fails with rename_same_name before the existence check on the
     * new name is reached.
     */
    private static int executeRename(class_2168 source, String oldName, String newName) {
        if (oldName == null || oldName.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        if (newName == null || newName.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_new_name"));
            return 0;
        }
        String oldTrimmed = oldName.trim();
        String newTrimmed = newName.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (!data.hasGroup(oldTrimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(oldTrimmed)));
            return 0;
        }
        if (newTrimmed.equalsIgnoreCase(oldTrimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.rename_same_name", styledGroup(oldTrimmed)));
            return 0;
        }
        // Checked after the same-name test, so this branch only sees names that differ from the
        // old one beyond letter case.
        if (data.hasGroup(newTrimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.rename_new_exists", styledGroup(newTrimmed)));
            return 0;
        }
        data.renameGroup(oldTrimmed, newTrimmed);
        source.method_9226(() -> class_2561.method_43469("command.swg.renamed", styledGroup(oldTrimmed), styledGroup(newTrimmed)), true);
        syncAllPlayers(source);
        return 1;
    }

    /**
     * The waystone is resolved before the group is checked, so an unknown or non-Everyone waystone
     * is reported even when the group is also missing.
     */
    private static int executeAdd(class_2168 source, String name, String waystoneInput) {
        if (name == null || name.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        // Only a waystone the helper can match in the Everyone group yields a UUID here; any other
        // input leads to the not_found_or_not_everyone message.
        Optional<UUID> opt = WaystoneServerHelper.resolveToEveryoneWaystoneUuid(source.method_9211(), waystoneInput);
        if (opt.isEmpty()) {
            source.method_9213(class_2561.method_43469("command.swg.error.waystone_not_found_or_not_everyone",
                    styledWaystone(waystoneInput != null ? waystoneInput.trim() : "")));
            return 0;
        }
        UUID waystoneUid = opt.get();
        String trimmed = name.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (!data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(trimmed)));
            return 0;
        }
        // A waystone already in the group goes through the normal success call and still returns
        // 1, but nothing is changed and no sync is sent.
        if (data.getWaystonesInGroup(trimmed).contains(waystoneUid)) {
            String displayName = WaystoneServerHelper.getWaystoneNameOnly(source.method_9211(), waystoneUid);
            source.method_9226(() -> class_2561.method_43469("command.swg.error.already_in_group", styledWaystone(displayName), waystoneUid.toString(), styledGroup(trimmed)), true);
            return 1;
        }
        data.addWaystone(trimmed, waystoneUid);
        // The display name is looked up after the add, and the reply shows both that name and the
        // raw UUID.
        String displayName = WaystoneServerHelper.getWaystoneNameOnly(source.method_9211(), waystoneUid);
        source.method_9226(() -> class_2561.method_43469("command.swg.added", styledWaystone(displayName), waystoneUid.toString(), styledGroup(trimmed)), true);
        syncAllPlayers(source);
        return 1;
    }

    /**
     * Mirrors executeAdd, except that a waystone not in the group is an error returning 0, while a
     * duplicate add counts as success.
     */
    private static int executeRemove(class_2168 source, String name, String waystoneInput) {
        if (name == null || name.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        // Removal also requires the waystone to still resolve through the Everyone group; a UUID
        // stored in the group that no longer resolves cannot be removed here.
        Optional<UUID> opt = WaystoneServerHelper.resolveToEveryoneWaystoneUuid(source.method_9211(), waystoneInput);
        if (opt.isEmpty()) {
            source.method_9213(class_2561.method_43469("command.swg.error.waystone_not_found_or_not_everyone",
                    styledWaystone(waystoneInput != null ? waystoneInput.trim() : "")));
            return 0;
        }
        UUID waystoneUid = opt.get();
        String trimmed = name.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (!data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(trimmed)));
            return 0;
        }
        if (!data.getWaystonesInGroup(trimmed).contains(waystoneUid)) {
            String displayName = WaystoneServerHelper.getWaystoneNameOnly(source.method_9211(), waystoneUid);
            source.method_9213(class_2561.method_43469("command.swg.error.not_in_group", styledWaystone(displayName), waystoneUid.toString(), styledGroup(trimmed)));
            return 0;
        }
        data.removeWaystone(trimmed, waystoneUid);
        String displayName = WaystoneServerHelper.getWaystoneNameOnly(source.method_9211(), waystoneUid);
        source.method_9226(() -> class_2561.method_43469("command.swg.removed", styledWaystone(displayName), waystoneUid.toString(), styledGroup(trimmed)), true);
        syncAllPlayers(source);
        return 1;
    }

    /**
     * Suggestions are sorted case-insensitively and filtered by a case-insensitive prefix, so
     * typing "fa" offers Farm and "Far East", the latter quoted because of its space. Typed text
     * that starts with a quote matches nothing, since stored names are compared without quotes.
     */
    private static CompletableFuture<Suggestions> suggestSharedGroupNames(class_2168 source,
                                                                          SuggestionsBuilder builder) {
        ServerSharedGroupData data = getData(source);
        if (data == null) return builder.buildFuture();
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>(data.getGroupNames());
        names.sort(String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            // Null entries from getGroupNames are skipped rather than lowercased.
            if (name != null && name.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(name.contains(" ") ? "\"" + name + "\"" : name);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Suggests only names the helper returns for the Everyone group, using the same
     * case-insensitive prefix filter and quoting as the group-name suggestions.
     */
    private static CompletableFuture<Suggestions> suggestEveryoneWaystones(class_2168 source,
                                                                           SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        List<String> names = WaystoneServerHelper.getEveryoneWaystoneNamesForSuggestions(source.method_9211());
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(name.contains(" ") ? "\"" + name + "\"" : name);
            }
        }
        return builder.buildFuture();
    }

    /**
     * The group name is the already-parsed name argument, so suggestions follow whatever group the
     * command line currently names. No group, a blank name or an empty group gives an empty list.
     */
    private static CompletableFuture<Suggestions> suggestWaystonesInGroup(class_2168 source,
                                                                          SuggestionsBuilder builder,
                                                                          String groupName) {
        if (groupName == null || groupName.isBlank()) return builder.buildFuture();
        String trimmed = groupName.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null || !data.hasGroup(trimmed)) return builder.buildFuture();
        List<UUID> uids = data.getWaystonesInGroup(trimmed);
        if (uids.isEmpty()) return builder.buildFuture();
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        MinecraftServer server = source.method_9211();
        for (UUID uid : uids) {
            String name = WaystoneServerHelper.getWaystoneNameOnly(server, uid);
            // A waystone with no name is offered by its UUID string instead.
            if (name == null) name = uid.toString();
            if (name.toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(name.contains(" ") ? "\"" + name + "\"" : name);
            } else if (!name.equals(uid.toString()) && uid.toString().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                builder.suggest(uid.toString());
            }
        }
        return builder.buildFuture();
    }

    /**
     * With no name or a blank name it lists every group name; otherwise it lists the UUIDs stored
     * in that group. Both forms pass false as the success flag and return 1 even when the list is
     * empty.
     */
    private static int executeList(class_2168 source, String name) {
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (name == null || name.isBlank()) {
            Set<String> names = data.getGroupNames();
            if (names.isEmpty()) {
                source.method_9226(() -> class_2561.method_43471("command.swg.list_empty"), false);
            } else {
                // The names are joined in the Set's iteration order and not sorted, unlike the
                // sorted tab suggestions.
                source.method_9226(() -> class_2561.method_43471("command.swg.list_groups_prefix").method_10852(joinStyledGroups(new ArrayList<>(names))), false);
            }
            return 1;
        }
        String trimmed = name.trim();
        if (!data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(trimmed)));
            return 0;
        }
        List<UUID> uids = data.getWaystonesInGroup(trimmed);
        if (uids.isEmpty()) {
            source.method_9226(() -> class_2561.method_43469("command.swg.list_waystones_empty", styledGroup(trimmed)), false);
        } else {
            // A header with the count comes first, then one indented line per stored UUID.
            // Waystone names are not looked up here.
            source.method_9226(() -> class_2561.method_43469("command.swg.list_waystones", styledGroup(trimmed), uids.size()), false);
            for (UUID uid : uids) {
                source.method_9226(() -> class_2561.method_43470("  " + uid.toString()), false);
            }
        }
        return 1;
    }

    /**
     * The command result is the number of groups removed, so running it with no groups reports 0
     * and returns 0, although the message and the sync still happen.
     */
    private static int executeDeleteAll(class_2168 source) {
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        int count = data.deleteAllGroups();
        source.method_9226(() -> class_2561.method_43469("command.swg.deleteall_done", count), true);
        syncAllPlayers(source);
        return count;
    }

    /**
     * Empties one group but keeps the group itself. As with deleteall, the result is the number of
     * waystones cleared, and the sync is sent even when that number is 0.
     */
    private static int executeRemoveAll(class_2168 source, String name) {
        if (name == null || name.isBlank()) {
            source.method_9213(class_2561.method_43471("command.swg.error.empty_name"));
            return 0;
        }
        String trimmed = name.trim();
        ServerSharedGroupData data = getData(source);
        if (data == null) {
            source.method_9213(class_2561.method_43471("command.swg.error.no_data"));
            return 0;
        }
        if (!data.hasGroup(trimmed)) {
            source.method_9213(class_2561.method_43469("command.swg.error.group_not_found", styledGroup(trimmed)));
            return 0;
        }
        int count = data.clearWaystonesInGroup(trimmed);
        source.method_9226(() -> class_2561.method_43469("command.swg.removeall_done", count, styledGroup(trimmed)), true);
        syncAllPlayers(source);
        return count;
    }

    /**
     * Sends the header and then one line per subcommand, each as its own message with false as the
     * flag. There is no line for help itself.
     */
    private static int executeHelp(class_2168 source) {
        source.method_9226(() -> class_2561.method_43471("command.swg.help.header"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.create"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.delete"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.rename"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.add"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.remove"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.list"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.deleteall"), false);
        source.method_9226(() -> class_2561.method_43471("command.swg.help.removeall"), false);
        return 1;
    }

    /**
     * Sends ModPackets.sendSyncToPlayer to each class_3222 in server.method_3760().method_14571().
     * Every successful change calls this after mutating the data, so players receive the state as
     * it stands after that change. Nothing is sent when the source has no server.
     */
    private static void syncAllPlayers(class_2168 source) {
        MinecraftServer server = source.method_9211();
        if (server != null) {
            for (class_3222 player : server.method_3760().method_14571()) {
                ModPackets.sendSyncToPlayer(player);
            }
        }
    }
}
