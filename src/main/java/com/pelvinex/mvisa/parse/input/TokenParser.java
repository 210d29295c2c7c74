/*
 * Reads a string of tag-length-value tokens into a TransactionRecord and then validates that
 * record. In parseTokens, each token is a tag character (0 to 9, A or B), a length character read
 * through CharCodec.digitValue, and that many value characters, which applyToken stores in the
 * matching record field. An unknown or repeated tag, or a length that is missing, invalid or runs
 * past the end, sets the record's enabled flag and stops reading. parse then reports either the
 * single TagEntry.ENABLED entry or the ResultMapper errors, plus their codes as integers.
 */
package com.pelvinex.mvisa.parse.input;

import com.pelvinex.mvisa.TagEntry;
import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.parse.codec.CharCodec;
import com.pelvinex.mvisa.parse.map.ResultMapper;

import java.util.ArrayList;
import java.util.List;

public class TokenParser implements Parser   
{
  /**
   * Byte table read by decode to rebuild the prefix that applyToken tests on fieldSeven and
   * address.
   */
  private static final byte[] ENCODED = {84, -90, -94, 72};

    private static int offsetBase = 5;
    private static int stepCounter = 1;
    private static int roundCounter = 0;
    /**
     * Tags not yet seen; each is removed once used, so one instance accepts each tag at most once,
     * and a second parse call on the same instance would stop at its first tag.
     */
    private List<Character> symbols;
  private String input;
  private List<Integer> codes;
  private List<TagEntry> tokens;
  private TransactionRecord builder;
  private ResultMapper mapper;

  public TokenParser(String inputStr) {
    this.input = inputStr;
    this.symbols = initSymbols();
    this.builder = new TransactionRecord();
    this.mapper = new ResultMapper();
  }

  @Override
  public ParseResult parse() {
    ParseResult parseResult = new ParseResult();
    parseTokens();
    if (this.builder.isEnabled()) {
      this.tokens = new ArrayList();
      this.tokens.add(TagEntry.ENABLED);
    } else {
      this.tokens = this.mapper.map(this.builder);
    }
    this.codes = toIntegers(this.tokens);
    parseResult.setIds(this.codes);
    parseResult.setItems(this.tokens);
    parseResult.setHeader(this.builder);
    return parseResult;
  }

  /**
   * Returns null for a null list; a code that is not a decimal integer makes Integer.parseInt
   * throw NumberFormatException out of parse.
   */
  private List<Integer> toIntegers(List<TagEntry> entries) {
    ArrayList result = null;
    if (entries != null) {
      result = new ArrayList();
      for (TagEntry entry : entries) {
        result.add(Integer.valueOf(Integer.parseInt(entry.code)));
      }
    }
    return result;
  }

  private void parseTokens() {
    int idx = 0;
    while (idx < this.input.length()) {
      Character token = Character.valueOf(this.input.charAt(idx));
      if (this.symbols.contains(token)) {
        // remove gets a Character, so the List.remove(Object) overload drops the tag itself rather
        // than an element by index.
        this.symbols.remove(token);
        // len stays -1 unless a length character exists and the value fits: idx + 1 + valLen <
        // length guarantees idx + 2 + valLen is within the string, so the substring stays in
        // bounds.
        int len = -1;
        if (this.input.length() > idx + 1) {
          int valLen = CharCodec.digitValue(this.input.charAt(idx + 1));
          if (valLen != -1 && idx + 1 + valLen < this.input.length()) {
            len = valLen;
          }
        }
        if (len != -1) {
          String value = this.input.substring(idx + 2, idx + 2 + len);
          applyToken(this.builder, token.charValue(), value);
          // Skips tag, length character and value: at idx 0 with len 3 the value is characters 2
          // to 4 and the next tag is read at idx 5.
          idx = idx + 1 + len + 1;
        } else {
          // A malformed token ends parsing; fields already applied stay in the record.
          this.builder.setEnabled(true);
          return;
        }
      } else {
        this.builder.setEnabled(true);
        return;
      }
    }
  }

