/*
 * Runs the fields of a TransactionRecord through CardNumberValidator checks and returns the
 * TagEntry errors they collect. The checks on card number, names, codes, amount, fieldSeven,
 * address and flag run for every record. The checks on detail and suffix run only when no error
 * has been recorded yet and validateTipOrFee did not add TIP_MISSING.
 */
package com.pelvinex.mvisa.parse.map;

import com.pelvinex.mvisa.CardNumberValidator;
import com.pelvinex.mvisa.TagEntry;
import com.pelvinex.mvisa.parse.TransactionRecord;
import com.pelvinex.mvisa.validation.QrFieldValidator;

import java.util.List;

public class ResultMapper
{
  /**
   * Replaced at the start of each map call, so errors from one record do not carry into the next.
   */
  private CardNumberValidator result;

  public ResultMapper() {
    this.result = new CardNumberValidator();
  }

  public List<TagEntry> map(TransactionRecord record) {
    this.result = new CardNumberValidator();
    this.result.validateCardNumber(record.getPanValue());
    this.result.validateMerchantName(record.getMerchantName());
    this.result.validateFourDigits(record.getFourDigits());
    this.result.validateConsumerName(record.getConsumerName());
    this.result.validateCountryCode(record.getCountryCode());
    this.result.validateCurrencyCode(record.getCurrencyCode());
    this.result.validateAmount(record.getAmount());
    this.result.validateLength26(record.getFieldSeven());
    this.result.validateNonEmptyValue(record.getFieldSeven());
    this.result.validateIndicator(record.getFieldSeven());
    this.result.validateAddressLine(record.getAddress());
    this.result.validateNonEmptyText(record.getAddress());
    this.result.validateCheckDigits(record.getAddress());
    this.result.validateFlag(record.getFlag());
    this.result.validateAdditionalPair(record.getFlag(), record.getDetail(), record.getSuffix());
    this.result.validateNonEmpty(record.getFlag());
    // hasError is read through the QrFieldValidator type; it is the same object as result.
    QrFieldValidator validator = this.result;
    if (!validator.hasError) {
      validator.validateTipOrFee(record.getFlag(), record.getDetail(), record.getSuffix());
      if (!this.result.errors.contains(TagEntry.TIP_MISSING)) {
        this.result.validateMaxLength13(record.getDetail());
        this.result.validateConvenienceFee(record.getFlag(), record.getDetail());
        this.result.validatePostalCode(record.getDetail());
        this.result.validateNonEmptyOptional(record.getDetail());
        this.result.validateLength1To5(record.getSuffix());
        this.result.validateAmountValue(record.getFlag(), record.getSuffix());
        this.result.validateValueFormat(record.getSuffix());
        this.result.validateNonBlank(record.getSuffix());
      }
    }
    // Returns the validator's own error list.
    return this.result.errors;
  }
}
