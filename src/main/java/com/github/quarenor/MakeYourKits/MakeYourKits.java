/*
 * Lets players build named item kits with the ckit command, list and delete them, and give
 * themselves their contents, keeping all data in the plugin's configuration file. Each player's
 * data sits under kits.<player name>, with kitnames as the list of kit names, kitamount as a count
 * checked against a permission-based limit, and one key per kit holding item entries as
 * "id,amount" or "id,amount,damage" strings. onEnable prepares the configuration through
 * loadConfiguration, and onCommand then reads and rewrites these keys, calling saveConfig after
 * each change. amountPermission supplies the kit limit that create checks against.
 */
package com.github.quarenor.MakeYourKits;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MakeYourKits extends JavaPlugin implements Listener{
	
    @Override
    public void onEnable(){
        getLogger().log(Level.INFO, "MakeYourKits enabled!");
        // Runs at enable so the configuration file exists and carries a version key before any
        // command reads the kits section.
        loadConfiguration();
    }
    @Override
    public void onDisable(){
    	getLogger().info("MakeYourKits has been disabled!");
    }
	
	public void loadConfiguration(){
		// A missing key reads as 0 here, so a fresh configuration also gets the version set to 1.
		if (getConfig().getInt("Config-Version") != 1){
			getConfig().set("Config-Version", 1);
		}
		// copyDefaults(true) merges any default values from the plugin's bundled config.yml into
		// the live configuration, and saveConfig then writes the result to disk.
		getConfig().options().copyDefaults(true);
	    saveConfig();
	}

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
    	// Every subcommand needs this name, the makeyourkits.create permission and a player
    	// sender; anything else returns false without doing anything.
    	if ( cmd.getName().equalsIgnoreCase("ckit") && sender.hasPermission("makeyourkits.create") && sender instanceof Player){
    		Player player = (Player) sender;
    		String pname = sender.getName();
    		// With no arguments only the help lines are sent, which also keeps every later args[0]
    		// access in range.
    		if (args.length == 0){
    			sender.sendMessage(ChatColor.DARK_GREEN + "Say /ckit create [kitname] to create a kit.");
    			sender.sendMessage(ChatColor.DARK_GREEN + "Say /ckit add [kitname] [itemid] [amount] (datavalue) to add to a kit.");
    			sender.sendMessage(ChatColor.DARK_GREEN + "Say /ckit list to list your kits.");
    			sender.sendMessage(ChatColor.DARK_GREEN + "Say /ckit [kitname] to recieve a kit.");
    			sender.sendMessage(ChatColor.DARK_GREEN + "Say /ckit delete [kitname] to delete a kit.");
    			return true;
    		}
    		else if(args[0].equalsIgnoreCase("create")){
    			if (args.length < 2) return false;
    			String kitname = args[1];
    			// The duplicate check uses List.contains, so it is case-sensitive and "Tools" and
    			// "tools" can both exist.
    			if (getConfig().getStringList("kits." + pname + ".kitnames").contains(kitname)){
        			sender.sendMessage(ChatColor.RED + "Kit already Exists!");
        			return true;
    			}
    			// These names are blocked because add, delete, create and list are read as
    			// subcommands in args[0], and kitnames and kitamount are sibling keys under the
    			// same player section that a kit key would overwrite.
    			if (kitname.equalsIgnoreCase("add") || kitname.equalsIgnoreCase("delete") || kitname.equalsIgnoreCase("create") || kitname.equalsIgnoreCase("list") || kitname.equalsIgnoreCase(" ") || kitname.equals("kitnames") || kitname.equals("kitamount")){
        			sender.sendMessage(ChatColor.RED + "You are not allowed to create a kit with that name.");
        			return true;
    			}
    			// A stored count, or a limit of 0, goes through the limit check. With no stored
    			// count and limit 0, getInt yields 0 and 0 >= 0 refuses. With limit 3 and stored
    			// count 2, the check passes and the count becomes 3, and the next create is
    			// refused.
    			if (getConfig().contains("kits." + pname + ".kitamount") || amountPermission(player) == 0){
        			if (getConfig().getInt("kits." + pname + ".kitamount") >= amountPermission(player)){
        				sender.sendMessage(ChatColor.RED + "You have reached the max amount of kits!");
        				return true;
        			}
        			getConfig().set("kits." + pname + ".kitamount", getConfig().getInt("kits." + pname + ".kitamount") + 1);
            	    saveConfig();
    			}
    			// Covers a player's first kit with a non-zero limit, where the block above was
    			// skipped, so the count starts at 1.
    			if (!getConfig().contains("kits." + pname + ".kitamount")){
        			getConfig().set("kits." + pname + ".kitamount", 1);
            	    saveConfig();
    			}
    			// The first name creates the list, and later names extend a copy that is stored
    			// back.
    			if (!getConfig().contains("kits." + pname + ".kitnames")){
    	    	    String[] list = { kitname };
    	    	    getConfig().set("kits." + pname + ".kitnames", Arrays.asList(list));
    	    	    saveConfig();
    	    	}
    			else if (getConfig().contains("kits." + pname + ".kitnames")){
    				// getStringList returns a copy, so the changed list has to be stored again
    				List<String> names = getConfig().getStringList("kits." + pname + ".kitnames");
    				names.add(kitname);
    				getConfig().set("kits." + pname + ".kitnames", names);
    				saveConfig();
    			}
    			if (!(kitname.equalsIgnoreCase("add") || kitname.equalsIgnoreCase("delete") || kitname.equalsIgnoreCase("create") || kitname.equalsIgnoreCase("list") || kitname.equalsIgnoreCase(" "))){
        			saveConfig();
                	sender.sendMessage(ChatColor.DARK_GREEN + "Kit " + kitname + " successfully created!");
    			}
    		}
    		// Even after create, control falls through to these checks, but args[0] then matches
    		// none of them and the method ends at the final return true.
    		if (args[0].equalsIgnoreCase("add") && sender.hasPermission("makeyourkits.create")){
    			if (args.length < 4) return false;
    			// An item can only be added to a kit already listed under kitnames, so create must
    			// run first.
    			if (getConfig().getStringList("kits." + pname + "." + "kitnames").contains(args[1])){
	    			String kitname = args[1];
	    			String itemidstr = args[2];
	    			String itemamountstr = args[3];
	    			// Exactly five arguments store a damage value. Four, or more than five, use
	    			// the two-part form and ignore any extra arguments.
	    			if (args.length == 5){
	    				String itemdamage = args[4];
	    				// The parsed values are discarded. These calls only reject non-numeric
	    				// input before anything is written.
	    				try{
	            			Integer.parseInt(itemidstr);
	            			Integer.parseInt(itemamountstr);
	            			Integer.parseInt(itemdamage);
	    				} catch(NumberFormatException ex) {
	                    	sender.sendMessage(ChatColor.RED + "Incorrect command format! Only use numbers!");
	                    	return true;
	                    }
	    				// Checks the item id against the deprecated numeric Material lookup, the
	    				// same lookup used when the kit is given.
	    				if (Material.getMaterial(Integer.parseInt(itemidstr)) == null){
	    					sender.sendMessage(ChatColor.RED + "No item has the id " + itemidstr + "!");
	    					return true;
	    				}
						// For example, /ckit add tools 5 10 2 on an empty kit stores the list
						// ["5,10,2"], and a later two-part add appends "5,10".
						if (!getConfig().contains("kits." + pname + "." + kitname)){
			    	    	String[] list = { itemidstr + "," + itemamountstr + "," + itemdamage };
			    	 	    getConfig().set("kits." + pname + "." + kitname,  Arrays.asList(list));
				    	    sender.sendMessage(ChatColor.DARK_GREEN + "First item added to kit " + kitname + "!");
					        sender.sendMessage(ChatColor.DARK_GREEN + itemamountstr + " of Item " + itemidstr + " with damage value " + itemdamage + " successfully added to kit " + kitname);
			    	        saveConfig();
						}
						else if (getConfig().contains("kits." + pname + "." + kitname)){
				    	    String item = (itemidstr + "," + itemamountstr + "," + itemdamage);
				    	    List<String> items = getConfig().getStringList("kits." + pname + "." + kitname);
				    	    items.add(item);
					    	getConfig().set("kits." + pname + "." + kitname, items);
					    	sender.sendMessage(ChatColor.DARK_GREEN + itemamountstr + " of Item " + itemidstr + " with damage value " + itemdamage + " successfully added to kit " + kitname);
			    	        saveConfig();
						}
	    			}
	    			else{
	    				try{
	            			Integer.parseInt(itemidstr);
	            			Integer.parseInt(itemamountstr);
	    				} catch(NumberFormatException ex) {
		                	sender.sendMessage(ChatColor.RED + "Incorrect command format! Only use numbers!");
		                	return true;
		                }
		                if (Material.getMaterial(Integer.parseInt(itemidstr)) == null){
		                	sender.sendMessage(ChatColor.RED + "No item has the id " + itemidstr + "!");
		                	return true;
		                }
						if (!getConfig().contains("kits." + pname + "." + kitname)){
							String[] list = { itemidstr + "," + itemamountstr };
				    	 	getConfig().set("kits." + pname + "." + kitname,  Arrays.asList(list));
			                sender.sendMessage(ChatColor.DARK_GREEN + "First item added to kit " + kitname + "!");
					        sender.sendMessage(ChatColor.DARK_GREEN + itemamountstr + " of Item " + itemidstr + " successfully added to kit " + kitname);
			    	        saveConfig();
						}
						else if (getConfig().contains("kits." + pname + "." + kitname)){
							String item = (itemidstr + "," + itemamountstr);
				    	    List<String> items = getConfig().getStringList("kits." + pname + "." + kitname);
				    	    items.add(item);
				    	    getConfig().set("kits." + pname + "." + kitname, items);
				    	    sender.sendMessage(ChatColor.DARK_GREEN + itemamountstr + " of Item " + itemidstr + " successfully added to kit " + kitname);
			    	        saveConfig();
						}
	    			}
    			}
    			else{
    				sender.sendMessage(ChatColor.RED + "That kit does not exist!");
    			}
    		}
    		if (args[0].equalsIgnoreCase("delete")){
    			// Exactly two arguments are required, so a missing kit name or extra words are
    			// rejected with a message rather than the usage text.
    			if (args.length != 2){
    				sender.sendMessage(ChatColor.RED + "Invalid Arguments!");
    				return true;
    			}
    			String kitname = args[1];
    			if (!getConfig().getStringList("kits." + pname + ".kitnames").contains(kitname)){
    				sender.sendMessage(ChatColor.RED + "No such kit exists!");
    				return true;
    			}
    			// Setting a path to null removes the kit's item list from the configuration.
    			getConfig().set("kits." + pname + "." + kitname, null);
    			// The name was confirmed present above, so a list of size 1 holds only this kit,
    			// and the whole key is removed. A later create then rebuilds it through the
    			// missing-list branch.
    			if (getConfig().getStringList("kits." + pname + ".kitnames").size() == 1){
    				getConfig().set("kits." + pname + ".kitnames", null);
    			}
    			else if (getConfig().getStringList("kits." + pname + ".kitnames").size() > 1){
    				List<String> names = getConfig().getStringList("kits." + pname + ".kitnames");
    				names.remove(kitname);
    				getConfig().set("kits." + pname + ".kitnames", names);
    			}
    			// The count is lowered by one so the freed slot can be reused by create against
    			// the same limit.
    			int kitamount = getConfig().getInt("kits." + pname + ".kitamount");
    			kitamount--;
    			getConfig().set("kits." + pname + ".kitamount", kitamount);
    			saveConfig();
                sender.sendMessage(ChatColor.DARK_GREEN + "Kit " + kitname + " deleted!");
    		}
    		if (args[0].equalsIgnoreCase("list")){
    			Object[] kitnames = getConfig().getStringList("kits." + pname + ".kitnames").toArray();
    			// Only the "no kits" message depends on this if, so the header line is always
    			// sent, even for an empty list.
    			if (kitnames.length == 0)
    				sender.sendMessage(ChatColor.RED + "You have no kits!");
    			sender.sendMessage(ChatColor.GOLD + "===" + pname + "'s Kits===");
    			for(int i = 0; i < kitnames.length; i++){
    				sender.sendMessage(ChatColor.DARK_GREEN + (String) kitnames[i]);
    			}
    		}
    		// Any other first argument is read as a kit name. It must be one of the sender's own
    		// kits, and add and create are excluded so those subcommands are never also given as
    		// kits.
    		if (!(args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("create")) && getConfig().getStringList("kits." + pname + ".kitnames").contains(args[0]) && sender.hasPermission("makeyourkits.create")){
    			String kitname = args[0];
    			// A kit that was created but never had items added has no item key, so
    			// getStringList returns an empty list and the player is told to add items first.
    			if (getConfig().getStringList("kits." + pname + "." + kitname).size() <= 0){
    				sender.sendMessage(ChatColor.RED + "You must first add items to your kit!");
    				return true;
    			}
    			for(int i = 0; i < getConfig().getStringList("kits." + pname + "." + kitname).size(); i++){
	    			String item = getConfig().getStringList("kits." + pname + "." + kitname).get(i);
	    			// Entries were written by add as comma-joined numbers, so "5,10" splits into
	    			// id 5 and amount 10, and "5,10,2" adds damage 2.
	    			String[] termarray = item.split(",");
	    			int materialid = Integer.parseInt(termarray[0]);
	    			int materialamount = Integer.parseInt(termarray[1]);
	    			// The three-part form passes the damage as a short to the ItemStack
	    			// constructor, and the two-part form uses the default damage.
	    			if (termarray.length == 3){
	    				short materialdata = Short.parseShort(termarray[2]);
	    				@SuppressWarnings("deprecation")
						ItemStack kititem = new ItemStack(Material.getMaterial(materialid), materialamount, materialdata);
		    			player.getInventory().addItem(kititem);
	    			}
	    			else{
	    				@SuppressWarnings("deprecation")
						ItemStack kititem = new ItemStack(Material.getMaterial(materialid), materialamount);
		    			player.getInventory().addItem(kititem);
	    			}
    			}
    			sender.sendMessage(ChatColor.DARK_GREEN + "Giving kit " + kitname + "...");
    			return true;
    		}
    		return true;
    	}
    	return false;
    }
    
    /**
     * Returns the highest N from 50 down to 1 for which the player has makeyourkit.amount.N, so a
     * player holding both .2 and .5 gets 5. Without any such permission it returns 0, which blocks
     * create entirely.
     */
    public int amountPermission(Player p){
    	for (int i=50; i>=1; i--){
    		if (p.hasPermission("makeyourkit.amount." + i)){
    			return i;
    		}
    	}
    	return 0;
    }
    
}
