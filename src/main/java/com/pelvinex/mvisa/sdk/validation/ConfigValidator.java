/*
 * Runs static checks on payment inputs before they are used. Each public method looks at one
 * request or response object field by field and throws InputInvalidException at the first rule it
 * breaks. It returns normally only when every rule it applies holds. The four payment-request
 * validators repeat the same card-list block and then add their own rules for currency, default
 * index, fee, TLV, payees or recipient. Each message and pattern is rebuilt at the moment of use
 * by decodeString from the shared byte table encodedData. The methods keep no state between calls
 * besides reading keyOffset, so they can be called in any order.
 */
package com.pelvinex.mvisa.sdk.validation;

import android.content.Context;

import com.pelvinex.mvisa.CurrencyEnum;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.sdk.models.facade.AliasResponse;
import com.pelvinex.mvisa.sdk.models.facade.CardDetails;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAppRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.Payee;
import com.pelvinex.mvisa.util.MVisaUtil;

/**
 * Every member is static, so the class is used only through its static methods and holds no
 * per-instance state.
 */
public class ConfigValidator {

    /**
     * Rejects only a null Context; any non-null Context passes without further inspection.
     */
    public static void validateContext(Context c) {
        if (c == null) {
            // With keyOffset at 100, keyOffset | 0x490 evaluates to 1268, which becomes the start
            // position handed to decodeString; the other two arguments come from table entries, as
            // in most calls here.
            throw new InputInvalidException(decodeString((short) (keyOffset | 0x490), (short) -encodedData[38], (byte) encodedData[527]));
        }

    }

    /**
     * Only null is rejected; none of the fields of the configuration are inspected here.
     */
    public static void validateConfig(MVisaConfig config) {
        if(config == null) {
            throw new InputInvalidException(decodeString((short) 1460, (short) encodedData[2], (byte) encodedData[527]));
        }
    }

