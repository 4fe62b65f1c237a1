package inputs;

/**
 * Scope rule.
 */
public class InputScope
{
    private int hidden;

    protected void guarded()
    {
    }

    void packaged()
    {
    }

    /**
     * A field whose anonymous class has a public method.
     */
    public final Runnable task = new Runnable()
    {
        public void run()
        {
        }
    };

    private static class Nested
    {
        public void open()
        {
        }
    }

    public void shown()
    {
    }

    /**
     * Its members are public without the modifier.
     */
    public interface Listener
    {
        void heard();
    }
}

class PackagePrivate
{
    public int open;
}