  private List<Character> initSymbols() {
    List symbolList = new ArrayList();
    symbolList.add(Character.valueOf('0'));
    symbolList.add(Character.valueOf('1'));
    symbolList.add(Character.valueOf('2'));
    symbolList.add(Character.valueOf('3'));
    symbolList.add(Character.valueOf('4'));
    symbolList.add(Character.valueOf('5'));
    symbolList.add(Character.valueOf('6'));
    symbolList.add(Character.valueOf('7'));
    symbolList.add(Character.valueOf('8'));
    symbolList.add(Character.valueOf('9'));
    symbolList.add(Character.valueOf('A'));
    symbolList.add(Character.valueOf('B'));
    return symbolList;
  }

    /**
     * target is always this.builder here, so the flags and sub-values set through builder land on
     * the same record as the fields.
     */
    private void applyToken(TransactionRecord target, char token, String value) {

        switch (token) {
            case '0':
                target.setFieldZero(value);
                break;
            case '1':
                target.setMerchantName(value);
                break;
            case '2':
                target.setAmount(value);
                break;
            case '3':
                target.setFourDigits(value);
                break;
            case '4':
                target.setSuffix(value);
                break;
            case '5':
                target.setConsumerName(value);
                break;
            case '6':
                target.setCurrencyCode(value);
                break;
            case '7':
                target.setFieldSeven(value);
                if (target.getFieldSeven() != null) {
                    roundCounter = (stepCounter + 31) % 128;
                    byte start = (byte) (offsetBase - 5);
                    // A fieldSeven starting with the rebuilt prefix marks the record as
                    // field-one-prefixed; when the value is exactly two characters, its second
                    // character becomes fieldSevenSub: a digit is kept as is, and a letter becomes
                    // its offset from 'A' plus 10, so 'C' gives 12.
                    if (target.getFieldSeven().startsWith(decode(start, start, start).intern())) {
                        this.builder.setFieldOnePrefixed(true);
                        if (target.getFieldSeven().length() == 2) {
                            roundCounter = (stepCounter + 23) % 128;
                            try {
                                int number = Integer.parseInt(target.getFieldSeven().substring(1, 2));
                                if (number <= 9) {
                                    this.builder.setFieldSevenSub(target.getFieldSeven().substring(1, 2));
                                }
                            } catch (NumberFormatException e) {
                                this.builder.setFieldSevenSub(
                                        String.valueOf(target.getFieldSeven().charAt(1) - 'A' + 10));
                            }
                        }
                    }
                }
                break;
            case '8':
                target.setAddress(value);
                if (target.getAddress() != null) {
                    stepCounter = (roundCounter + 49) % 128;
                    byte start = (byte) (offsetBase - 5);
                    // Same rule as for fieldSeven, applied to address through setFieldTwoPrefixed
                    // and addressSub.
                    if (target.getAddress().startsWith(decode(start, start, start).intern())) {
                        this.builder.setFieldTwoPrefixed(true);
                        if (target.getAddress().length() == 2) {
                            try {
                                int number = Integer.parseInt(target.getAddress().substring(1, 2));
                                if (number <= 9) {
                                    this.builder.setAddressSub(target.getAddress().substring(1, 2));
                                }
                            } catch (NumberFormatException e) {
                                this.builder.setAddressSub(
                                        String.valueOf(target.getAddress().charAt(1) - 'A' + 10));
                            }
                        }
                    }
                }
                break;
            case '9':
                target.setDetail(value);
                break;
            case 'A':
                target.setFlag(value);
                break;
            case 'B':
                target.setCountryCode(value);
                break;
            // Not reached from parseTokens, since only the twelve tags in symbols get here.
            default:
                break;
        }
    }

    // Rebuilds an embedded string from the ENCODED table.
    private static String decode(short start, int count, short shift) {
        // Builds count*3+1 bytes: the first is start*2+63 and each next one subtracts the table
        // entry after the current position, which starts at 3-shift*3.
        int value = start * 2 + 63;
        int length = count * 3 + 1;
        byte[] data = ENCODED;
        int position = 3 - shift * 3;
        byte[] out = new byte[length];
        int index = -1;
        int last = length - 1;
        if (data == null) {
            roundCounter = (stepCounter + 89) % 128;
            value += -position;
        }
        while (true) {
            index++;
            position++;
            out[index] = (byte) value;
            if (index == last) {
                // Each byte becomes one char with a zero high byte.
                return new String(out, 0);
            }
            value += -data[position];
        }
    }
}
