/*
 * Holds one public, static and non-final label string that other classes can read or reassign.
 */
package digit.solutions.dpandstatus.activity;

public class AppLabel {
    public static String label = "d p a n d s t a t u s";

}
