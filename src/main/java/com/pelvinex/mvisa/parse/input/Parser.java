/*
 * Contract: each parser turns the text it holds into a ParseResult.
 */
package com.pelvinex.mvisa.parse.input;

import com.pelvinex.mvisa.parse.ParseResult;

public abstract interface Parser
{
  public abstract ParseResult parse();
}
