package dotcom.flagphotoblender.utility;

import java.util.ArrayList;

/**
 * What the screens share: the link server's app lists and links, and the exit ad. The strings
 * start empty because ExitActivity matches them before any answer has come.
 */
public class Utils {
    /** The app's id on the link server: its package name. */
    public static String appID = "dotcom.flagphotoblender";
    public static ArrayList<String> listIcon_back = new ArrayList<>();
    public static ArrayList<String> listName_back = new ArrayList<>();
    public static ArrayList<String> listUrl_back = new ArrayList<>();
    public static String status = "";
    public static String ad_banner = "";
    public static String ads_link = "";
    public static String ads_name = "";
    public static String acc_link = "";
    public static String privacy_policy = "";
}
