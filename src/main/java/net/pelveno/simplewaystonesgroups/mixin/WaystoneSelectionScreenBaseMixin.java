/*
 * Adds group filtering to waystone selection screens, skipping screens whose class name mentions
 * sharestones or whose translatable title key mentions portstones. At the end of init it builds
 * the group options, restores the saved group and visibility mode, runs updateList, and then adds
 * the group and manage-groups buttons on the top row and the visibility button below them. Inside
 * updateList, the filter drops entries by group and visibility mode and sorts a chosen group into
 * its stored order. When updateList returns, any missing buttons are re-added, and move-position
 * buttons are hidden while a group is selected.
 */
package net.pelveno.simplewaystonesgroups.mixin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.client.gui.screen.WaystoneSelectionScreenBase;
import net.pelveno.simplewaystonesgroups.client.ClientGroupCache;
import net.pelveno.simplewaystonesgroups.client.GroupSelectScreen;
import net.pelveno.simplewaystonesgroups.client.WaystoneUiPreferences;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WaystoneSelectionScreenBase.class)
public abstract class WaystoneSelectionScreenBaseMixin {

	/**
	 * updateList fills this list, and the filter injection replaces its contents in place with
	 * clear and addAll rather than assigning a new list.
	 */
	@Shadow(remap = false) private List<Waystone> filteredWaystones;
	/**
	 * The full waystone collection; ManageGroupsScreen receives a copy of it, not this collection.
	 */
	@Shadow(remap = false) @Final private Collection<Waystone> waystones;
	/**
	 * Small buttons whose y is at or below this header line can count as move-position buttons.
	 */
	@Shadow(remap = false) private int headerY;
	/**
	 * Both page buttons are excluded from move-position detection. The previous-page button's y is
	 * the lower limit of the area where small buttons count as move buttons.
	 */
	@Shadow(remap = false) private net.minecraft.class_4185 btnPrevPage;
	@Shadow(remap = false) private net.minecraft.class_4185 btnNextPage;

	/**
	 * Reads the first field declared on class_437 whose type is class_327 or a subtype, using
	 * reflection on this screen. Reflection exceptions are rethrown wrapped in a RuntimeException.
	 * A missing field throws NoSuchFieldError, which is an Error, so the catch below does not wrap
	 * it.
	 */
	@Unique private net.minecraft.class_327 simplewaystonesgroups$getTextRenderer() {
		try {
			for (Field f : net.minecraft.class_437.class.getDeclaredFields()) {
				if (net.minecraft.class_327.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					return (net.minecraft.class_327) f.get(this);
				}
			}
			throw new NoSuchFieldError("textRenderer");
		} catch (Exception e) {
			throw new RuntimeException("textRenderer", e);
		}
	}

	/**
	 * The current filter key. WAYSTONESGROUPS_ALL means no group filter; any other value is a key
	 * built by ClientGroupCache.serverKey or playerKey.
	 */
	@Unique private String simplewaystonesgroups$selectedGroup = WAYSTONESGROUPS_ALL;
	/**
	 * The visibility button cycles this as (mode + 1) % 3, so 2 wraps back to 0; restored values
	 * are clamped to 0..2.
	 */
	@Unique private int simplewaystonesgroups$visibilityMode = 0; // 0=All Waystones, 1=Everyone only, 2=Player Activation only
	/**
	 * The button references are kept so a rebuild can remove the old widget and updateList can
	 * re-add any button missing from the screen. They stay null until init runs on a waystone-only
	 * screen.
	 */
	@Unique private net.minecraft.class_4185 simplewaystonesgroups$groupButton;
	@Unique private net.minecraft.class_4185 simplewaystonesgroups$visibilityButton;
	@Unique private net.minecraft.class_4185 simplewaystonesgroups$manageGroupsBtn;
	/**
	 * The keys offered in GroupSelectScreen: the All key first, then server group keys, then
	 * player group keys, with each block sorted by name ignoring case.
	 */
	@Unique private List<String> simplewaystonesgroups$groupOptions = new ArrayList<>();

