/*
 * Holds a single public static string label; it is not final, so any class can reassign it.
 */
package digit.solutions.dpandstatus.fragment;

public class Constants {
    public static String siteName = "s t u d i o.";
}
