/*
 * Holds one shared, mutable static text label for the adapter package.
 */
package digit.solutions.dpandstatus.adapter;

public class ApiConstants {

    public static String label = "a c m e.";

}
