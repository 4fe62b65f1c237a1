package inputs;

import java.util.List;

/**
 * Return tags.
 */
public class InputReturnTag
{
    /**
     * Constructor with a return tag.
     *
     * @return nothing
     */
    public InputReturnTag()
    {
    }

    /**
     * Void method with a return tag.
     *
     * @return nothing
     */
    public void run()
    {
    }

    /**
     * Generic type without a return tag.
     */
    public List<String> names()
    {
        return null;
    }

    /**
     * Array type without a return tag.
     */
    public int[] values()
    {
        return null;
    }

    /**
     * Documented.
     *
     * @return one
     */
    public int one()
    {
        return 1;
    }
}
