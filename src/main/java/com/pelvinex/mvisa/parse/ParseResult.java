package com.pelvinex.mvisa.parse;

import com.pelvinex.mvisa.TagEntry;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the outcome of one parse: tag entries, their numeric ids, the parsed record and free-form
 * attributes. The setters store the given references as they are.
 */
public class ParseResult
{
  private List<Integer> ids;

  private List<TagEntry> items;

  @Deprecated
  private TransactionRecord header;

  private HashMap<String, Object> attributes;

  public TransactionRecord getHeader() {
    return header;
  }

  public void setHeader(TransactionRecord h) {
    this.header = h;
  }

  /**
   * Each id is the integer value of the matching entry in the items list, in the same order.
   */
  @Deprecated
  public List<Integer> getIds() {
    return this.ids;
  }

  public void setIds(List<Integer> ids) {
    this.ids = ids;
  }

  public List<TagEntry> getItems() {
    return this.items;
  }

  public void setItems(List<TagEntry> items) {
    this.items = items;
  }

  public HashMap<String, Object> getAttributes() {
    return this.attributes;
  }

  public void setAttributes(HashMap<String, Object> attributes) {
    this.attributes = attributes;
  }

  // The same parts under the names the scan and confirmation screens use.

  /** The parsed record (getHeader). */
  public TransactionRecord getQrData() {
    return header;
  }

  public void setTransactionRecord(TransactionRecord record) {
    this.header = record;
  }

  /** The problems found (getItems); empty when the payload can be paid. */
  public List<TagEntry> getErrors() {
    return this.items;
  }

  public List<TagEntry> getErrorMessages() {
    return this.items;
  }

  /** The data objects by QRCodeTag name (getAttributes). */
  public HashMap<String, Object> getTagValues() {
    return this.attributes;
  }

  public void setAliasFields(HashMap<String, Object> fields) {
    this.attributes = fields;
  }
}
