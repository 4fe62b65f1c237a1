package com.norvitra.devops.checkstyle;

import com.puppycrawl.tools.checkstyle.api.Check;
import com.puppycrawl.tools.checkstyle.api.DetailAST;
import com.puppycrawl.tools.checkstyle.api.Scope;
import com.puppycrawl.tools.checkstyle.api.ScopeUtils;
import com.puppycrawl.tools.checkstyle.api.TextBlock;
import com.puppycrawl.tools.checkstyle.api.TokenTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends CheckStyle to check Javadoc documentation in Java code
 *
 */
public class JavadocApiCheck extends Check
{
    /**
     * Default Constructor
     */
    public JavadocApiCheck()
    {
        super();
    }

    public int[] getDefaultTokens()
    {
        return new int[] {TokenTypes.CLASS_DEF, TokenTypes.INTERFACE_DEF,
                          TokenTypes.CTOR_DEF, TokenTypes.METHOD_DEF,
                          154, TokenTypes.VARIABLE_DEF};
    }

    /**
     * Returns if the given node is publicly accessible, i.e. the node and every enclosing node up
     * to the root of the AST have public scope. Uses upward recursion that ends at the root node,
     * whose parent is null.
     *
     * @return true if the node and all of its enclosing nodes are publicly accessible, false
     *         otherwise.
     *
     */
    private boolean isPubliclyAccessible(DetailAST ast)
    {
        DetailAST parent = ast.getParent();
        // The root has no parent, so reaching it without a non-public scope on the way means the
        // node is accessible.
        if (parent == null)
        {
            // At root of AST, end search.
            return true;
        }

        Scope scope = ScopeUtils.getSurroundingScope(ast);
        // A compareTo result of zero means the scope is exactly PUBLIC, so any other scope ends
        // the walk with false.
        if (scope.compareTo(Scope.PUBLIC) == 0)
        {
            // Recurse on the parent node
            return isPubliclyAccessible(parent);
        }
        else
        {
            // Current scope is not publicly accessible.
            return false;
        }
    }

    //==================================================
    // Tokenized Function Validation
    // METHOD_DEF, CTOR_DEF
    //==================================================
    /**
     * Return the name of the method's parameter if the AST node represents a parameter and return
     * null otherwise.
     *
     * @param ast
     *            The AST to return the parameter name from
     * @return the name of the parameter if the AST node represents a parameter; null otherwise.
     *
     */
    private String parseParam(DetailAST ast)
    {
        // Go find the IDENT node for parameter
        if (ast.getNumberOfChildren() > 0 && ast.getType() == TokenTypes.PARAMETER_DEF)
        {
            // Look for IDENT
            DetailAST param = ast.getFirstChild();
            // The guard above ensures there is a first child, so the do-while can read it before
            // testing for null.
            do
            {
                if (param.getType() == TokenTypes.IDENT)
                {
                    // TODO: Does CheckStyle have a node that will tell us it is an array type
                    // like LBRACK? How do I get this instead?
                    return param.getText();
                }
            } while ((param = param.getNextSibling()) != null);
        }

        return null;
    }
    

    /**
     * Return a list of parameter names for the method
     *
     * @param ast
     *            The AST node of the parameters section
     * @return list of parameter names, or null if the method takes no parameters
     *
     */
    // TODO Do we want to validate on type?
    //      Problem: we'll need to account for auto-conversion.
    private Set<String> getParamNames(DetailAST ast)
    {
        if (ast.getChildCount() <= 0)
        {
            return null;
        }
        
        Set<String> paramNames = new HashSet<String>();
        DetailAST param = ast.getFirstChild();
        do
        {
            // Nodes that are not PARAMETER_DEF, such as separators, add null. The set also
            // collapses repeated names into one.
            paramNames.add(parseParam(param));
        } while ((param = param.getNextSibling()) != null);

        // Remove nulls inserted by non-param definitions
        paramNames.remove(null);
        
        return paramNames;
    }
    
