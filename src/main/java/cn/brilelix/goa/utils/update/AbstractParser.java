package cn.brilelix.goa.utils.update;

/**
 * Turns the text of an update file into an UpdateInfo.
 */
public abstract class AbstractParser {

    /**
     * res is the update text; failures come out as UpdateException with a code.
     */
    public abstract UpdateInfo parse(String res) throws UpdateException;
}
