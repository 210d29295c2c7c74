/*
 * Checks the input rules of the Validator class with values chosen to sit just on either side of a
 * length, prefix or format limit, giving at least one accepted and one refused value per rule.
 */
package com.eltadex.bbcustomerapp.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

    @Test
    public void cnicAndMobileAcceptDashedInputOfTheRightLength() {
        assertTrue(Validator.ValidateCNIC("12345-1234567-1"));
        // One digit short in the middle group, 5-6-1 instead of 5-7-1, is refused.
        assertFalse(Validator.ValidateCNIC("12345-123456-1"));
        assertFalse(Validator.ValidateCNIC(null));
        assertTrue(Validator.ValidateMobile("0300-1234567"));
        assertFalse(Validator.ValidateMobile("0400-1234567"));
        assertFalse(Validator.ValidateMobile("0300-123456"));
    }

    @Test
    public void ibanIgnoresGroupingAndNeedsTwentyFourCharacters() {
        assertTrue(Validator.ValidateIban("PK36 SCBL 0000 0011 2345 6702"));
        assertFalse(Validator.ValidateIban("PK36 SCBL 0000 0011 2345 670"));
    }

    @Test
    public void amountsArePositiveWithAtMostSixCharacters() {
        assertTrue(Validator.ValidateAmount("999999"));
        // Seven characters, one past the six-character limit.
        assertFalse(Validator.ValidateAmount("1000000"));
        assertFalse(Validator.ValidateAmount("0"));
        assertFalse(Validator.ValidateAmount("abc"));
    }

    @Test
    public void pinsAndPasswordsFollowTheirLengthRules() {
        assertTrue(Validator.ValidateMPin("1234"));
        assertFalse(Validator.ValidateMPin("123"));
        assertTrue(Validator.ValidatePin("1234567890"));
        assertFalse(Validator.ValidatePin("12345678901"));
        assertTrue(Validator.ValidatePasswordCriteria("abcdefgh"));
        // Refused although it is 11 characters long, since only 7 letters sit between the spaces.
        assertFalse(Validator.ValidatePasswordCriteria("  abcdefg  "));
    }
}
