// The host example: plays Minecraft and its loader, Fabric or NeoForge, on the stand-ins of stubs/,
// and turns lines of standard input into a player's actions. Nothing weaves the mixins here: each
// handler is called the way Mixin calls it after weaving, with the vanilla value from the stand-in.
package dev.dalvifen.scopemod.example;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.dalvifen.scopemod.mixin.CameraMixin;
import dev.dalvifen.scopemod.mixin.GuiMixin;
import dev.dalvifen.scopemod.mixin.MouseHandlerMixin;
import dev.dalvifen.scopemod.mixin.ScrollWheelHandlerMixin;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector2d;
import org.joml.Vector2i;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext;

/**
 * Holds one set of callbacks, filled in by whichever start method main picks, and dispatches each
 * input line to an action against the shared game instance.
 */
public class Host {
    private static final String YACL = "yet_another_config_lib_v3";
    /**
     * Both start methods and every action use this one instance; the start methods give it a
     * LocalPlayer before any input is read.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    // Set by the start of either loader.
    private static Runnable tick;
    private static Runnable frame;
    /**
     * Takes the parent screen, which is whatever screen is showing when the config action runs,
     * possibly null.
     */
    private static UnaryOperator<Screen> configScreen;
    /**
     * A dispatcher already bound to its source, so act runs commands without knowing whether the
     * source is Fabric's or a CommandSourceStack.
     */
    private static CommandRunner commands;

