package com.ibm.systemz.jcl.editor.core.ast;

import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

/**
 * AST node holding a single file access attribute and a file access attribute list with its
 * parenthesis tokens. Every child may be null.
 */
public class PathmodeValue extends ASTNode implements IPathmodeValue
{
  private FileAccessAttribute _FileAccessAttribute;
  private ASTNodeToken _LEFTPAREN;
  private FileAccessAttributeList _FileAccessAttributeList;
  private ASTNodeToken _RIGHTPAREN;

  /**
   * The getFileAccessAttribute() method returns the value of the '<em>FileAccessAttribute</em>'
   * containment reference.
   * @return the value of the '<em>FileAccessAttribute</em>' containment reference.
   */
  public FileAccessAttribute getFileAccessAttribute() { return _FileAccessAttribute; }

  /**
   * The getLEFTPAREN() method returns the value of the '<em>LEFTPAREN</em>'
   * containment reference.
   * @return the value of the '<em>LEFTPAREN</em>' containment reference.
   */
  public ASTNodeToken getLEFTPAREN() { return _LEFTPAREN; }

  /**
   * The getFileAccessAttributeList() method returns the value of the '<em>FileAccessAttributeList</em>'
   * containment reference.
   * @return the value of the '<em>FileAccessAttributeList</em>' containment reference.
   */
  public FileAccessAttributeList getFileAccessAttributeList() { return _FileAccessAttributeList; }

  /**
   * The getRIGHTPAREN() method returns the value of the '<em>RIGHTPAREN</em>'
   * containment reference.
   * @return the value of the '<em>RIGHTPAREN</em>' containment reference.
   */
  public ASTNodeToken getRIGHTPAREN() { return _RIGHTPAREN; }

  public PathmodeValue(IToken leftIToken, IToken rightIToken,
    FileAccessAttribute _FileAccessAttribute,
    ASTNodeToken _LEFTPAREN,
    FileAccessAttributeList _FileAccessAttributeList,
    ASTNodeToken _RIGHTPAREN)
  {
    super(leftIToken, rightIToken);

    // Only non-null children get this node as parent. Any combination of nulls is accepted here.
    this._FileAccessAttribute = _FileAccessAttribute;
    if (_FileAccessAttribute != null) ((ASTNode) _FileAccessAttribute).setParent(this);
    this._LEFTPAREN = _LEFTPAREN;
    if (_LEFTPAREN != null) ((ASTNode) _LEFTPAREN).setParent(this);
    this._FileAccessAttributeList = _FileAccessAttributeList;
    if (_FileAccessAttributeList != null) ((ASTNode) _FileAccessAttributeList).setParent(this);
    this._RIGHTPAREN = _RIGHTPAREN;
    if (_RIGHTPAREN != null) ((ASTNode) _RIGHTPAREN).setParent(this);
    initialize();
  }

  /**
   * A list of all children of this node, including the null ones.
   */
  public java.util.ArrayList getAllChildren()
  {
    // Four slots in fixed order with nulls kept: attribute, left parenthesis, list, right
    // parenthesis. Index positions stay stable whichever children are present.
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(_FileAccessAttribute);
    list.add(_LEFTPAREN);
    list.add(_FileAccessAttributeList);
    list.add(_RIGHTPAREN);
    return list;
  }

  public boolean equals(Object o)
  {
    if (o == this) return true;
    if (! (o instanceof PathmodeValue)) return false;
    if (! super.equals(o)) return false;
    PathmodeValue other = (PathmodeValue) o;
    // Each child matches only if both sides are null or both are equal. A node holding only the
    // single attribute never equals one holding only the list.
    if (_FileAccessAttribute == null)
    {
      if (other._FileAccessAttribute != null)
        return false;
    }
    else if (! _FileAccessAttribute.equals(other._FileAccessAttribute))
      return false;
    if (_LEFTPAREN == null)
    {
      if (other._LEFTPAREN != null)
        return false;
    }
    else if (! _LEFTPAREN.equals(other._LEFTPAREN))
      return false;
    if (_FileAccessAttributeList == null)
    {
      if (other._FileAccessAttributeList != null)
        return false;
    }
    else if (! _FileAccessAttributeList.equals(other._FileAccessAttributeList))
      return false;
    if (_RIGHTPAREN == null)
    {
      if (other._RIGHTPAREN != null)
        return false;
    }
    else if (! _RIGHTPAREN.equals(other._RIGHTPAREN))
      return false;
    return true;
  }

  public int hashCode()
  {
    int hash = super.hashCode();
    // With all four children null the result is super.hashCode() * 923521 (31^4), wrapping on int
    // overflow.
    hash = hash * 31 + (_FileAccessAttribute == null ? 0 : _FileAccessAttribute.hashCode());
    hash = hash * 31 + (_LEFTPAREN == null ? 0 : _LEFTPAREN.hashCode());
    hash = hash * 31 + (_FileAccessAttributeList == null ? 0 : _FileAccessAttributeList.hashCode());
    hash = hash * 31 + (_RIGHTPAREN == null ? 0 : _RIGHTPAREN.hashCode());
    return hash;
  }

  public void accept(IAstVisitor v)
  {
    // A false preVisit skips the node and postVisit. A visitor that is not a Visitor fails the
    // cast with ClassCastException.
    if (! v.preVisit(this)) return;
    enter((Visitor) v);
    v.postVisit(this);
  }

  public void enter(Visitor v)
  {
    // A false visit skips the children, but endVisit still runs. Children are visited in
    // getAllChildren order.
    boolean checkChildren = v.visit(this);
    if (checkChildren)
    {
      if (_FileAccessAttribute != null) _FileAccessAttribute.accept(v);
      if (_LEFTPAREN != null) _LEFTPAREN.accept(v);
      if (_FileAccessAttributeList != null) _FileAccessAttributeList.accept(v);
      if (_RIGHTPAREN != null) _RIGHTPAREN.accept(v);
    }
    v.endVisit(this);
  }    
}
