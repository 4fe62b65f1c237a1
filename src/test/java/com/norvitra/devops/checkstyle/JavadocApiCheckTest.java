package com.norvitra.devops.checkstyle;

import static org.junit.Assert.assertEquals;

import com.puppycrawl.tools.checkstyle.Checker;
import com.puppycrawl.tools.checkstyle.DefaultConfiguration;
import com.puppycrawl.tools.checkstyle.api.AuditEvent;
import com.puppycrawl.tools.checkstyle.api.AuditListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Runs the check in a real Checker, as Checkstyle does, over the inputs in src/test/resources/inputs
 * and compares the messages it reports, each with its line.
 */
public class JavadocApiCheckTest
{
    private static final String MISSING_JAVADOC =
        "Malformed Javadoc: Missing Javadoc for publicly accessible API";

    /**
     * Each public class, field, constructor, method, interface and enum without Javadoc gets one
     * message, and no tag message.
     *
     * @throws Exception if the audit fails
     */
    @Test
    public void reportsMissingJavadoc() throws Exception
    {
        assertEquals(Arrays.asList("3: " + MISSING_JAVADOC, "5: " + MISSING_JAVADOC,
                                   "7: " + MISSING_JAVADOC, "11: " + MISSING_JAVADOC,
                                   "16: " + MISSING_JAVADOC, "20: " + MISSING_JAVADOC),
                     audit("InputMissingJavadoc.java"));
    }

    /**
     * A return tag is required on methods that return a value and refused on void methods and
     * constructors.
     *
     * @throws Exception if the audit fails
     */
    @Test
    public void reportsReturnTags() throws Exception
    {
        String contains = "Malformed Javadoc: Contains return tag, but method does not return a value";
        String missing = "Malformed Javadoc: Missing return tag in Javadoc for publicly accessible API";
        assertEquals(Arrays.asList("15: " + contains, "24: " + contains, "31: " + missing,
                                   "39: " + missing),
                     audit("InputReturnTag.java"));
    }

    /**
     * Each parameter needs a param tag, and each param tag must name a parameter.
     *
     * @throws Exception if the audit fails
     */
    @Test
    public void reportsParamTags() throws Exception
    {
        assertEquals(Arrays.asList(
            "14: Malformed Javadoc: Javadoc contains param tag (c), but method does not have param with "
                + "this name",
            "14: Malformed Javadoc: Missing tag for parameter (b) in Javadoc for publicly accessible API",
            "23: Malformed Javadoc: Javadoc contains param tag (x), but method does not have param with "
                + "this name"),
                     audit("InputParamTag.java"));
    }

    /**
     * Only members that are public themselves, or implicitly as interface members, and in public
     * types all the way out are checked.
     *
     * @throws Exception if the audit fails
     */
    @Test
    public void checksOnlyPubliclyAccessibleElements() throws Exception
    {
        assertEquals(Arrays.asList("35: " + MISSING_JAVADOC, "44: " + MISSING_JAVADOC),
                     audit("InputScope.java"));
    }

    private List<String> audit(String input) throws Exception
    {
        DefaultConfiguration treeWalker = new DefaultConfiguration("TreeWalker");
        treeWalker.addChild(new DefaultConfiguration(JavadocApiCheck.class.getName()));
        DefaultConfiguration config = new DefaultConfiguration("Checker");
        config.addChild(treeWalker);

        final List<String> messages = new ArrayList<String>();
        Checker checker = new Checker();
        checker.setModuleClassLoader(JavadocApiCheck.class.getClassLoader());
        checker.configure(config);
        checker.addListener(new AuditListener()
        {
            public void auditStarted(AuditEvent event)
            {
            }

            public void auditFinished(AuditEvent event)
            {
            }

            public void fileStarted(AuditEvent event)
            {
            }

            public void fileFinished(AuditEvent event)
            {
            }

            public void addError(AuditEvent event)
            {
                messages.add(event.getLine() + ": " + event.getMessage());
            }

            public void addException(AuditEvent event, Throwable throwable)
            {
                messages.add("exception: " + throwable);
            }
        });
        checker.process(Collections.singletonList(
            new File(getClass().getResource("/inputs/" + input).toURI())));
        checker.destroy();
        return messages;
    }
}
