/*
 * Creates the standard autofill hint values once, at class initialization, through
 * AutofillHintFactory. They cover credentials, names, contact, address, payment card, birth date
 * and one-time codes. Only the password hint is kept in a field, and the other calls run in the
 * order listed.
 */
package unnamed;

public final class CredentialHints {
   /**
    * Singleton instance; the class keeps no per-instance state.
    */
   public static final CredentialHints INSTANCE = new CredentialHints();
   public static final AutofillHint PASSWORD;

   static {
      AutofillHintFactory.create("username");
      // PASSWORD is the only hint reachable from outside, created second, right after username.
      PASSWORD = AutofillHintFactory.create("password");
      AutofillHintFactory.create("emailAddress");
      AutofillHintFactory.create("newUsername");
      AutofillHintFactory.create("newPassword");
      AutofillHintFactory.create("postalAddress");
      AutofillHintFactory.create("postalCode");
      AutofillHintFactory.create("creditCardNumber");
      AutofillHintFactory.create("creditCardSecurityCode");
      AutofillHintFactory.create("creditCardExpirationDate");
      AutofillHintFactory.create("creditCardExpirationMonth");
      AutofillHintFactory.create("creditCardExpirationYear");
      AutofillHintFactory.create("creditCardExpirationDay");
      AutofillHintFactory.create("addressCountry");
      AutofillHintFactory.create("addressRegion");
      AutofillHintFactory.create("addressLocality");
      AutofillHintFactory.create("streetAddress");
      AutofillHintFactory.create("extendedAddress");
      AutofillHintFactory.create("extendedPostalCode");
      AutofillHintFactory.create("personName");
      AutofillHintFactory.create("personGivenName");
      AutofillHintFactory.create("personFamilyName");
      AutofillHintFactory.create("personMiddleName");
      AutofillHintFactory.create("personMiddleInitial");
      AutofillHintFactory.create("personNamePrefix");
      AutofillHintFactory.create("personNameSuffix");
      AutofillHintFactory.create("phoneNumber");
      AutofillHintFactory.create("phoneNumberDevice");
      AutofillHintFactory.create("phoneCountryCode");
      AutofillHintFactory.create("phoneNational");
      AutofillHintFactory.create("gender");
      AutofillHintFactory.create("birthDateFull");
      AutofillHintFactory.create("birthDateDay");
      AutofillHintFactory.create("birthDateMonth");
      AutofillHintFactory.create("birthDateYear");
      AutofillHintFactory.create("smsOTPCode");
   }
}
