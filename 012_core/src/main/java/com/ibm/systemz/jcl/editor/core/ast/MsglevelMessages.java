/*
 * Leaf node for one token that is validated at construction. The constructor stores the parser
 * environment first, because initialize uses it to check this token against a
 * MsglevelMessagesRule.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;
import com.ibm.systemz.jcl.editor.core.parser.rules.MsglevelMessagesRule;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class MsglevelMessages extends ASTNodeToken implements IMsglevelMessages
{
    private JclParser environment;

    public JclParser getEnvironment()
    {
        return environment;
    }

    /**
     * The returned token is the node's own single token, taken from the base class's left token.
     */
    public IToken getIntegerLiteral()
    {
        return leftIToken;
    }

    public MsglevelMessages(JclParser environment, IToken token)
    {
        super(token);

        this.environment = environment;
        initialize();
    }

    public void accept(IAstVisitor v)
    {
        if (!v.preVisit(this))
            return;
        enter((Visitor) v);
        v.postVisit(this);
    }

    public void enter(Visitor v)
    {
        v.visit(this);
        v.endVisit(this);
    }

    void initialize()
    {
        environment.validateToken(this, new MsglevelMessagesRule(null));
    }
}
