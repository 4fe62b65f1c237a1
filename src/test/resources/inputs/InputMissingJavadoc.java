/*
 * Six undocumented public declarations, each expected to draw one missing-Javadoc message.
 */
package inputs;

public class InputMissingJavadoc
{
    public int count;

    public InputMissingJavadoc()
    {
    }

    public int size(int y)
    {
        return y;
    }

    public interface Shape
    {
    }

    public enum Color
    {
        /**
         * The enum constant is expected to draw no message.
         */
        RED
    }
}
