'use strict';
/*
 * Classes of the local back end and their class-level permissions (CLPs).
 *
 * - TBActivation (licence check: activation codes and the login gate): exists so that the app's
 *   queries run and come back empty. Clients may find/get/count; nobody may create, update,
 *   delete or add fields (and main.js's beforeSave refuses every save). It holds no row.
 * - TBDynContent: read-only for clients; rows come from the seed (master key).
 * - Classes the app writes (TBUserDetailsData, TBSessionSummary, TBSleepDiarySummary,
 *   TBSleepDiaryData): a logged-in user may create rows and add fields; find/get/count/update
 *   only reach rows whose owner pointer is that user; no client deletes. The known fields are
 *   typed here; other fields the app saves are added on first save.
 */
const { api, ApiError } = require('./rest');

const USER = { type: 'Pointer', targetClass: '_User' };
const S = { type: 'String' };
const N = { type: 'Number' };
const B = { type: 'Boolean' };
const D = { type: 'Date' };

const NOBODY = {};
const EVERYONE = { '*': true };
const LOGGED_IN = { requiresAuthentication: true };

function readOnlyCLP() {
  return {
    find: EVERYONE, get: EVERYONE, count: EVERYONE,
    create: NOBODY, update: NOBODY, delete: NOBODY, addField: NOBODY,
    protectedFields: { '*': [] },
  };
}

function ownerCLP(ownerField) {
  const owner = { pointerFields: [ownerField] };
  return {
    find: owner, get: owner, count: owner, update: owner,
    create: LOGGED_IN, addField: LOGGED_IN, delete: NOBODY,
    protectedFields: { '*': [] },
  };
}

const CLASSES = [
  {
    className: 'TBActivation',
    fields: { ActivationCode: S, userId: USER, expiryDate: D, cancellationDate: D },
    classLevelPermissions: readOnlyCLP(),
  },
  {
    className: 'TBDynContent',
    fields: { uniqueName: S, en: S, ja: S },
    classLevelPermissions: readOnlyCLP(),
  },
  {
    className: 'TBUserDetailsData',
    fields: {
      user: USER,
      firstName: S, lastName: S, gender: N, dateOfBirth: D,
      signedAgreement: B, firstTimeLogin: B,
      s2b_inhale_max: N, s2b_exhale_max: N, s2b_inhale_min: N, s2b_exhale_min: N,
      elongation_mins: N, dailyNotification: N, enableDailyNotifications: B, languageCode: S,
      melody: N, durationLong: N, breatheWeeklyGoal: N, enableSleepDiary: B, therapeuticZoneRequired: B,
    },
    classLevelPermissions: ownerCLP('user'),
  },
  {
    className: 'TBSessionSummary',
    fields: { user: USER, sessionDurationInMinutes: N },
    classLevelPermissions: ownerCLP('user'),
  },
  {
    className: 'TBSleepDiarySummary',
    fields: { userId: USER, sleepingPill: N, botheringLevel: N, sleepQualityLevel: N, objectUUID: S },
    classLevelPermissions: ownerCLP('userId'),
  },
  {
    className: 'TBSleepDiaryData',
    fields: { user: USER, lastPFFileSavedIdentifier: N, sessionSummaryUUID: S },
    classLevelPermissions: ownerCLP('user'),
  },
];

async function getSchema(className) {
  try {
    return await api('GET', `/schemas/${className}`);
  } catch (e) {
    if (e instanceof ApiError && e.code === 103) return null; // class does not exist
    throw e;
  }
}

async function updateSchema(def, existing, log) {
  const missing = {};
  for (const [name, type] of Object.entries(def.fields)) {
    const have = existing.fields[name];
    if (!have) {
      missing[name] = type;
    } else if (have.type !== type.type || (type.targetClass && have.targetClass !== type.targetClass)) {
      log(`warning: ${def.className}.${name} is ${JSON.stringify(have)}, expected ${JSON.stringify(type)}`);
    }
  }
  await api('PUT', `/schemas/${def.className}`, {
    className: def.className,
    fields: missing,
    classLevelPermissions: def.classLevelPermissions,
  });
  return Object.keys(missing);
}

/** Creates each class when absent, adds missing fields and (re)applies its CLPs. Idempotent. */
async function ensureSchema(log = console.log) {
  for (const def of CLASSES) {
    const existing = await getSchema(def.className);
    if (!existing) {
      try {
        await api('POST', `/schemas/${def.className}`, {
          className: def.className,
          fields: def.fields,
          classLevelPermissions: def.classLevelPermissions,
        });
        log(`schema: created ${def.className}`);
        continue;
      } catch (e) {
        // Another run created it meanwhile: fall through to the update.
        if (!(e instanceof ApiError)) throw e;
      }
    }
    const added = await updateSchema(def, existing || (await getSchema(def.className)), log);
    log(`schema: ${def.className} ok${added.length ? ` (added ${added.join(', ')})` : ''}`);
  }
}

module.exports = { ensureSchema, CLASSES };
