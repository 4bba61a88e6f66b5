package com.ibm.systemz.jcl.editor.core.parser;

import lpg.runtime.IPrsStream;

/**
 * A token to represent the complete feature/set of properties 
 * of a token that we desire which may not be covered by the provided
 * IToken interface from lpg.
 * 
 * This class also must be usable within LpgLexStream.
 *
 */
public class Token extends lpg.runtime.Token
{
	enum TokenType {
		UNKNOWN,
		IDENTIFIER,
		KEYWORD,
		SYMBOL	};

	/**
	 * A finer class than the lpg kind. It stays UNKNOWN until setType is called.
	 */
	private TokenType type = TokenType.UNKNOWN;

	public TokenType getType() {
		return type;
	}

	public void setType(TokenType _type) {
		type = _type;
	}
	
	/**
	 * The constructors only delegate to lpg.runtime.Token.
	 */
	public Token()
	{
		super();
	}

	public Token(int startOffset, int endOffset, int kind)
	{
		super(startOffset, endOffset, kind);
	}

	public Token(IPrsStream iPrsStream, int startOffset, int endOffset, int kind)
	{
		super(iPrsStream, startOffset, endOffset, kind);
	}
}
