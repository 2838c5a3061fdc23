#!/usr/bin/env node
'use strict';
/*
 * Seed of the local back end (idempotent; master key over the REST API). start.sh runs it.
 *   1. Classes and class-level permissions (lib/schema.js); TBActivation is locked and empty.
 *   2. TBDynContent: one row each for PrivacyPolicy, TermsOfUse and BetaApplicationForm, whose
 *      `en` and `ja` fields hold addresses of the static pages this server serves under /pages.
 * It makes no TBActivation row; it only warns if one exists.
 */
const { api, query, config } = require('./lib/rest');
const { ensureSchema } = require('./lib/schema');

const pagesBase = `${new URL(config.publicServerURL || config.serverURL).origin}/pages`;

const DYN_CONTENT = {
  PrivacyPolicy: { en: `${pagesBase}/privacy-en.html`, ja: `${pagesBase}/privacy-ja.html` },
  TermsOfUse: { en: `${pagesBase}/terms-en.html`, ja: `${pagesBase}/terms-ja.html` },
  BetaApplicationForm: { en: `${pagesBase}/beta-form-en.html`, ja: `${pagesBase}/beta-form-ja.html` },
};

async function seedDynContent() {
  for (const [uniqueName, urls] of Object.entries(DYN_CONTENT)) {
    const rows = await query('TBDynContent', { uniqueName }, { order: 'createdAt' });
    if (rows.length === 0) {
      await api('POST', '/classes/TBDynContent', {
        uniqueName,
        ...urls,
        ACL: { '*': { read: true } },
      });
      console.log(`seed: TBDynContent ${uniqueName} created`);
      continue;
    }
    const [first, ...extra] = rows;
    if (first.en !== urls.en || first.ja !== urls.ja) {
      await api('PUT', `/classes/TBDynContent/${first.objectId}`, urls);
      console.log(`seed: TBDynContent ${uniqueName} updated`);
    } else {
      console.log(`seed: TBDynContent ${uniqueName} ok`);
    }
    // The app reads the first row only: keep exactly one.
    for (const row of extra) {
      await api('DELETE', `/classes/TBDynContent/${row.objectId}`);
      console.log(`seed: TBDynContent ${uniqueName} duplicate ${row.objectId} removed`);
    }
  }
}

async function checkActivationEmpty() {
  const { count } = await api('GET', `/classes/TBActivation?limit=0&count=1`);
  if (count > 0) {
    console.warn(`seed: WARNING: TBActivation holds ${count} row(s); the local back end is meant to hold none.`);
  } else {
    console.log('seed: TBActivation empty, client writes refused');
  }
}

async function main() {
  await ensureSchema();
  await seedDynContent();
  await checkActivationEmpty();
}

main().catch(err => {
  console.error('seed failed:', err.message || err);
  process.exit(1);
});