    /**
     * Checks run in a fixed order: the request, the card list, each card, the currency code, then
     * the default card index; the first failure ends the method with its own message.
     */
    public static void validateMerchantRequest(PayMerchantRequest request) {
        if(request == null) {
            // The third argument sets the first character of the message, because decodeString
            // starts each result at 94 - k; the null-request messages of the payment validators
            // all take it from encodedData[218].
            throw new InputInvalidException(decodeString((short) 505, (short) (keyOffset | 0x11), (byte) encodedData[218]));
        }

        // A null list and an empty list both end in the message built from (1578, 115,
        // encodedData[527]), so callers cannot tell the two cases apart by the text.
        if(request.getCardDetails() != null) {
            if(request.getCardDetails().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
            } else {
                // Check the card details elements
                for (CardDetails item : request.getCardDetails()) {
                    // A null element is rejected before any getter is called on it, so the later
                    // checks can dereference item without further guards.
                    if(item == null) {
                        throw new InputInvalidException(decodeString((short) 1539, (short) (keyOffset | 0x18), (byte) encodedData[527]));
                    }

                    // Name and network are both required, but only the name is checked further for
                    // pattern and length; the network name only has to be non-null.
                    if(item.getCardName() == null) {
                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x409), (short) (keyOffset | 0x1a), (byte) encodedData[527]));
                    }
                    if(item.getNetworkName() == null) {
                        throw new InputInvalidException(decodeString((short) 1066, (short) 123, (byte) encodedData[527]));
                    }
                    // The pattern is rebuilt from the table on every pass of the loop, and
                    // String.matches requires the whole name to match, not just a part of it.
                    if(!item.getCardName().matches(decodeString((short) 1311, (short) 135, (byte) encodedData[2]))) {
                        throw new InputInvalidException(decodeString((short) 1842, (short) 93, (byte) encodedData[527]));
                    }
                    // Length is counted after trim, so a 27-character name with one space at each
                    // end counts as 25 and passes, while 26 visible characters fail.
                    if(item.getCardName().trim().length() > 25) {
                        throw new InputInvalidException(decodeString((short) 933, (short) (keyOffset + 1), (byte) encodedData[527]));
                    }

                    // The last-four value is mandatory: null takes the else branch below, a wrong
                    // length fails here, and only a 4-character value reaches the pattern check.
                    if(item.getCardNumberLastFour() != null) {
                        if(item.getCardNumberLastFour().length() != 4) {
                            throw new InputInvalidException(decodeString((short) 847, (short) (keyOffset | 0x11), (byte) encodedData[527]));
                        }
                        // The same argument triple (1544, 144, encodedData[31]) produces this
                        // pattern in every method, including the payee and recipient checks;
                        // decodeString returns 150 - 144 = 6 characters for it.
                        String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);
                        if(!item.getCardNumberLastFour().matches(regex)) {
                            throw new InputInvalidException(decodeString((short) 1201, (short) 121, (byte) encodedData[527]));
                        }
                    } else {
                        // Both the start position and the length argument are derived from the
                        // single table entry encodedData[82], the length by OR-ing 0x48 into its
                        // negation.
                        throw new InputInvalidException(decodeString((short) -encodedData[82], (short) (-encodedData[82] | 0x48), (byte) encodedData[527]));
                    }
                }
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
        }

        // The code must be non-null before the lookup; a null code is reported with its own
        // message in the else branch rather than reaching CurrencyEnum.
        if(request.getCurrencyCode() != null) {
            try {
                // A null result from the lookup means the code is unknown; a NumberFormatException
                // thrown by the lookup is reported through the catch below with a different
                // message.
                if(CurrencyEnum.getCurrencyCode(request.getCurrencyCode()) == null) {
                    throw new InputInvalidException(decodeString((short) 527, (short) (keyOffset | 0x1b), (byte) encodedData[527]));
                }
            } catch(NumberFormatException ex) {
                throw new InputInvalidException(decodeString((short) 1514, (short) 129, (byte) encodedData[1013]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) encodedData[527], (short) 122, (byte) encodedData[527]));
        }

        // Negative and too-large indices raise the same message. With three cards, indices 0, 1
        // and 2 pass, while -1 and 3 fail. The list is non-null and non-empty at this point,
        // because the card block above would have thrown otherwise.
        if(request.getDefaultCardIndex() >= 0) {
            // Zero-based index into the card list, so it must be below the number of cards
            if(request.getDefaultCardIndex() >= request.getCardDetails().size()) {
                throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
        }

    }

    /**
     * Applies the same request and card-list checks as validateMerchantRequest but no currency
     * check, and adds a required TLV string at the end.
     */
    public static void validateMerchantAppRequest(PayMerchantAppRequest request) {
        if(request == null) {
            // The null-request message uses a different start and length than the one in
            // validateMerchantRequest, so each request type reports its own text.
            throw new InputInvalidException(decodeString((short) 1040, (short) 107, (byte) encodedData[218]));
        }

        // This card-list block matches the others down to the message arguments; the rules live in
        // four separate copies, so a rule changed in one copy does not reach the others.
        if(request.getCardDetails() != null) {
            if(request.getCardDetails().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
            } else {
                // Check the card details elements
                for (CardDetails item : request.getCardDetails()) {
                    if(item == null) {
                        throw new InputInvalidException(decodeString((short) 1539, (short) (keyOffset | 0x18), (byte) encodedData[527]));
                    }

                    if(item.getCardName() == null) {
                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x409), (short) (keyOffset | 0x1a), (byte) encodedData[527]));
                    }
                    if(item.getNetworkName() == null) {
                        throw new InputInvalidException(decodeString((short) 1066, (short) 123, (byte) encodedData[527]));
                    }
                    if(!item.getCardName().matches(decodeString((short) 1311, (short) 135, (byte) encodedData[2]))) {
                        throw new InputInvalidException(decodeString((short) 1842, (short) 93, (byte) encodedData[527]));
                    }
                    if(item.getCardName().trim().length() > 25) {
                        throw new InputInvalidException(decodeString((short) 933, (short) (keyOffset + 1), (byte) encodedData[527]));
                    }

                    if(item.getCardNumberLastFour() != null) {
                        if(item.getCardNumberLastFour().length() != 4) {
                            throw new InputInvalidException(decodeString((short) 847, (short) (keyOffset | 0x11), (byte) encodedData[527]));
                        }
                        String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);
                        if(!item.getCardNumberLastFour().matches(regex)) {
                            throw new InputInvalidException(decodeString((short) 1201, (short) 121, (byte) encodedData[527]));
                        }
                    } else {
                        throw new InputInvalidException(decodeString((short) -encodedData[82], (short) (-encodedData[82] | 0x48), (byte) encodedData[527]));
                    }
                }
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
        }

        // The index check runs before the TLV check, so a request that is wrong in both is
        // reported for the index.
        if(request.getDefaultCardIndex() >= 0) {
            // Zero-based index into the card list, so it must be below the number of cards
            if(request.getDefaultCardIndex() >= request.getCardDetails().size()) {
                throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
        }

        // A non-empty TLV string is required
        if(request.getTlvString() != null) {
            if(!request.getTlvString().isEmpty()) {
                // This return is the method's only normal exit; null and empty TLV strings both
                // fall through to the single throw below.
                return;
            }
        }
        throw new InputInvalidException(decodeString((short) 1297, (short) 120, (byte) encodedData[461]));
    }

    /**
     * Checks run in this order: alias-flow fields, type consistency, card list, currency, sender
     * card index, optional payees, then recipient fields chosen by type. The last stage is reached
     * only by alias-flow requests, because a non-alias request must carry a null type and so
     * returns at the type check.
     */
    public static void validatePayFriendRequest(PayFriendRequest request) {
        if(request == null) {
            throw new InputInvalidException(decodeString((short) 1682, (short) (keyOffset | 0x13), (byte) encodedData[218]));
        }

        // In the alias flow a recipient name is required; null and empty are rejected, while a
        // name made only of spaces passes because it is not trimmed.
        if(request.isAliasFlow()) {
            if(request.getRecipientName() == null || request.getRecipientName().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 734, (short) 121, (byte) encodedData[12]));
            }
        }

        // The type must be present exactly when the request is in the alias flow. An alias-flow
        // request with a null type fails, and a non-alias request with any type, even an empty
        // string, fails.
        if(request.isAliasFlow()) {
            if(request.getType() == null) {
                throw new InputInvalidException(decodeString((short) 1759, (short) 123, (byte) encodedData[218]));

            }
        } else {
            if(request.getType() != null) {
                throw new InputInvalidException(decodeString((short) 643, (short) (keyOffset + 5), (byte) encodedData[218]));
            }
        }

        if(request.isAliasFlow()) {
            // getType() cannot be null here, because the previous block already threw for a null
            // type in the alias flow. The comparison with AliasPayType.Alias.name() needs an
            // exact, case-sensitive match with the constant's declared name.
            if (request.getType().equals(PayFriendRequest.AliasPayType.Alias.name())) {
                // Only the Alias type needs a contact-list name; other types skip this check.
                if (request.getNameOnContactList() == null || request.getNameOnContactList().isEmpty()) {
                    throw new InputInvalidException(decodeString((short) 425, (short) (keyOffset | 0x12), (byte) encodedData[527]));
                }
            }
        }

        // The card-list block is identical to the one in validateMerchantRequest down to the
        // message arguments, so every request type reports card problems with the same text.
        if(request.getCardDetails() != null) {
            if(request.getCardDetails().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
            } else {
                // Check the card details elements
                for (CardDetails item : request.getCardDetails()) {
                    if(item == null) {
                        throw new InputInvalidException(decodeString((short) 1539, (short) (keyOffset | 0x18), (byte) encodedData[527]));
                    }

                    if(item.getCardName() == null) {
                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x409), (short) (keyOffset | 0x1a), (byte) encodedData[527]));
                    }
                    if(item.getNetworkName() == null) {
                        throw new InputInvalidException(decodeString((short) 1066, (short) 123, (byte) encodedData[527]));
                    }
                    if(!item.getCardName().matches(decodeString((short) 1311, (short) 135, (byte) encodedData[2]))) {
                        throw new InputInvalidException(decodeString((short) 1842, (short) 93, (byte) encodedData[527]));
                    }
                    if(item.getCardName().trim().length() > 25) {
                        throw new InputInvalidException(decodeString((short) 933, (short) (keyOffset + 1), (byte) encodedData[527]));
                    }

                    if(item.getCardNumberLastFour() != null) {
                        if(item.getCardNumberLastFour().length() != 4) {
                            throw new InputInvalidException(decodeString((short) 847, (short) (keyOffset | 0x11), (byte) encodedData[527]));
                        }
                        String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);
                        if(!item.getCardNumberLastFour().matches(regex)) {
                            throw new InputInvalidException(decodeString((short) 1201, (short) 121, (byte) encodedData[527]));
                        }
                    } else {
                        throw new InputInvalidException(decodeString((short) -encodedData[82], (short) (-encodedData[82] | 0x48), (byte) encodedData[527]));
                    }
                }
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
        }

        if(request.getCurrencyCode() != null) {
            try {
                if(CurrencyEnum.getCurrencyCode(request.getCurrencyCode()) == null) {
                    throw new InputInvalidException(decodeString((short) 527, (short) (keyOffset | 0x1b), (byte) encodedData[527]));
                }
            } catch(NumberFormatException ex) {
                throw new InputInvalidException(decodeString((short) 1514, (short) 129, (byte) encodedData[1013]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) encodedData[527], (short) 122, (byte) encodedData[527]));
        }

        // Reads getDefaultSenderCardIndex rather than a default card index; the zero-to-size
        // bounds rule is the same as in the other request validators.
        if(request.getDefaultSenderCardIndex() >= 0) {
            // Zero-based index into the card list, so it must be below the number of cards
            if(request.getDefaultSenderCardIndex() >= request.getCardDetails().size()) {
                throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
        }

        // Payees are optional
        if(request.getPayees() != null) {
            // A null payee list skips the whole block, and an empty list passes with no checks;
            // once a list has elements, each element must pass.
            for (Payee item : request.getPayees()) {
                // Each payee must be non-null and needs a card number and a name that
                // MVisaUtil.isEmpty rejects neither raw nor trimmed; the raw and the trimmed
                // failure of each field share one message.
                if(item != null) {
                    if(!MVisaUtil.isEmpty(item.getPayeeCardNumber())) {
                        if(!MVisaUtil.isEmpty(item.getPayeeCardNumber().trim())) {
                            if (!MVisaUtil.isEmpty(item.getPayeeName())) {
                                if (!MVisaUtil.isEmpty(item.getPayeeName().trim())) {
                                    // Length is taken on the trimmed card number, while the
                                    // pattern below is matched against the raw value, so
                                    // surrounding spaces do not count toward the four characters
                                    // but are still seen by the pattern.
                                    if(item.getPayeeCardNumber().trim().length() != 4) {
                                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x311), (short) (keyOffset | 0xb), (byte) encodedData[218]));
                                    }
                                    // Built from the same arguments as the card last-four pattern,
                                    // so payee card numbers follow the same format rule.
                                    String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);
                                    if(!item.getPayeeCardNumber().matches(regex)) {
                                        throw new InputInvalidException(decodeString((short) 1612, (short) 115, (byte) encodedData[218]));
                                    }
                                } else {
                                    throw new InputInvalidException(decodeString((short) (keyOffset | 0x101), (short) (keyOffset | 0x10), (byte) encodedData[218]));
                                }
                            } else {
                                throw new InputInvalidException(decodeString((short) (keyOffset | 0x101), (short) (keyOffset | 0x10), (byte) encodedData[218]));
                            }
                        } else {
                            throw new InputInvalidException(decodeString((short) (keyOffset | 0x610), (short) (keyOffset | 9), (byte) encodedData[218]));
                        }
                    } else {
                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x610), (short) (keyOffset | 9), (byte) encodedData[218]));
                    }
                } else {
                    // A null element inside a supplied payee list is rejected outright.
                    throw new InputInvalidException(decodeString((short) 1110, (short) 130, (byte) encodedData[218]));
                }
            }
        }


        // A null or empty type ends validation successfully. Every non-alias request leaves here,
        // since its type was required to be null, and an alias-flow request with an empty type
        // leaves here too.
        if(request.getType() == null) {
            return;
        } else {
            if(request.getType().isEmpty()) {
                return;
            }
        }

        // Only the two named enum values get recipient checks; a type string that matches neither
        // ends the method without further checks.
        if(request.getType().equals(PayFriendRequest.AliasPayType.Alias.name())) {
            decodeString((short) 1544, (short) 144, (byte) encodedData[31]);

            // The Alias type requires a non-null, non-empty recipient mobile number. Null and
            // empty share one message, whose length argument 1786 & 0x17f evaluates to 122, so the
            // message has 28 characters.
            if(request.getRecipientMobileNo() == null) {
                throw new InputInvalidException(decodeString((short) 1786, (short) (1786 & 0x17f), (byte) encodedData[46]));
            } else {
                if(request.getRecipientMobileNo().isEmpty()) {
                    throw new InputInvalidException(decodeString((short) 1786, (short) (1786 & 0x17f), (byte) encodedData[46]));
                }
            }
        } else if(request.getType().equals(PayFriendRequest.AliasPayType.None.name())) {
            // The None type checks the recipient PAN against the same pattern used for card
            // last-four values.
            String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);

            // Null and empty are rejected first, so matches below is never called on null.
            if(request.getRecipientPan() == null || request.getRecipientPan().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 769, (short) 114, (byte) encodedData[12]));
            }

            // The pattern check comes before the trimmed-length check, so a value that fails both
            // is reported for the pattern.
            if(!request.getRecipientPan().matches(regex)) {
                throw new InputInvalidException(decodeString((short) 270, (short) (keyOffset | 0xb), (byte) encodedData[12]));
            } else {
                if(request.getRecipientPan().trim().length() != 4) {
                    throw new InputInvalidException(decodeString((short) 1173, (short) (keyOffset | 9), (byte) encodedData[12]));
                }
            }
        }
    }

    /**
     * Unlike the other request validators, the currency code is only null-checked up front and
     * looked up after the service fee, so a bad fee is reported before an unknown currency.
     */
    public static void validatePayAgentRequest(PayAgentRequest request) {
        if(request == null) {
            throw new InputInvalidException(decodeString((short) (keyOffset | 0x382), (short) 120, (byte) encodedData[218]));
        }

        // Same card-list checks as the other request validators, with identical messages.
        if(request.getCardDetails() != null) {
            if(request.getCardDetails().isEmpty()) {
                throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
            } else {
                // Check the card details elements
                for (CardDetails item : request.getCardDetails()) {
                    if(item == null) {
                        throw new InputInvalidException(decodeString((short) 1539, (short) (keyOffset | 0x18), (byte) encodedData[527]));
                    }

                    if(item.getCardName() == null) {
                        throw new InputInvalidException(decodeString((short) (keyOffset | 0x409), (short) (keyOffset | 0x1a), (byte) encodedData[527]));
                    }
                    if(item.getNetworkName() == null) {
                        throw new InputInvalidException(decodeString((short) 1066, (short) 123, (byte) encodedData[527]));
                    }
                    if(!item.getCardName().matches(decodeString((short) 1311, (short) 135, (byte) encodedData[2]))) {
                        throw new InputInvalidException(decodeString((short) 1842, (short) 93, (byte) encodedData[527]));
                    }
                    if(item.getCardName().trim().length() > 25) {
                        throw new InputInvalidException(decodeString((short) 933, (short) (keyOffset + 1), (byte) encodedData[527]));
                    }

                    if(item.getCardNumberLastFour() != null) {
                        if(item.getCardNumberLastFour().length() != 4) {
                            throw new InputInvalidException(decodeString((short) 847, (short) (keyOffset | 0x11), (byte) encodedData[527]));
                        }
                        String regex = decodeString((short) 1544, (short) 144, (byte) encodedData[31]);
                        if(!item.getCardNumberLastFour().matches(regex)) {
                            throw new InputInvalidException(decodeString((short) 1201, (short) 121, (byte) encodedData[527]));
                        }
                    } else {
                        throw new InputInvalidException(decodeString((short) -encodedData[82], (short) (-encodedData[82] | 0x48), (byte) encodedData[527]));
                    }
                }
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1578, (short) 115, (byte) encodedData[527]));
        }

        if(request.getCurrencyCode() == null) {
            throw new InputInvalidException(decodeString((short) encodedData[527], (short) 122, (byte) encodedData[527]));
        }

        // The service fee is a required decimal string: it must parse as a double, be greater than
        // zero and be at most 9 characters long. For example "12.50" parses to 12.5, has length 5
        // and passes. "0" and "-3" fail the sign check, "1234567.89" has 10 characters and fails,
        // and "abc" throws NumberFormatException, reported by the catch below.
        if(request.getServiceFee() != null) {
            try {
                if (Double.parseDouble(request.getServiceFee()) <= 0) {
                    throw new InputInvalidException(decodeString((short) 394, (short) 112, (byte) encodedData[78]));
                } else {
                    // The limit counts the raw string, so digits, the decimal point and any plus
                    // sign or exponent all count toward the nine characters.
                    if(request.getServiceFee().length() > 9) {
                        throw new InputInvalidException(decodeString((short) encodedData[2], (short) (encodedData[2] | 0x6a), (byte) encodedData[78]));
                    }
                }
            } catch (NumberFormatException ex) {
                throw new InputInvalidException(decodeString((short) 671, (short) 121, (byte) encodedData[78]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1091, (short) (keyOffset | 0x18), (byte) encodedData[78]));
        }

        // The lookup needs no null guard here because a null currency code already threw before
        // the fee checks.
        try {
            if(CurrencyEnum.getCurrencyCode(request.getCurrencyCode()) == null) {
                throw new InputInvalidException(decodeString((short) 527, (short) (keyOffset | 0x1b), (byte) encodedData[527]));
            }
        } catch(NumberFormatException ex) {
            throw new InputInvalidException(decodeString((short) 1514, (short) 129, (byte) encodedData[1013]));
        }

        if(request.getDefaultCardIndex() >= 0) {
            // Zero-based index into the card list, so it must be below the number of cards
            if(request.getDefaultCardIndex() >= request.getCardDetails().size()) {
                throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 232, (short) (encodedData[433] + 1), (byte) encodedData[527]));
        }

    }

    /**
     * Checks the alias lookup result as a nested chain: object, merchant name, recipient account
     * number, currency code, category code, city, then country. Each failed rule has its own
     * message, and the single normal return sits at the innermost level.
     */
    public static void validateAliasResponse(AliasResponse item) {
        if(item != null) {
            if(item.getMerchantName() != null) {
                // A name made only of spaces counts as empty, but the 25-character limit below is
                // applied to the untrimmed name, so surrounding spaces count toward it.
                if(item.getMerchantName().trim().isEmpty()) {
                    throw new InputInvalidException(decodeString((short) 157, (short) 121, (byte) encodedData[46]));
                } else if(item.getMerchantName().length() > 25) {
                    throw new InputInvalidException(decodeString((short) 815, (short) (keyOffset + 3), (byte) encodedData[46]));
                } else {
                    if(item.getRecipientPrimaryAccountNumber() != null && !item.getRecipientPrimaryAccountNumber().isEmpty()) {
                        if(item.getTransactionCurrencyCode() != null && !item.getTransactionCurrencyCode().isEmpty()) {
                            // These are exact-length rules: the currency code must be 3
                            // characters, the category code 4 and the country 2, while the city
                            // may have 1 to 15. Since no pattern is applied, any characters count.
                            if(item.getTransactionCurrencyCode().length() == 3) {
                                if(item.getMerchantCategoryCode() != null && !item.getMerchantCategoryCode().isEmpty()) {
                                    if(item.getMerchantCategoryCode().length() == 4) {
                                        if(item.getMerchantCity() != null && !item.getMerchantCity().isEmpty()) {
                                            // A 15-character city passes, and a 16-character one
                                            // fails with its own message.
                                            if (item.getMerchantCity().length() <= 15) {
                                                if(item.getCountry() != null && !item.getCountry().isEmpty()) {
                                                    if(item.getCountry().length() == 2) {
                                                        return;
                                                    }
                                                    throw new InputInvalidException(decodeString((short) 1883, (short) (keyOffset | 8), (byte) encodedData[527]));
                                                } else {
                                                    throw new InputInvalidException(decodeString((short) encodedData[448], (short) 114, (byte) encodedData[527]));
                                                }
                                            } else {
                                                throw new InputInvalidException(decodeString((short) 129, (short) 107, (byte) encodedData[46]));
                                            }
                                        } else {
                                            throw new InputInvalidException(decodeString((short) 969, (short) 113, (byte) encodedData[46]));
                                        }
                                    } else {
                                        throw new InputInvalidException(decodeString((short) 1733, (short) (keyOffset - 2), (byte) encodedData[46]));
                                    }
                                } else {
                                    throw new InputInvalidException(decodeString((short) 572, (short) (keyOffset + 4), (byte) encodedData[46]));
                                }
                            } else {
                                throw new InputInvalidException(decodeString((short) 324, (short) (keyOffset - 5), (byte) encodedData[461]));
                            }
                        } else {
                            throw new InputInvalidException(decodeString((short) 473, (short) (keyOffset + 1), (byte) encodedData[461]));
                        }
                    } else {
                        throw new InputInvalidException(decodeString((short) 706, (short) 114, (byte) encodedData[46]));
                    }
                }
            } else {
                throw new InputInvalidException(decodeString((short) 599, (short) 122, (byte) encodedData[46]));
            }
        } else {
            throw new InputInvalidException(decodeString((short) 1494, (short) 115, (byte) encodedData[0]));
        }
    }

    // Encoded string table read by decodeString
    private static final byte[] encodedData = {29, -27, 0, -70, 44, 6, -7, 6, -2, 7, -89, 67, 12, -11, 1, -69, 76, -7, 9, -7, 13,
            -12, -72, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 79, 5, -12, -3, 13, -82, 84, -12, -7, 13, -78, 18, 30, 17,
            -14, -28, 39, -3, -8, 1, 13, -82, 78, -13, 12, -8, -69, 67, -2, 13, -78, 79, -1, -2, 13, -89, 67, 12, -1, 6,
            -19, 8, 5, -78, 65, 11, 4, -8, -7, -52, 65, 7, -8, -8, 13, -9, -6, -67, 67, 5, -7, 17, -17, 2, 17, -15, 13,
            1, 34, -13, 7, 3, -7, -69, 46, 39, -8, -11, 3, 13, -82, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0,
            17, 24, -12, -8, 9, 6, -84, 84, 5, -9, -11, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 24, 13,
            -15, 5, -7, 13, 6, -84, 67, -2, 19, -15, 2, 8, 3, 7, -89, 67, 12, -11, 1, -69, 76, -7, 9, -7, 13, -12, -72,
            67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 79, 5, -12, -3, 13, -82, 84, -12, -7, 13, -78, 20, 17, 24, -51, 44,
            -9, -4, 9, -10, -18, 19, 12, 4, -16, 14, 1, -84, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 17, 24,
            -20, 0, -69, 35, 30, 17, -14, -68, 46, 39, -8, -11, 3, 13, -82, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7,
            -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 17, 24, -20, 0, -69, 35, 30, 17, -14, -68, 76, -11, 18, 1, -84, 20,
            -20, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 78, 7, -8, -8, 13, -9, -6, 30, 17, -14, -32, 33, 15, -19, 8, 3,
            7, -83, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -76, 79, 3, -82, 37, 40, 3, 4, 5, -43, -3, 12,
            36, -50, 30, 17, -14, -32, 33, 15, -19, 8, 3, 7, -83, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0,
            37, 8, -21, 11, -3, -5, -68, 35, 50, -3, 0, -13, 9, -11, 22, -89, 35, 44, -11, 1, 43, -3, -8, 18, -33, 19,
            14, -3, -1, -1, 5, -14, -69, 79, -13, 8, -5, -2, 17, -84, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9,
            0, 30, 13, 0, 1, 5, -84, 73, 5, -5, 11, -11, -8, 11, -3, 17, -21, -69, 51, -15, 7, -43, 87, -14, 11, -12,
            -72, 78, 7, -9, 0, -76, 77, -23, 19, 10, -18, -30, 44, -1, -8, 3, -2, -57, -14, 48, 28, -7, -4, 18, -14,
            -69, 80, -15, 18, 0, -83, 65, -65, 86, -21, 11, -3, -5, -68, 77, -23, 19, 10, -18, -30, 44, -1, -8, 3, -2,
            -71, 79, 3, -82, 67, -2, 11, 0, -76, 84, -12, -3, -69, 71, -2, 15, -43, 37, 5, 1, -19, 13, -11, 2, -61, 27,
            44, -1, 6, -15, 19, -4, -75, -9, 84, -5, -79, 73, 5, -5, 11, -11, 3, -3, -8, 25, -21, -69, 87, -14, 11, -12,
            -72, 68, 1, 1, -5, 20, -9, 8, -84, 67, 12, -1, -8, 3, -2, 14, -3, -17, 19, -11, 6, -1, -3, -43, -3, 12, 8,
            -20, 45, 7, -52, 77, -90, 61, -51, -6, -8, 10, -54, 51, 33, -2, -9, 5, -7, -71, 68, -3, 19, -19, -65, 67,
            -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 30, 13, 0, 1, 5, -84, 73, 5, -5, 11, -11, -8, 11, -3, 17,
            -21, -69, 51, -15, 7, -43, 87, -14, 11, -12, -72, 78, 7, -9, 0, -76, 35, 44, -1, 6, -15, 19, -4, -70, -14,
            48, 28, -7, -4, 18, -14, -69, 80, -15, 18, 0, -83, 65, -65, 86, -21, 11, -3, -5, -68, 67, 12, -1, 6, -15,
            19, -4, 30, 17, -14, -68, 76, -11, 18, 1, -84, 20, -20, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 78, 7, -8,
            -8, 13, -9, -6, 19, -2, 6, 7, -7, -4, 9, 6, -84, 35, 30, 17, -14, -68, 46, 39, -8, -11, 3, 13, -82, 77, 8,
            -2, 1, -84, 66, 3, -69, 79, -9, -70, 76, -7, 9, -7, 13, -12, -72, 20, 30, 17, -14, -68, 78, -13, 12, -8,
            -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 17, 24, -20, 0, -69, 67, -2, 13, 0, 1, 5, -84, 66,
            3, -69, 78, 7, -9, 0, 18, 13, 4, -13, -6, 2, -69, 70, -1, 0, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78,
            7, -9, 0, 30, 17, -14, -68, 78, -9, 15, 3, -8, 3, -7, -75, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9,
            0, 17, 24, -44, 24, 13, -15, 5, -7, 13, 6, -51, 47, 0, -30, 19, 12, 4, -16, 14, 1, -84, 79, -13, 8, -5, -2,
            17, -84, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 17, 24, -56, 38, -2, 9, 6, -34, 19, 12, 4, -16,
            14, 1, -84, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 24, 13, -15, 5, -7, 13, 6, -84, 35, 38, 11,
            5, -89, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 30, 17, -14,
            -28, 39, -3, -8, 1, 13, -82, 78, -13, 12, -8, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 77, 2, 3, -13, -69,
            84, -12, -7, 13, -78, 18, 3, -21, 67, 5, -7, 17, -17, 2, 17, -15, 13, 1, 17, 24, -20, 0, -69, 35, 30, 17,
            -14, -68, 44, 21, 18, 1, -84, 20, -20, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 79, -9, -70, 76, -7, 9, -7,
            13, -12, -72, 20, 30, 17, -14, -68, 76, -11, 18, 1, -84, 20, -20, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69,
            79, -9, -70, 76, -7, 9, -7, 13, -12, -72, 20, 24, 13, -15, 5, -7, 13, 6, -84, 46, 19, 12, -8, -69, 67, -2,
            13, 0, 1, 5, -84, 66, 3, -69, 77, 2, 3, -13, -69, 84, -12, -7, 13, -78, 18, 3, -21, 67, 5, -7, 17, -17, 2,
            17, -15, 13, 1, 19, -2, 6, 7, -7, -4, 9, 6, -84, 35, 30, 17, -14, -68, 46, 39, -8, -11, 3, 13, -82, 67, -2,
            13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 19, -2, 6, 7, -7, -4, 9, 6, -84, 78, -13, 12, -8, -69, 67, -2,
            13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 24, 13, -15, 5, -7, 13, 6, -84, 48, -15, 13, -46, 67, -2, 13, 0,
            1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 18, 13, 4, -13, -6, 2, -69, 70, -1, 0,
            -69, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 78, 7, -8, -8, 13, -9, -6, 17, 24, -12, -8, 9, 6, -84, 84, 5,
            -9, -11, -69, 73, 10, -83, 83, 2, -5, 0, -1, 3, 2, -15, -1, -68, 79, -1, -2, 13, -89, 70, 9, 3, -82, 65, 11,
            -3, -8, 18, -83, 70, 6, 3, 8, 24, 13, -15, 5, -7, 13, 6, -84, 46, 19, 12, -8, -69, 67, -2, 13, 0, 1, 5, -84,
            66, 3, -69, 78, 7, -9, 0, 24, 13, -15, 5, -7, 13, 6, -84, 67, -2, 19, -15, 2, 8, 3, 7, -89, 67, 12, -11, 1,
            -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 50, -3, 0, -13, 9,
            -11, 22, -89, 35, 44, -11, 1, -69, 78, 1, 5, -84, 70, 9, 6, -7, -10, 17, 24, -44, 24, 13, -15, 5, -7, 13, 6,
            -34, 19, 12, 4, -16, 14, 1, -84, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 30, -17, 13, 5, -18, 2,
            17, -11, 6, -1, -78, 35, 50, -3, 0, -13, 9, -11, 22, -89, 67, 12, -11, 1, -69, 67, -2, 13, 0, 1, 5, -84, 66,
            3, -69, 78, 7, -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 44, -1, 6, -19, 2, 17, -84, 76, -3, 10, 1, -84, 78,
            -13, 12, -8, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, 18, 13, 4, -13, -6, 2, -69, 70, -1, 0,
            -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 90, -21, 13, -3, -79, 79, 3, -82, 78, -9, 2, -6, 19, -11, 13,
            -17, 17, 24, -20, 0, -69, 46, 19, 12, -8, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7, -9, 0, -76, 79,
            3, -82, 69, 8, 3, 4, 5, 30, -17, 13, 5, -18, 2, 17, -11, 6, -1, -78, 35, 50, -3, 0, -13, 9, -11, 22, -89,
            67, 12, -11, 1, -69, 76, -7, 9, -7, 13, -12, -72, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 79, 5, -12, -3, 13,
            -82, 84, -12, -7, 13, -78, 19, 19, -2, 6, 7, -7, -4, 9, 6, -84, 35, 30, 17, -14, -68, 46, 39, -8, -11, 3,
            13, -82, 83, -11, 7, 6, -9, -8, -68, 66, 3, -69, 78, 7, -8, -8, 13, -9, -6, 30, 17, -14, -68, 41, 37, -10,
            1, 19, -88, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, -9, 2, -6, 19, -11, 13, -17, -69, 79, 3, -82, 71, 11,
            -13, -4, 19, -15, 13, -82, 84, -12, -7, 13, -78, 84, -12, -3, -69, 35, 30, 17, -14, -32, 33, 15, -19, 8, 3,
            7, -83, 65, 17, 0, 7, -24, 11, -3, 10, 1, -84, 83, -10, 17, -21, 24, 13, -15, 5, -7, 13, 6, -84, 46, 19, 12,
            -8, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 69, 8, 3, 4, 5, 24, 13, -15, 5, -7, 13, 6, -84, 35, 38, 11,
            5, -89, 76, -7, 9, -7, 13, -12, -72, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 77, 2, 3, -13, -69, 84, -12, -7,
            13, -78, 17, 4, 44, 6, -7, 6, -2, 7, -89, 67, 12, -11, 1, -69, 67, -2, 13, 0, 1, 5, -84, 66, 3, -69, 78, 7,
            -9, 0, -76, 79, 3, -82, 69, 8, 3, 4, 5, 30, 17, -14, -68, 76, -11, 18, 1, -84, 20, -20, 67, -2, 13, 0, 1, 5,
            -84, 66, 3, -69, 78, 7, -9, 0, 50, -3, 0, -13, 9, -11, 22, -89, 35, 44, -11, 1, -69, 67, -2, 13, 0, 1, 5,
            -84, 66, 3, -69, 78, 7, -9, 0, 18, 13, 4, -13, -6, 2, -69, 70, -1, 0, -69, 76, -7, 9, -7, 13, -12, -72, 83,
            -11, 7, 6, -9, -8, -68, 78, 1, 5, -84, 66, 3, -69, 77, 2, 3, -13, -69, 84, -12, -7, 13, -78, 25};
    /**
     * A shared offset mixed into many decodeString arguments through |, + and -. With its value
     * 100, keyOffset | 0x11 is 117 and keyOffset + 1 is 101. Because it is not final, a different
     * value would change the arguments, and so the text, of every message built from it.
     */
    private static int keyOffset = 100;

    /*
     * Decodes a string from the table: the first character comes from k,
     * each following one adds the next table byte to the previous character
     */
    private static String decodeString(short s, int len, short k) {
        // a is the table position just before the first byte read, because the loop increments it
        // before each read. The bytes therefore come from encodedData[1887 - s] onward; for s =
        // 1460 the reads start at index 427.
        int a = 1886 - s;
        byte[] b = encodedData;
        // The first character is 94 - k; every later character builds on it through the running
        // sum below.
        int y = 94 - k;
        // The result has 150 - len characters, so len must stay below 150: a negative t fails the
        // array allocation and a zero t fails at code[0]. For len 115 the message has 35
        // characters.
        int t = 150 - len;
        byte[] code = new byte[t];
        int l = t - 1;
        int i = 0;
        // Each pass stores the running value y and stops after the last slot; otherwise it adds
        // the next table byte to y. y is an int, so the sum is cut to 8 bits only when stored. The
        // loop reads t - 1 table bytes, so 1886 - s + t - 1 must stay inside the table.
        do{
            code[i] = (byte) y;
            if(i == l) break;
            i++ ;
            a++ ;
            y += b[a];
        } while(true);
        // String(byte[], int hibyte) with hibyte 0 turns each byte into the char with that
        // unsigned value, from 0 to 255. intern returns one shared instance per distinct text, so
        // repeated calls with the same arguments yield the same String object.
        return new String(code,0).intern();

    }

}
