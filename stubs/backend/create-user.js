#!/usr/bin/env node
'use strict';
/*
 * Back office of the local back end: creates an account to log in with.
 *
 *   node create-user.js <email> <password> [firstName lastName] [--signed]
 *
 * Makes (master key) a _User with username = email, email and password, and the user's
 * TBUserDetailsData row joined by the `user` pointer (owner-only ACL), as the back office of the
 * real service would: firstTimeLogin true, signedAgreement false (the first login goes through
 * the profile/agreement screen), names when given. --signed makes a user past that screen
 * (signedAgreement true, firstTimeLogin false). The session settings start at 20 minutes a
 * session and a weekly goal of 40 minutes; other fields are left to the app's defaults.
 *
 * Idempotent: for an existing email it keeps the user (setting the password only when it does
 * not already match, since a password change ends the user's other sessions) and keeps one
 * details row, updating the names/flags given. Prints a JSON summary.
 * It makes no TBActivation row (the licence check stays in force).
 */
const { api, query, pointer, ApiError } = require('./lib/rest');

function usage(msg) {
  if (msg) console.error(msg);
  console.error('usage: node create-user.js <email> <password> [firstName lastName] [--signed]');
  process.exit(2);
}

const args = process.argv.slice(2);
const signed = args.includes('--signed');
const [email, password, firstName, lastName] = args.filter(a => a !== '--signed');
if (!email || !password) usage();
if (!/^[^\s@]+@[^\s@]+\.[^\s@]+$/.test(email)) usage(`not an email address: ${email}`);
if (firstName !== undefined && lastName === undefined) usage('give both firstName and lastName');

async function passwordMatches(username) {
  try {
    const params = new URLSearchParams({ username, password });
    await api('GET', `/verifyPassword?${params}`, undefined, { master: false });
    return true;
  } catch (e) {
    if (e instanceof ApiError && e.code === 101) return false;
    throw e;
  }
}

async function ensureUser() {
  const found = await query('_User', { $or: [{ username: email }, { email }] }, { limit: 2 });
  if (found.length > 1) throw new Error(`more than one user matches ${email}`);
  if (found.length === 1) {
    const user = found[0];
    const update = {};
    if (user.email !== email) update.email = email;
    if (!(await passwordMatches(user.username))) update.password = password;
    if (Object.keys(update).length) await api('PUT', `/users/${user.objectId}`, update);
    return { objectId: user.objectId, username: user.username, created: false, changed: Object.keys(update) };
  }
  const created = await api('POST', '/users', { username: email, email, password });
  // Sign-up opens a session; the back office does not need it.
  if (created.sessionToken) {
    await api('POST', '/logout', {}, { sessionToken: created.sessionToken }).catch(() => {});
  }
  return { objectId: created.objectId, username: email, created: true, changed: [] };
}

async function ensureDetails(userId) {
  const owner = pointer('_User', userId);
  const rows = await query('TBUserDetailsData', { user: owner }, { order: 'createdAt' });
  const fields = {};
  if (firstName !== undefined) {
    fields.firstName = firstName;
    fields.lastName = lastName;
  }
  if (signed) {
    fields.signedAgreement = true;
    fields.firstTimeLogin = false;
  }
  if (rows.length === 0) {
    const row = await api('POST', '/classes/TBUserDetailsData', {
      user: owner,
      firstTimeLogin: true,
      signedAgreement: false,
      durationLong: 20,
      breatheWeeklyGoal: 40,
      ...fields,
      ACL: { [userId]: { read: true, write: true } },
    });
    return { objectId: row.objectId, created: true };
  }
  if (Object.keys(fields).length) {
    await api('PUT', `/classes/TBUserDetailsData/${rows[0].objectId}`, fields);
  }
  return { objectId: rows[0].objectId, created: false };
}

async function main() {
  const user = await ensureUser();
  const details = await ensureDetails(user.objectId);
  console.log(JSON.stringify({
    email,
    userObjectId: user.objectId,
    userCreated: user.created,
    userChanged: user.changed,
    userDetailsObjectId: details.objectId,
    userDetailsCreated: details.created,
  }));
}

main().catch(err => {
  console.error('create-user failed:', err.message || err);
  process.exit(1);
});
