'use strict';
/*
 * Mail stand-in for parse-server: an email adapter that sends nothing. Every mail is appended as
 * one JSON line to an outbox file, so that runs and tests can read what the back end "sent".
 *
 * Outbox path: env BACKEND_MAIL_OUTBOX, else options.outboxPath (config.json), else
 * mail/outbox.jsonl beside this file. Relative paths are taken from this directory.
 *
 * Line format: {"time","kind","to","subject","text", and for account mails "link","appName",
 * "username","userId"}. kind is "passwordReset", "verification" or "mail".
 */
const fs = require('fs');
const path = require('path');

function resolveOutbox(options) {
  const configured = process.env.BACKEND_MAIL_OUTBOX || (options && options.outboxPath) || 'mail/outbox.jsonl';
  return path.resolve(__dirname, configured);
}

function userField(user, key) {
  if (!user) return undefined;
  if (typeof user.get === 'function') return user.get(key);
  return user[key];
}

function FileMailAdapter(options) {
  const outbox = resolveOutbox(options);

  function append(entry) {
    fs.mkdirSync(path.dirname(outbox), { recursive: true });
    // Synchronous on purpose: the line is on disk before parse-server answers the request.
    fs.appendFileSync(outbox, JSON.stringify({ time: new Date().toISOString(), ...entry }) + '\n');
  }

  function accountMail(kind, subject, intro, { link, appName, user }) {
    const to = userField(user, 'email') || userField(user, 'username');
    append({
      kind,
      to,
      subject,
      text: `Hi,\n\n${intro}\n\n${link}\n`,
      link,
      appName,
      username: userField(user, 'username'),
      userId: user && (user.id || user.objectId),
    });
    return Promise.resolve();
  }

  return {
    outboxPath: outbox,
    sendMail({ to, subject, text }) {
      append({ kind: 'mail', to, subject, text });
      return Promise.resolve();
    },
    sendPasswordResetEmail(opts) {
      return accountMail(
        'passwordReset',
        `Password Reset for ${opts.appName}`,
        `You requested to reset your password for ${opts.appName}. Click here to reset it:`,
        opts
      );
    },
    sendVerificationEmail(opts) {
      return accountMail(
        'verification',
        `Please verify your e-mail for ${opts.appName}`,
        `You are being asked to confirm the e-mail address ${userField(opts.user, 'email')} with ${opts.appName}. Click here to confirm it:`,
        opts
      );
    },
  };
}

module.exports = FileMailAdapter;
