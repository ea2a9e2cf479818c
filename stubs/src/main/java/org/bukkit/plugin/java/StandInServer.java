// Stand-in of a Bukkit server (see README): loads one plugin as a server does, enables it and hands it the commands
// that one player types, a line each, on standard input.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final JavaPlugin plugin;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public StandInServer(File pluginJar, File pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.logger = Logger.getLogger(name);
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.onEnable();
    }

    public void dispatch(Player player, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        // Bukkit would also accept a command's aliases and check its permission before calling
        // onCommand.
        Map<String, Object> command = commands.get(words[0]);
        if (command == null) {
            player.sendMessage("Unknown command");
            return;
        }
        try {
            if (!plugin.onCommand(player, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // Bukkit replaces <command> in the usage with the label and sends it a line at a
                // time; here it is sent unchanged.
                player.sendMessage((String) command.get("usage"));
            }
        } catch (RuntimeException e) {
            player.sendMessage("An internal error occurred while attempting to perform this command");
            plugin.getLogger().log(Level.SEVERE, "Unhandled exception executing " + line, e);
        }
    }

    public void disable() {
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), new File("plugins"));
        Player player = new Player(args[1], System.out, Arrays.copyOfRange(args, 2, args.length));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.dispatch(player, in.nextLine());
        }
        server.disable();
    }
}
