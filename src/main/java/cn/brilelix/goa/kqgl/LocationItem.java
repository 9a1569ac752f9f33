package cn.brilelix.goa.kqgl;

/**
 * A person on the floor plan: position in the plan's pixels and whether the person is on duty.
 */
public class LocationItem {

    /**
     * No setters: the values come only from deserializing getLocationList.
     */
    private int personId;
    private String name;
    private float x;
    private float y;
    /**
     * Picks the list label 在岗 or 不在岗.
     */
    private boolean onLine;

    public int getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isOnLine() {
        return onLine;
    }
}