    /**
     * Its method may throw, which dispatcher.execute needs for its checked CommandSyntaxException.
     */
    private interface CommandRunner {
        void run(String command) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        // Short-circuits on an empty list, so args[0] is only read when it exists. Any first word
        // other than the two loader names exits with status 2.
        if (options.isEmpty() || !List.of("fabric", "neoforge").contains(args[0])) {
            System.err.println("usage: Host fabric|neoforge [--no-yacl] [--server] [game directory]");
            System.exit(2);
        }
        boolean yacl = !options.contains("--no-yacl");
        // The first non-flag argument after the loader name is the game directory; for example
        // 'fabric --no-yacl run' gives run. Without one, the empty path resolves to the working
        // directory.
        Path gameDir = options.stream().skip(1).filter(a -> !a.startsWith("--")).findFirst().map(Path::of).orElse(Path.of(""));
        if (args[0].equals("fabric")) {
            startFabric(gameDir, yacl);
        } else {
            // --server is only read on NeoForge, where it picks the dedicated server side.
            startNeoForge(gameDir, yacl, options.contains("--server"));
        }
        System.out.println("Started on " + args[0] + (yacl ? " with" : " without") + " YACL, game directory "
                + gameDir.toAbsolutePath());

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input, so a piped script ends the program when it runs out.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                act(line.strip());
            } catch (Exception e) {
                // hook calls handlers by reflection, which wraps what they throw in
                // InvocationTargetException; unwrapping shows the handler's own message. A failed
                // action only prints, and the loop goes on.
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                System.out.println("Error: " + cause.getMessage());
            }
        }
    }

    private static void startFabric(Path gameDir, boolean yacl) throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        // Set before the entrypoints run, so the mod reads its config from this directory during
        // initialisation.
        loader.gameDir = gameDir;
        // Marks YACL as loaded, so the mod offers its YACL screen instead of the fallback.
        if (yacl) loader.loadedMods.add(YACL);
        for (ClientModInitializer entrypoint : loader.getEntrypoints("client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
        // Looked up now but only asked for a screen when the config action runs. getFirst throws
        // at that point if no entrypoint was found.
        List<ModMenuApi> modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class);
        configScreen = parent -> modMenu.getFirst().getModConfigScreenFactory().create(parent);
        // tick and frame fire the end-of-tick and end-of-extraction events, with MC as the client.
        tick = () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(MC);
        frame = () -> LevelExtractionEvents.END_EXTRACTION.invoker().endExtraction(MC);

        MC.player = new LocalPlayer();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Fires registration once; everything the mod registers lands in this dispatcher.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        // Feedback sent to this source prints as a [Chat] line.
        FabricClientCommandSource source = Host::chat;
        commands = command -> dispatcher.execute(command, source);
    }

    private static void startNeoForge(Path gameDir, boolean yacl, boolean server) throws Exception {
        // Both static settings are in place before constructMods runs the mod classes'
        // initialisation.
        FMLPaths.gameDir = gameDir;
        FMLEnvironment.dist = server ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        if (yacl) ModList.get().loadedMods.add(YACL);
        // Keeps the id of the last @Mod class found, later used to build the ModContainer for the
        // config screen.
        String modId = constructMods();
        // Posted after the mod classes are initialised, so handlers they attach to the mod event
        // bus while initialising receive it.
        KotlinModLoadingContext.get().kEventBus.post(new RegisterKeyMappingsEvent());
        configScreen = parent -> ModLoadingContext.get().getExtensionPoint(IConfigScreenFactory.class)
                .createScreen(new ModContainer(modId), parent);
        // Tick and frame go to the game event bus, unlike the key mapping event above.
        tick = () -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        frame = () -> NeoForge.EVENT_BUS.post(new ExtractLevelRenderStateEvent());

        MC.player = new LocalPlayer();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        // Wraps chat so command feedback prints the same way as on Fabric.
        CommandSourceStack source = new CommandSourceStack(Host::chat);
        commands = command -> dispatcher.execute(command, source);
    }

    /** Builds every class marked @Mod in the jar or folder that holds META-INF/neoforge.mods.toml. */
    private static String constructMods() throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        // getResource gives a jar: URI when the classes are packed in a jar and a file: URI when
        // they are in a folder.
        URI toml = loader.getResource("META-INF/neoforge.mods.toml").toURI();
        // A jar: URI only becomes a Path once a zip file system is open for that jar, so one is
        // opened here and left open for the walk below.
        if (toml.getScheme().equals("jar")) FileSystems.newFileSystem(toml, Map.of());
        // The toml sits in META-INF directly under the root, so two getParent calls give the
        // folder holding the packages.
        Path root = Path.of(toml).getParent().getParent();
        String modId = null;
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // Turns the path under the root into a class name; for example,
                // dev/dalvifen/scopemod/ScopeMod.class becomes dev.dalvifen.scopemod.ScopeMod.
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                // Loads without initialising, so reading the annotation runs no static code of
                // classes that are not mods.
                Mod mod = Class.forName(name, false, loader).getAnnotation(Mod.class);
                if (mod != null) {
                    // The second lookup, with initialize set to true, runs the static initialiser
                    // of @Mod classes only.
                    Class.forName(name, true, loader);
                    // With several @Mod classes the last one walked wins; with none, the result is
                    // null.
                    modId = mod.value();
                }
            }
        }
        return modId;
    }

    private static void chat(Component message) {
        System.out.println("[Chat] " + message.getString());
    }

    private static void act(String line) throws Exception {
        // A leading slash marks a client command; it is removed before the text reaches the
        // dispatcher.
        if (line.startsWith("/")) {
            try {
                commands.run(line.substring(1));
            } catch (Exception e) {
                // Command failures, syntax errors included, print as red chat and never reach
                // main's Error line.
                System.out.println("[Chat, red] " + e.getMessage());
            }
            return;
        }
        // Splits at the first space only: 'mouse 10 5' gives the action mouse and the rest '10 5'.
        // A bare word gives an empty rest.
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            // Sets the down state of every mapping keys returns. A letter bound to nothing matches
            // no mapping and changes nothing.
            case "press", "release" -> keys(rest).forEach(k -> k.setDown(words[0].equals("press")));
            // An empty or non-numeric rest fails in parseLong.
            case "wait" -> play(Long.parseLong(rest));
            // The game's FOV and HUD FOV at partial tick 1 go in as the return values the
            // CameraMixin handlers may change, with 1 as their second argument.
            case "fov" -> System.out.println("FOV " + hook(new CameraMixin(), "getZoomFov", MC.camera.calculateFov(1), 1f)
                    + ", HUD FOV " + hook(new CameraMixin(), "getHudFov", MC.camera.calculateHudFov(1), 1f));
            case "scroll" -> {
                // The rest is the vertical scroll amount, and horizontal is 0. The game's step
                // vector goes to the handler, whose y is reported as hotbar slots.
                Vector2i steps = MC.scrollWheelHandler.onMouseScroll(0, Double.parseDouble(rest));
                Vector2i hotbar = (Vector2i) hook(new ScrollWheelHandlerMixin(), "onMouseScroll", steps);
                System.out.println("Hotbar moves " + hotbar.y + " slots");
            }
            case "mouse" -> {
                String[] delta = rest.split(" ");
                double x = Double.parseDouble(delta[0]);
                double y = Double.parseDouble(delta[1]);
                MouseHandler mouse = MC.mouseHandler;
                // Read once so the game's turn and the handler see the same time delta.
                double time = mouse.timeSinceLastTurn();
                // The vanilla turn is computed first and passed ahead of turnPlayer's own
                // arguments, as a return value modifier receives it.
                Vector2d turn = (Vector2d) hook(new MouseHandlerMixin(), "applyZoomMouse",
                        mouse.turnPlayer(x, y, mouse.sensitivity, time), x, y, mouse.sensitivity, time);
                System.out.println("Player turns " + turn.x + ", " + turn.y);
            }
            case "hud" -> {
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                // The game's overlays are drawn first and the handler after them, matching its
                // TAIL injection.
                MC.gui.extractCameraOverlays(graphics, 1);
                // GuiMixin is abstract, so this subclass supplies the two invoker methods by
                // forwarding them to the HUD's own methods.
                hook(new GuiMixin() {
                    public void invokeExtractSpyglassOverlay(GuiGraphicsExtractor context, float scale) {
                        MC.gui.extractSpyglassOverlay(context, scale);
                    }

                    public void invokeExtractTextureOverlay(GuiGraphicsExtractor context, Identifier texture, float opacity) {
                        MC.gui.extractTextureOverlay(context, texture, opacity);
                    }
                }, "extractZoomOverlay", graphics, 1f, new CallbackInfo());
                System.out.println(graphics.drawn.isEmpty() ? "HUD draws no overlay" : String.join("\n", graphics.drawn));
            }
            case "config" -> MC.gui.setScreen(configScreen.apply(MC.screen));
            case "screen" -> showScreen();
            case "set" -> {
                YACLScreen screen = (YACLScreen) MC.screen;
                // Picks the first option whose name plus a space begins the rest, so names with
                // spaces work: 'Zoom divisor 6' sets Zoom divisor to 6.
                Option<?> option = screen.options().stream().filter(o -> rest.startsWith(o.name().getString() + " "))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("No option at the start of '" + rest + "'"));
                String name = option.name().getString();
                screen.set(name, rest.substring(name.length() + 1));
            }
            case "click" -> {
                // click reports whether any button had that name.
                if (!MC.screen.click(rest)) throw new IllegalArgumentException("No button named '" + rest + "'");
            }
            case "save" -> ((YACLScreen) MC.screen).save();
            default -> throw new IllegalArgumentException("Unknown action '" + words[0] + "'");
        }
    }

    /** A key mapping by name, or the mappings bound to a letter or digit key on the keyboard. */
    private static List<KeyMapping> keys(String name) {
        // One character is read as a keyboard key. GLFW letter and digit key codes equal their
        // uppercase ASCII codes, so 'c' matches mappings bound to C.
        if (name.length() == 1) {
            int key = Character.toUpperCase(name.charAt(0));
            return MC.keyMappings.stream().filter(k -> k.matches(InputConstants.Type.KEYSYM, key)).toList();
        }
        // Longer text is a mapping name, and only the first mapping with that name is returned.
        return List.of(MC.keyMappings.stream().filter(k -> k.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No key mapping named '" + name + "'")));
    }

    /** Runs frames about 60 a second and client ticks 20 a second, in real time. */
    private static void play(long millis) throws InterruptedException {
        long now = System.nanoTime();
        // Milliseconds to nanoseconds: 'wait 1000' ends one billion nanoseconds after now.
        long end = now + millis * 1_000_000;
        long nextTick = now + 50_000_000;
        // do-while always runs at least one frame, so 'wait 0' still runs one.
        do {
            frame.run();
            // At most one tick runs per frame. With 16 ms sleeps, 1000 ms gives roughly 60 frames
            // and 20 ticks.
            if (System.nanoTime() >= nextTick) {
                tick.run();
                // Advances from the previous deadline rather than from now, so sleep overshoot
                // does not slow the tick rate.
                nextTick += 50_000_000;
            }
            Thread.sleep(16);
        } while (System.nanoTime() < end);
    }

    private static void showScreen() {
        Screen screen = MC.screen;
        if (screen == null) {
            System.out.println("No screen shown");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Extracted with the mouse at 0,0 and partial tick 1; the recorded lines are printed under
        // the title.
        screen.extractRenderState(graphics, 0, 0, 1);
        System.out.println("Screen: " + screen.getTitle().getString() + "\n" + String.join("\n", graphics.drawn));
    }

    /** Calls a mixin's handler as the woven game class would. */
    private static Object hook(Object mixin, String handler, Object... args) throws Exception {
        // Handlers are declared on the mixin class, so for an anonymous subclass its superclass is
        // searched.
        Class<?> type = mixin.getClass().isAnonymousClass() ? mixin.getClass().getSuperclass() : mixin.getClass();
        // Matches by name only and takes the first such method; an unknown name throws
        // NoSuchElementException.
        Method method = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.getName().equals(handler)).findFirst().orElseThrow();
        // Handlers are private, so access checks are lifted before invoking.
        method.setAccessible(true);
        // Arguments go in the given order, with primitives boxed. Anything the handler throws
        // arrives wrapped in InvocationTargetException.
        return method.invoke(mixin, args);
    }
}