    /**
     * Report errors on the occurrence of a @return token (a @return tag is required exactly when
     * the method returns a value)
     *
     * @param ast
     *            The Java AST to log an error in
     * @param containsReturn
     *            True if the @return tag was found in the Javadoc for the @code{ast}, false
     *            otherwise
     * @param returnType
     *            The return type string of the Java API for @code{ast}; null if the API does not
     *            return any data
     */
    private void reportReturnJavadocErrors(DetailAST ast, boolean containsReturn, String returnType)
    {
        if (returnType == null)
        {
            if (containsReturn)
            {
                log(ast, "Malformed Javadoc: Contains return tag, but method does not return a value");
            }
        }
        else
        {
            if (!containsReturn)
            {
                log(ast, "Malformed Javadoc: Missing return tag in Javadoc for publicly accessible API");
            }
        }
    }
    
    /**
     * Report errors on the inconsistencies related to @param tags of the Java API and
     * corresponding Javadoc comment for the API.
     *
     * @param ast
     *            The Java AST to log an error in
     * @param erroneousParams
     *            List of names of the parameters found in the Javadoc for an API that are not
     *            present in the java API method parameters list
     * @param parameters
     *            The names of the tokens that represent the parameters that were not present in the
     *            Javadoc for an API; empty if there are no missing parameters, null if the method
     *            takes no parameters
     */
    private void reportParamJavadocErrors(DetailAST ast, List<String> erroneousParams, Set<String> parameters)
    {
        // A null set means the method has no parameters, so there is nothing to report as missing.
        if (parameters != null)
        {
            for (String paramName : parameters)
            {
                log(ast, "Malformed Javadoc: Missing tag for parameter (" + paramName + ") in Javadoc for publicly " + 
                         "accessible API");
            }
            
        }
        
        if (erroneousParams != null)
        {
            for (String paramName : erroneousParams)
            {
                log(ast, "Malformed Javadoc: Javadoc contains param tag (" + paramName + "), but method " +
                         "does not have param with this name");
            }
        }
    }
    
    private String getParamNameFromJavadoc(String paramLine)
    {
        /*
         * After removal of asterisks, whitespace, etc.
         *
         * @param x This is x
         */
        
        // Param name should follow virtually all of the time... Grab the index after and return the
        // substring from there to the next whitespace
        int index = paramLine.indexOf(' ') + 1;
        if (index <= 0 || index > paramLine.length())
        {
            index = paramLine.length();
        }
        paramLine = paramLine.substring(index);
        index = paramLine.indexOf(' ');
        if (index < 0)
        {
            index = paramLine.length();
        }
        paramLine = paramLine.substring(0, index);
        return paramLine;
    }
    
    private void checkJavadocConsistency(DetailAST ast, String returnType, Set<String> parameters,
                                         TextBlock javadoc)
    {
        boolean containsReturn = false;
        List<String> erroneousParams = new ArrayList<String>();

        for (String line : javadoc.getText())
        {
            // Javadoc has asterisks starting *
            line = line.replace('*', ' ');
            // Clean up all of the whitespace
            line = line.replaceAll("\\s+", " ").trim();

            if (line.startsWith("@return"))
            {
                containsReturn = true;
            }
            else  if (line.startsWith("@param"))
            {
                String name = getParamNameFromJavadoc(line);
                
                // Remove each param read from the Javadoc from the method's parameters by name.
                // If it is not there, the method has no parameters or no parameter of that name,
                // so the tag is erroneous.
                if (parameters == null || !parameters.remove(name))
                {
                    if (name != null)
                    {
                        erroneousParams.add(name);
                    }
                }
            }
        }

        // These reports must run after the loop, since the loop consumes the parameter set that
        // the param report reads.
        reportReturnJavadocErrors(ast, containsReturn, returnType);
        reportParamJavadocErrors(ast, erroneousParams, parameters);

    }

