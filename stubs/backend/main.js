'use strict';
/*
 * Cloud code of the local back end.
 *
 * Cloud functions: only those the app calls (ParseCloud.callFunctionInBackground in src/main/java):
 *   ResetPassword {email}: a known email (a _User with that email) gets parse-server's own
 *   password-reset mail through the email adapter (see mail-adapter.js: one JSON line in the
 *   outbox) and the function returns {sent: true}; an unknown email fails with
 *   Parse.Error.EMAIL_NOT_FOUND (205); a missing email fails with EMAIL_MISSING (204).
 *
 * Trigger: TBActivation (the licence check: activation codes, the login gate) holds no row in this
 * stand-in. Its class-level permissions (seed.js) refuse client writes; this trigger refuses every
 * save, master key included, so that nothing can make such a row through the API.
 */

Parse.Cloud.define('ResetPassword', async request => {
  const raw = request.params && request.params.email;
  const email = typeof raw === 'string' ? raw.trim() : '';
  if (!email) {
    throw new Parse.Error(Parse.Error.EMAIL_MISSING, 'An email address is required.');
  }

  const user = await new Parse.Query(Parse.User).equalTo('email', email).first({ useMasterKey: true });
  if (!user) {
    throw new Parse.Error(Parse.Error.EMAIL_NOT_FOUND, `No user found with email ${email}.`);
  }

  // parse-server's own reset flow: it sets the reset token and calls the email adapter's
  // sendPasswordResetEmail with the link to its reset page.
  await Parse.User.requestPasswordReset(email);
  return { sent: true };
});

Parse.Cloud.beforeSave('TBActivation', () => {
  throw new Parse.Error(
    Parse.Error.OPERATION_FORBIDDEN,
    'TBActivation is read-only in the local back end: it holds no activation rows.'
  );
});
