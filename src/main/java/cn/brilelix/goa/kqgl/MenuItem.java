package cn.brilelix.goa.kqgl;

/**
 * One entry of the attendance menu (/work/attend/getMenu); the name routes the tap.
 */
public class MenuItem {

    /**
     * Filled only by deserialization. This is not android.view.MenuItem.
     */
    private String name;

    public String getName() {
        return name;
    }
}