    /**
     * Analyze the Javadoc for a tokenized function to check that parameters and return types are
     * documented (or not documented) if needed.
     *
     * @param ast
     *            The tokenized function to check.
     *
     * @param javadoc
     *            The Javadoc asscoiated with the function.
     */
    private void analyzeAPIJavadoc(DetailAST ast, TextBlock javadoc)
    {
        // Loop through the children and gather the return type and the parameter names
        // TODO Organize errors into categorizations (e.g., all returns together, all params together
        //      with the param name with all errors
        DetailAST sibling = ast.getFirstChild();
        Set<String> parameters = null;
        String returnType = null;
        // The first child is skipped because the loop advances before reading a node. Only the
        // siblings after it are searched for TYPE and PARAMETERS.
        while ((sibling = sibling.getNextSibling()) != null)
        {
            switch (sibling.getType())
            {
                case TokenTypes.TYPE:
                    // The return type of the method; void means no return tag is expected
                    returnType = sibling.getFirstChild().getText();
                    // Only the exact text "void" clears the return type, so any other first child
                    // of TYPE counts as returning a value.
                    if (returnType.equals("void"))
                    {
                        returnType = null;
                    }
                    break;
                case TokenTypes.PARAMETERS:
                    // This stays null when there is no PARAMETERS node or it has no children, and
                    // then every @param tag counts as erroneous.
                    parameters = getParamNames(sibling);
                    // For each parameter get the name
                    break;
            }
        } // For each node in the list of children
        
        // Comparison of Java code to Javadoc.
        checkJavadocConsistency(ast, returnType, parameters, javadoc);
    }

    //=================================================
    // Look up token and check if it has Javadoc
    //=================================================
    /**
     * Perform processing of the tokenized method. If the tokenized method is deemed to be a
     * publicly accessible API, perform validation of the Javadoc accompanying the tokenized method.
     *
     * @param ast
     *            Tokenized method to check for Javadoc.
     *
     * @param nodeType
     *            The type of Java token node which the AST represents.
     */
    private void checkJavadoc(DetailAST ast, int nodeType)
    {
        // The Javadoc is searched for above the line of the first child, not above the node's own
        // line.
        TextBlock javadoc = getFileContents().getJavadocBefore(ast.getFirstChild().getLineNo());
        if (javadoc == null)
        {
            // Missing Javadoc. Log Error. Return to top-level instance and do not bother to do anything else
            log(ast, "Malformed Javadoc: Missing Javadoc for publicly accessible API");
            return;
        }
        else if (nodeType == TokenTypes.METHOD_DEF || nodeType == TokenTypes.CTOR_DEF)
        {
            analyzeAPIJavadoc(ast, javadoc);
        }
    }

    public void visitToken(DetailAST ast)
    {
        // Scope declared by the node's own modifiers; members of an interface are public implicitly
        Scope scope = ScopeUtils.inInterfaceOrAnnotationBlock(ast) ? Scope.PUBLIC
            : ScopeUtils.getScopeFromMods(ast.getFirstChild());

        // The node's scope must be exactly public, and so must every enclosing scope up to the root.
        if (scope.compareTo(Scope.PUBLIC) == 0 && isPubliclyAccessible(ast))
        {
            // Tokenized items to check for Javadoc:
            //      Class and Interface definitions
            //                  CLASS_DEF, INTERFACE_DEF
            //      Tokenized functions
            //                  CTOR_DEF, METHOD_DEF
            //      Token type 154 and variable definitions
            //                  VARIABLE_DEF
            int nodeType = ast.getType();
            // This list must match the tokens in getDefaultTokens. A token added there but not
            // here is visited and then ignored.
            if (nodeType == TokenTypes.CLASS_DEF || nodeType == TokenTypes.INTERFACE_DEF ||
                nodeType == TokenTypes.CTOR_DEF || nodeType == TokenTypes.METHOD_DEF ||
                nodeType == 154 || nodeType == TokenTypes.VARIABLE_DEF)
            {
                checkJavadoc(ast, nodeType);
            }
        }
    }
}
