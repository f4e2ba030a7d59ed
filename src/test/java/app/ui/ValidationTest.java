/*
 * Checks the phone rule on its own, then how ValidationResult, given rules and a value per tag,
 * collects the tag of every value that fails a rule into Result.getErrorTags.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.validation.IsTrueValidator;
import app.ui.validation.NotNullValidator;
import app.ui.validation.PhoneValidator;
import app.ui.validation.ValidationResult;
import app.ui.validation.ValidationRule;
import java.util.Collections;
import org.junit.Test;

/** The validation rules and how ValidationResult gathers the failed tags. */
public class ValidationTest {

    @Test
    public void phoneMustBeABelarusNumberOfTwelveDigits() {
        // Only the first number has the Belarus country code and twelve digits; the second has
        // another code, the third only eleven digits.
        assertTrue(PhoneValidator.INSTANCE.validate("+375 29 123-45-67"));
        assertFalse(PhoneValidator.INSTANCE.validate("+7 912 123-45-67"));
        assertFalse(PhoneValidator.INSTANCE.validate("37529123456"));
    }

    @Test
    public void resultHoldsTheTagOfEachFailedRule() {
        ValidationResult<String> validation = new ValidationResult<String>()
                .addStringRules("PHONE", "", ValidationRule.INSTANCE, PhoneValidator.INSTANCE)
                .addStringRules("PASSWORD", "secret", ValidationRule.INSTANCE)
                .addAnyRules("GENDER", null, NotNullValidator.INSTANCE)
                .addBooleanRules("OFFER", true, IsTrueValidator.INSTANCE);
        // PHONE, given an empty string, and GENDER, given null, are the expected failures;
        // PASSWORD and OFFER pass their rules.
        ValidationResult<String>.Result result = validation.validate();
        assertFalse(result.isValid());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("PHONE", "GENDER")), result.getErrorTags());
    }

    @Test
    public void noFailedRuleIsValid() {
        ValidationResult<String>.Result result = new ValidationResult<String>()
                .addBooleanRules("OFFER", true, IsTrueValidator.INSTANCE).validate();
        assertTrue(result.isValid());
        assertEquals(Collections.emptySet(), result.getErrorTags());
    }
}
