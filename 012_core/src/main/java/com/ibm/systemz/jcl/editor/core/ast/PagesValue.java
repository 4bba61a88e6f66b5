/*
 * PagesValue is a syntax-tree node with two optional children, an output-limiting parameter and a
 * symbolic, and it makes itself the parent of whichever are present. Its constructor stores the
 * children before calling initialize(), which needs the parameter to be set. Equality, hashing and
 * visitor traversal all cover both children in the same fixed order.
 */
package com.ibm.systemz.jcl.editor.core.ast;

import com.ibm.systemz.jcl.editor.core.parse.JclParser;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class PagesValue extends ASTNode implements IPagesValue
{
  /**
   * The parser passed at construction, returned by getEnvironment(); it is left out of equals,
   * hashCode and getAllChildren.
   */
  private JclParser environment;
  private IOutputLimitingParameter _OutputLimitingParameter;
  private Symbolic _Symbolic;

  public JclParser getEnvironment() { return environment; }

  /**
   * The getOutputLimitingParameter() method returns the value of the '<em>OutputLimitingParameter</em>'
   * containment reference.
   * @return the value of the '<em>OutputLimitingParameter</em>' containment reference.
   */
  public IOutputLimitingParameter getOutputLimitingParameter() { return _OutputLimitingParameter; }

  /**
   * The getSymbolic() method returns the value of the '<em>Symbolic</em>'
   * containment reference.
   * @return the value of the '<em>Symbolic</em>' containment reference.
   */
  public Symbolic getSymbolic() { return _Symbolic; }

  public PagesValue(JclParser environment, IToken leftIToken, IToken rightIToken,
    IOutputLimitingParameter _OutputLimitingParameter,
    Symbolic _Symbolic)
  {
    super(leftIToken, rightIToken);

    this.environment = environment;
    this._OutputLimitingParameter = _OutputLimitingParameter;
    // Either child may be null, so a parent link is set only for children that are present.
    if (_OutputLimitingParameter != null) ((ASTNode) _OutputLimitingParameter).setParent(this);
    this._Symbolic = _Symbolic;
    if (_Symbolic != null) ((ASTNode) _Symbolic).setParent(this);
    // Runs last because it reads the parameter field assigned above.
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_OutputLimitingParameter);
    list.add(_Symbolic);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PagesValue)) return false;
    // Base-class equality is checked before the children; the environment is never compared.
    if (! super.equals(o)) return false;
    PagesValue other = (PagesValue) o;
    if (_OutputLimitingParameter == null)
    {
      if (other._OutputLimitingParameter != null)
        return false;
    }
    else if (! _OutputLimitingParameter.equals(other._OutputLimitingParameter))
      return false;
    if (_Symbolic == null)
    {
      if (other._Symbolic != null)
        return false;
    }
    else if (! _Symbolic.equals(other._Symbolic))
      return false;
    return true;
  }

  public int hashCode()
  {
    int hash = super.hashCode();
    // A null child adds 0, so with both children null the result is super.hashCode() * 31 * 31.
    hash = hash * 31 + (_OutputLimitingParameter == null ? 0 : _OutputLimitingParameter.hashCode());
    hash = hash * 31 + (_Symbolic == null ? 0 : _Symbolic.hashCode());
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    // When preVisit returns false, the node is skipped entirely, and neither endVisit nor
    // postVisit runs.
    if (! v.preVisit(this)) return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    // If visit returns false, both children are skipped, but endVisit still runs.
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      if (_OutputLimitingParameter != null) _OutputLimitingParameter.accept(v);
      if (_Symbolic != null) _Symbolic.accept(v);
    }
    v.endVisit(this);
  }

  /*
   * Checks that the page limit is an integer between 0 and 99999999.
   */
  void initialize()
  {
    // Only the OutputLimitingParameter implementation is range-checked; any other implementation
    // of the interface passes through unchecked.
    if((getOutputLimitingParameter()!=null)&&(getOutputLimitingParameter() instanceof OutputLimitingParameter))
      ((OutputLimitingParameter)getOutputLimitingParameter()).validateInteger(0, 99999999);
  }
}