	/**
	 * The sentinel key for no group filter; groupDisplayName turns it into the literal All.
	 */
	@Unique private static final String WAYSTONESGROUPS_ALL = "gui.waystonesgroups.all";
	@Unique private static final int WAYSTONESGROUPS_BTN_W = 100;
	@Unique private static final int WAYSTONESGROUPS_BTN_GAP = 4;
	@Unique private static final int WAYSTONESGROUPS_BTN_H = 20;
	@Unique private static final int WAYSTONESGROUPS_TOP = 4;
	/**
	 * The top row starts at y 4 and is 20 tall, ending at 24, which leaves a 4 pixel gap before
	 * row two at 28.
	 */
	@Unique private static final int ROW2_Y = 28;
	/**
	 * 2 * 100 + 4 = 204, so both rows start at width / 2 - 102 to sit centered.
	 */
	@Unique private static final int TOP_ROW_BLOCK_W = 2 * WAYSTONESGROUPS_BTN_W + WAYSTONESGROUPS_BTN_GAP;
	/**
	 * Arrow labels that mark a button as a move-position control, compared against the trimmed
	 * button text.
	 */
	@Unique private static final Set<String> WAYSTONESGROUPS_MOVE_BUTTON_SYMBOLS = Set.of("\u2191", "\u2193", "\u25B2", "\u25BC", "\u2190", "\u2192", "\u25C0", "\u25B6");
	/**
	 * The RGB tint applied only to a server group's name in the group button label.
	 */
	@Unique private static final int SERVER_GROUP_COLOR = 0x55FFFF;

	/**
	 * Uses the lower-cased simple name of the runtime class, so each subclass is judged by its own
	 * name. A name that contains sharestone, or that lacks waystone, turns the mod UI off.
	 */
	@Unique private boolean simplewaystonesgroups$isWaystoneOnlyScreen() {
		String name = this.getClass().getSimpleName().toLowerCase();
		if (name.contains("sharestone")) return false;
		if (!name.contains("waystone")) return false;
		// Screens with a portstone title also extend WaystoneSelectionScreenBase; suppress the Waystones Groups UI there
		net.minecraft.class_2561 title = ((net.minecraft.class_437)(Object) this).method_25440();
		// Only translatable titles are inspected; a literal title passes, and the screen counts as
		// waystone-only.
		if (title.method_10851() instanceof net.minecraft.class_2588 translatable) {
			if (translatable.method_11022().toLowerCase().contains("portstone")) return false;
		}
		return true;
	}

	/**
	 * The one route for refiltering. Each call reruns updateList and therefore both updateList
	 * injections in this class.
	 */
	@Unique
	private void simplewaystonesgroups$callUpdateList() {
		// updateList is called through the invoker below
		simplewaystonesgroups$invokeUpdateList();
	}

	/**
	 * Remapping is off because updateList belongs to the Waystones screen class, not to
	 * Minecraft's mapped names.
	 */
	@org.spongepowered.asm.mixin.gen.Invoker(value = "updateList", remap = false)
	abstract void simplewaystonesgroups$invokeUpdateList();

	/**
	 * Maps the sentinel to All, and any other key to the name ClientGroupCache.keyToName returns,
	 * falling back to the raw key when that name is null.
	 */
	@Unique
	private String simplewaystonesgroups$groupDisplayName(String groupKey) {
		if (WAYSTONESGROUPS_ALL.equals(groupKey)) return "All";
		String name = ClientGroupCache.keyToName(groupKey);
		return name != null ? name : groupKey;
	}

	/**
	 * A selected server group gets a two-part label so only the name carries SERVER_GROUP_COLOR;
	 * All and player groups get one plain literal.
	 */
	@Unique
	private net.minecraft.class_2561 simplewaystonesgroups$groupButtonText() {
		String display = simplewaystonesgroups$groupDisplayName(simplewaystonesgroups$selectedGroup);
		if (!WAYSTONESGROUPS_ALL.equals(simplewaystonesgroups$selectedGroup) && ClientGroupCache.isServerGroup(simplewaystonesgroups$selectedGroup)) {
			// "Group: " prefix in default color, then colored group name only - so text reads "Group: ServerGroup" with name tinted
			return net.minecraft.class_2561.method_43470("Group: ").method_10852(
					net.minecraft.class_2561.method_43470(display).method_10862(net.minecraft.class_2583.field_24360.method_36139(SERVER_GROUP_COLOR)));
		}
		return net.minecraft.class_2561.method_43470("Group: " + display);
	}

