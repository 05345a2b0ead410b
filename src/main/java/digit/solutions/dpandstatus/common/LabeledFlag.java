/*
 * Holds a label with enabled and checked flags; checked starts false.
 */
package digit.solutions.dpandstatus.common;

public class LabeledFlag {
    public String label;
    public boolean checked;
    public boolean enabled;

    public LabeledFlag(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

}
