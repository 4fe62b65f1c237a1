package inputs;

/**
 * Param tags.
 */
public class InputParamTag
{
    /**
     * Tags a but not b, and names c.
     *
     * @param a the first
     * @param c no such parameter
     */
    public void pair(int a, String b)
    {
    }

    /**
     * No parameters.
     *
     * @param x no such parameter
     */
    public void none()
    {
    }
}