	/**
	 * Joins the label key, a space and the mode's name. Any mode other than 1 or 2 shows the
	 * all-types name.
	 */
	@Unique
	private static net.minecraft.class_2561 simplewaystonesgroups$visibilityText(int mode) {
		net.minecraft.class_5250 modeLabel = switch (mode) {
			case 1 -> net.minecraft.class_2561.method_43471("gui.waystonesgroups.visibility.everyone");
			case 2 -> net.minecraft.class_2561.method_43471("gui.waystonesgroups.visibility.activation");
			default -> net.minecraft.class_2561.method_43471("gui.waystonesgroups.visibility.all_types");
		};
		return net.minecraft.class_2561.method_43471("gui.waystonesgroups.visibility.label").method_27693(" ").method_10852(modeLabel);
	}

	/**
	 * Builds the 204-wide second-row button. Its click changes the mode, saves preferences,
	 * replaces itself with a newly built button so the label shows the new mode, and then
	 * refilters.
	 */
	@Unique
	private net.minecraft.class_4185 simplewaystonesgroups$buildVisibilityButton(WaystoneSelectionScreenBase self) {
		int visibilityX = self.field_22789 / 2 - TOP_ROW_BLOCK_W / 2;
		return net.minecraft.class_4185.method_46430(simplewaystonesgroups$visibilityText(simplewaystonesgroups$visibilityMode), b -> {
			// Example: mode 2 becomes (2 + 1) % 3 = 0, so all waystone types show again.
			simplewaystonesgroups$visibilityMode = (simplewaystonesgroups$visibilityMode + 1) % 3;
			WaystoneUiPreferences.save(net.minecraft.class_310.method_1551(), simplewaystonesgroups$selectedGroup, simplewaystonesgroups$visibilityMode);
			if (simplewaystonesgroups$visibilityButton != null) {
				// The old widget is removed before the new one is added, so the screen does not
				// keep both.
				simplewaystonesgroups$removeFromScreen((net.minecraft.class_437)(Object) this, simplewaystonesgroups$visibilityButton);
			}
			simplewaystonesgroups$visibilityButton = simplewaystonesgroups$buildVisibilityButton(self);
			simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$visibilityButton);
			simplewaystonesgroups$callUpdateList();
		}).method_46434(visibilityX, ROW2_Y, TOP_ROW_BLOCK_W, WAYSTONESGROUPS_BTN_H).method_46431();
	}

	/**
	 * The call goes through ScreenAccessorMixin because this mixin targets the waystone screen
	 * class, which cannot call the protected method directly.
	 */
	@Unique
	private <T extends net.minecraft.class_364 & net.minecraft.class_4068 & net.minecraft.class_6379> T simplewaystonesgroups$addDrawableChild(T child) {
		return ((ScreenAccessorMixin)(Object) this).invokeAddDrawableChild(child);
	}

	/**
	 * Calls class_437's method_37066 by reflection with the element. Any lookup or invocation
	 * exception is swallowed, which leaves the element where it was.
	 */
	@Unique
	private void simplewaystonesgroups$removeFromScreen(net.minecraft.class_437 screen, net.minecraft.class_364 element) {
		try {
			java.lang.reflect.Method m = net.minecraft.class_437.class.getDeclaredMethod("method_37066", net.minecraft.class_364.class);
			m.setAccessible(true);
			m.invoke(screen, element);
		} catch (Exception ignored) {}
	}

	/**
	 * Stores the key, saves preferences and rebuilds the group button so its label matches. It
	 * does not refilter itself: the click callbacks call callUpdateList afterwards, and the filter
	 * injection calls this from inside updateList.
	 */
	@Unique
	void simplewaystonesgroups$setSelectedGroup(String group) {
		simplewaystonesgroups$selectedGroup = group;
		WaystoneUiPreferences.save(net.minecraft.class_310.method_1551(), simplewaystonesgroups$selectedGroup, simplewaystonesgroups$visibilityMode);
		WaystoneSelectionScreenBase self = (WaystoneSelectionScreenBase)(Object) this;
		if (simplewaystonesgroups$groupButton != null) {
			simplewaystonesgroups$removeFromScreen((net.minecraft.class_437)(Object) this, simplewaystonesgroups$groupButton);
		}
		int startX = self.field_22789 / 2 - TOP_ROW_BLOCK_W / 2;
		simplewaystonesgroups$groupButton = net.minecraft.class_4185.method_46430(simplewaystonesgroups$groupButtonText(), b -> {
			// The options are copied when clicked, so the selection screen gets its own list.
			List<String> opts = new ArrayList<>(simplewaystonesgroups$groupOptions);
			net.minecraft.class_437 waystoneScreen = (net.minecraft.class_437)(Object) this;
			// The callback applies the picked key and then reruns updateList so the list matches
			// it.
			net.minecraft.class_310.method_1551().method_1507(new GroupSelectScreen(opts, simplewaystonesgroups$selectedGroup,
					sel -> { simplewaystonesgroups$setSelectedGroup(sel); simplewaystonesgroups$callUpdateList(); },
					waystoneScreen));
		}).method_46434(startX, WAYSTONESGROUPS_TOP, WAYSTONESGROUPS_BTN_W, WAYSTONESGROUPS_BTN_H).method_46431();
		simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$groupButton);
	}

	/**
	 * Runs after the base init, so these buttons are added after the screen's own widgets.
	 */
	@Inject(method = "init", at = @At("TAIL"))
	private void simplewaystonesgroups$init(CallbackInfo ci) {
		if (!simplewaystonesgroups$isWaystoneOnlyScreen()) return;
		WaystoneSelectionScreenBase self = (WaystoneSelectionScreenBase)(Object) this;
		// Rebuilt on each init from the group names ClientGroupCache returns at that moment.
		simplewaystonesgroups$groupOptions = new ArrayList<>();
		simplewaystonesgroups$groupOptions.add(WAYSTONESGROUPS_ALL);
		List<String> serverNames = new ArrayList<>(ClientGroupCache.getServerGroupNames());
		serverNames.sort(String.CASE_INSENSITIVE_ORDER);
		for (String name : serverNames) {
			simplewaystonesgroups$groupOptions.add(ClientGroupCache.serverKey(name));
		}
		List<String> playerNames = new ArrayList<>(ClientGroupCache.getPlayerGroupNames());
		playerNames.sort(String.CASE_INSENSITIVE_ORDER);
		for (String name : playerNames) {
			simplewaystonesgroups$groupOptions.add(ClientGroupCache.playerKey(name));
		}
		// Restore persisted group and visibility; map plain names without a server:/player: prefix to a key (player wins if both exist)
		Set<String> validKeys = ClientGroupCache.getValidSelectionKeys();
		// Applied only when load returns an entry; otherwise the current selection and mode stay
		// as they are.
		WaystoneUiPreferences.load(net.minecraft.class_310.method_1551()).ifPresent(entry -> {
			String key = entry.group;
			if (key != null && validKeys.contains(key)) {
				simplewaystonesgroups$selectedGroup = key;
			} else if (key != null && !key.isEmpty() && !WAYSTONESGROUPS_ALL.equals(key) && !key.startsWith("server:") && !key.startsWith("player:")) {
				boolean serverHas = ClientGroupCache.getServerGroupNames().contains(key);
				boolean playerHas = ClientGroupCache.getPlayerGroupNames().contains(key);
				// Example: a saved plain name found only among server groups becomes its server
				// key. A name in both lists, or only in the player list, becomes the player key. A
				// name in neither leaves the selection unchanged.
				if (serverHas && !playerHas) {
					simplewaystonesgroups$selectedGroup = ClientGroupCache.serverKey(key);
				} else if (playerHas) {
					simplewaystonesgroups$selectedGroup = ClientGroupCache.playerKey(key);
				}
			}
			// Example: a stored 5 becomes 2 and a stored -1 becomes 0.
			simplewaystonesgroups$visibilityMode = Math.max(0, Math.min(2, entry.visibility));
		});
		// Re-filter now that group and visibility are restored
		simplewaystonesgroups$callUpdateList();
		// With a width of 400, the group button sits at x 98 and the manage-groups button 104
		// pixels further right, at 202.
		int startX = self.field_22789 / 2 - TOP_ROW_BLOCK_W / 2;
		int manageGroupsX = startX + WAYSTONESGROUPS_BTN_W + WAYSTONESGROUPS_BTN_GAP;
		net.minecraft.class_437 waystoneScreen = (net.minecraft.class_437)(Object) this;
		// Built here directly; unlike setSelectedGroup, this path saves no preferences during
		// init.
		simplewaystonesgroups$groupButton = net.minecraft.class_4185.method_46430(simplewaystonesgroups$groupButtonText(), b -> {
			List<String> opts = new ArrayList<>(simplewaystonesgroups$groupOptions);
			net.minecraft.class_310.method_1551().method_1507(new GroupSelectScreen(opts, simplewaystonesgroups$selectedGroup,
					sel -> { simplewaystonesgroups$setSelectedGroup(sel); simplewaystonesgroups$callUpdateList(); }, waystoneScreen));
		}).method_46434(startX, WAYSTONESGROUPS_TOP, WAYSTONESGROUPS_BTN_W, WAYSTONESGROUPS_BTN_H).method_46431();

		// Opens ManageGroupsScreen with a copy of all waystones and a callback that refilters this
		// screen when invoked.
		simplewaystonesgroups$manageGroupsBtn = net.minecraft.class_4185.method_46430(net.minecraft.class_2561.method_43471("gui.waystonesgroups.manage_groups"), b ->
				net.minecraft.class_310.method_1551().method_1507(new net.pelveno.simplewaystonesgroups.client.ManageGroupsScreen(
						new ArrayList<>(waystones), () -> simplewaystonesgroups$callUpdateList(), waystoneScreen)))
				.method_46434(manageGroupsX, WAYSTONESGROUPS_TOP, WAYSTONESGROUPS_BTN_W, WAYSTONESGROUPS_BTN_H).method_46431();

		simplewaystonesgroups$visibilityButton = simplewaystonesgroups$buildVisibilityButton(self);

		// On the first init these fields are still null when updateList runs above, so its re-add
		// step skips them and they are added only here.
		simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$groupButton);
		simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$manageGroupsBtn);
		simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$visibilityButton);
	}

	/**
	 * Compares by identity against the three mod buttons and the two page buttons, none of which
	 * may be treated as move buttons.
	 */
	@Unique
	private boolean simplewaystonesgroups$isOurButton(net.minecraft.class_4185 b) {
		return b == simplewaystonesgroups$groupButton || b == simplewaystonesgroups$visibilityButton || b == simplewaystonesgroups$manageGroupsBtn
				|| b == btnPrevPage || b == btnNextPage;
	}

	/**
	 * A button is a move control if its trimmed label is an arrow symbol. It also counts if it is
	 * at most 24 wide and 22 tall, with y from headerY up to, but not including, the previous-page
	 * button's y. Example: a 20x20 button just below the header qualifies while the page button
	 * sits lower.
	 */
	@Unique
	private boolean simplewaystonesgroups$isMovePositionButton(net.minecraft.class_4185 b) {
		if (simplewaystonesgroups$isOurButton(b)) return false;
		String msg = b.method_25369().getString();
		if (msg != null && WAYSTONESGROUPS_MOVE_BUTTON_SYMBOLS.contains(msg.trim())) return true;
		if (b.method_25368() <= 24 && b.method_25364() <= 22 && b.method_46427() >= headerY
				&& (btnPrevPage == null || b.method_46427() < btnPrevPage.method_46427())) return true;
		return false;
	}

	/**
	 * After each updateList, any of the three buttons no longer in the child list is added back,
	 * and then move buttons are toggled.
	 */
	@Inject(method = "updateList", at = @At("RETURN"), remap = false)
	private void simplewaystonesgroups$reAddButtonsAfterUpdate(CallbackInfo ci) {
		if (!simplewaystonesgroups$isWaystoneOnlyScreen()) return;
		var children = ((net.minecraft.class_437)(Object) this).method_25396();
		if (simplewaystonesgroups$groupButton != null && !children.contains(simplewaystonesgroups$groupButton)) {
			simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$groupButton);
		}
		if (simplewaystonesgroups$visibilityButton != null && !children.contains(simplewaystonesgroups$visibilityButton)) {
			simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$visibilityButton);
		}
		if (simplewaystonesgroups$manageGroupsBtn != null && !children.contains(simplewaystonesgroups$manageGroupsBtn)) {
			simplewaystonesgroups$addDrawableChild(simplewaystonesgroups$manageGroupsBtn);
		}
		// Visibility is set in both directions so move buttons come back once the filter returns
		// to All; other buttons are not touched.
		boolean groupSelected = !WAYSTONESGROUPS_ALL.equals(simplewaystonesgroups$selectedGroup);
		for (var e : children) {
			if (e instanceof net.minecraft.class_4185 widget) {
				// Hide up/down arrows when a group is selected
				if (groupSelected && simplewaystonesgroups$isMovePositionButton(widget)) {
					widget.field_22764 = false;  // field_22764 = visible in class_339
				} else if (!groupSelected && simplewaystonesgroups$isMovePositionButton(widget)) {
					widget.field_22764 = true;
				}
			}
		}
	}

	/**
	 * Matches accesses to filteredWaystones inside updateList and runs just after them, narrowing
	 * that list in place.
	 */
	@Inject(method = "updateList", at = @At(value = "FIELD", target = "Lnet/blay09/mods/waystones/client/gui/screen/WaystoneSelectionScreenBase;filteredWaystones:Ljava/util/List;", shift = At.Shift.AFTER), remap = false)
	private void simplewaystonesgroups$filterByGroupAndVisibility(CallbackInfo ci) {
		if (!simplewaystonesgroups$isWaystoneOnlyScreen()) return;
		// Reset to All if selected group no longer valid (e.g. player left the group)
		String groupFilter = simplewaystonesgroups$selectedGroup;
		// When the reset happens, setSelectedGroup also saves it and rebuilds the group button
		// with the All label.
		if (!WAYSTONESGROUPS_ALL.equals(groupFilter) && !ClientGroupCache.getValidSelectionKeys().contains(groupFilter)) {
			simplewaystonesgroups$setSelectedGroup(WAYSTONESGROUPS_ALL);
			groupFilter = WAYSTONESGROUPS_ALL;
		}
		final String filterValue = groupFilter;
		final int visMode = simplewaystonesgroups$visibilityMode;
		final boolean noGroupFilter = WAYSTONESGROUPS_ALL.equals(filterValue);
		final boolean noVisFilter = visMode == 0;
		// With the All key and mode 0, nothing is removed and the order updateList produced is
		// kept.
		if (!noGroupFilter || !noVisFilter) {
			List<Waystone> list = new ArrayList<>(filteredWaystones);
			list.removeIf(w -> {
				// The group check runs first; after it, mode 1 keeps only global waystones and
				// mode 2 only those visible upon activation.
				if (!noGroupFilter && !ClientGroupCache.isInGroup(w.getWaystoneUid(), filterValue)) return true;
				if (visMode == 1 && !net.pelveno.simplewaystonesgroups.client.WaystoneVisibilityHelper.isGlobal(w)) return true;
				if (visMode == 2 && !net.pelveno.simplewaystonesgroups.client.WaystoneVisibilityHelper.isVisibleUponActivation(w)) return true;
				return false;
			});
			// Apply stored position order when a group is selected
			if (!noGroupFilter) {
				// Each waystone sorts by its index in the group's stored list, and unlisted ones
				// get Integer.MAX_VALUE. List.sort is stable, so unlisted waystones stay at the
				// end in their earlier order. Example: stored [B, A] and list [A, C, B] give [B,
				// A, C].
				List<UUID> groupOrder = ClientGroupCache.getWaystonesInGroup(filterValue);
				Map<UUID, Integer> orderIndex = new HashMap<>();
				for (int i = 0; i < groupOrder.size(); i++) orderIndex.put(groupOrder.get(i), i);
				list.sort(Comparator.comparingInt(w -> orderIndex.getOrDefault(w.getWaystoneUid(), Integer.MAX_VALUE)));
			}
			// The same list object is refilled, so the base screen's reference stays valid.
			filteredWaystones.clear();
			filteredWaystones.addAll(list);
		}
	}
}
