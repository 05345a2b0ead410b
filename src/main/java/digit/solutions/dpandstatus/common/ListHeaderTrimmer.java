package digit.solutions.dpandstatus.common;

import java.util.List;

public class ListHeaderTrimmer {
    /**
     * The list must be modifiable and hold at least two entries, or remove(0) throws.
     */
    public ListHeaderTrimmer(List<String> list){
        // Drops the first two entries of the given list
        list.remove(0);
        list.remove(0);

    }
    public void reset(){
        // Intentionally empty
    }
}
